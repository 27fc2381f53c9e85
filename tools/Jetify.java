// Build step: SmartRefreshLayout's served AARs are compiled against the old support library;
// this rewrites their class references to the AndroidX classes the app ships, and writes the
// classes into the given folder. Usage: java Jetify.java <classes.jar> <out dir>
import java.io.*;
import java.nio.file.*;
import java.util.jar.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites every .class entry of the jar named by the first argument so its type names follow the
 * prefix table, and writes each result under the second argument at the entry's own path; other
 * entries are skipped. One remapper serves all classes.
 */
public class Jetify {
    /**
     * Order matters because the first matching prefix wins: ViewPager must stay above
     * android/support/v4/view/, or it would map into androidx/core/view/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Example: android/support/v4/view/ViewCompat matches only the v4/view/ entry
                    // and becomes androidx/core/view/ViewCompat. Prefix matching also covers
                    // nested names such as RecyclerView$Adapter.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        try (JarFile jar = new JarFile(args[0])) {
            for (JarEntry e : java.util.Collections.list(jar.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                ClassReader reader = new ClassReader(jar.getInputStream(e));
                // With flags 0, frames and max stack sizes are not recomputed.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Path out = Paths.get(args[1], e.getName());
                Files.createDirectories(out.getParent());
                // Files.write creates or truncates the file, so reruns overwrite earlier output.
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
