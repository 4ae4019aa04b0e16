/*
 * Rewrites, in place, each .class file under the folders given as arguments whose bytes mention
 * android/support/, renaming classes by prefix through MAP. A Remapper turns each internal name
 * into its new form, and a ClassReader feeds the class through a ClassRemapper into a fresh
 * ClassWriter, whose bytes then replace the file.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites references to the old support library in the given class folders to their androidx
 * names (what the Android Gradle plugin's Jetifier does), for AARs that were built against it.
 * Run by tools/gen-res.sh: java -cp ASM tools/Jetify.java DIR...
 */
public class Jetify {
    /**
     * Prefix pairs are tried in order and the first match wins, so a specific entry such as the
     * ViewPager one must stay above the broader android/support/v4/view/ one.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/", "com/google/android/material/appbar/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] pair : MAP) {
                    // Only the matched prefix is replaced, so nested names keep their tail:
                    // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                    if (name.startsWith(pair[0])) return pair[1] + name.substring(pair[0].length());
                }
                return name;
            }
        };
        for (String dir : args) {
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(Path.of(dir))) {
                // The paths are collected into a list inside the try, so the walk's stream is
                // closed before any file is rewritten.
                classes = walk.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                byte[] bytes = Files.readAllBytes(file);
                // ISO-8859-1 turns each byte into one char, so this finds the ASCII prefix in the
                // raw bytes; a file without it is left untouched.
                if (!new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
                // Flags 0 mean no frames or max stack sizes are recomputed; renaming leaves them
                // valid, and ClassRemapper renames the types inside the frames it passes on.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
