/*
 * Rewrites a jar in place so its classes refer to androidx names instead of a fixed set of
 * android.support names. main copies each zip entry to a temporary jar, passes only .class entries
 * through rewrite, and then moves the copy over the original. rewrite walks the constant pool,
 * sends each UTF-8 string through map and copies all other bytes unchanged, so the pool count and
 * every index stay the same.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Rewrites the android.support names in a jar's classes to their androidx names, in place.
 * Usage: java build/Jetify.java <classes.jar>. Some AARs (refresh-layout-kernel) are built against
 * the support library, and this build has androidx only. Only the class names those AARs use are
 * mapped, so the android.support classes that androidx itself still holds keep their names.
 */
public class Jetify {
    /**
     * Each pair is a slash-form prefix and its replacement. Matching is by substring, so the
     * NestedScrolling pair also covers names such as NestedScrollingChild. No replacement contains
     * android/support/, so a later pair never rewrites an earlier result.
     */
    static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"},
            {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
            {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Path jar = Paths.get(args[0]);
        // If reading or rewriting throws, the move below never runs and the original jar stays as
        // it was.
        Path out = Paths.get(args[0] + ".tmp");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    data = rewrite(data);
                }
                // The new entry carries only the name, so the source entry's time and other
                // metadata are dropped.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
                zip.closeEntry();
            }
        }
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }

    static String map(String s) {
        for (String[] m : MAP) {
            // Every occurrence is replaced, so descriptors change too:
            // Landroid/support/v4/view/ViewCompat; becomes Landroidx/core/view/ViewCompat;.
            s = s.replace(m[0], m[1]);
        }
        return s;
    }

    /** Copies the class file, rewriting only its constant pool's UTF-8 entries. */
    static byte[] rewrite(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        out.writeLong(in.readLong());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indexes run from 1 to count - 1. The count written above stays correct because no
        // entry is added or removed.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // Both calls use the class format's length-prefixed modified UTF-8, so a
                    // longer mapped string simply gets a larger length field.
                    out.writeUTF(map(in.readUTF()));
                    break;
                case 5:
                case 6:
                    out.writeLong(in.readLong());
                    // Eight-byte entries take two pool slots, so the next index is skipped.
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to it only by index, so it is copied unchanged.
        in.transferTo(out);
        return buf.toByteArray();
    }
}
