// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served):
// the part of ViewDataBinding that the app's bindings and screens use.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;
    private boolean pendingRebind;
    private final Runnable rebind = this::executePendingBindings;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Sets a variable by its BR id; returns false when this binding has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Applies the variables to the views now. */
    protected void executeBindings() {
    }

    /** Marks the bindings dirty and applies them on the next pass of the main thread. */
    protected void requestRebind() {
        if (!pendingRebind) {
            pendingRebind = true;
            root.post(rebind);
        }
    }

    public void executePendingBindings() {
        pendingRebind = false;
        root.removeCallbacks(rebind);
        executeBindings();
    }

    public boolean hasPendingBindings() {
        return pendingRebind;
    }

    public void invalidateAll() {
        requestRebind();
    }

    public void unbind() {
        root.removeCallbacks(rebind);
    }
}
