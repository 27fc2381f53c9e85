// Stand-in for the data-binding runtime: the component handed to bindings (no custom adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
