// Makes the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic) loadable by kotlin-maven-plugin:
// the plugin is built against kotlin-compiler-embeddable, whose IntelliJ classes live under org/jetbrains/kotlin/com/intellij,
// while the plain kotlin-compiler that kotlin-maven-plugin runs has them under com/intellij. Rewrites every class's
// constant pool strings accordingly. Usage: java KaeJar.java <in.jar> <out.jar>
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class KaeJar {
    public static void main(String[] a) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(a[0])));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(a[1])))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(b) : b);
            }
        }
    }

    static String fix(String s) {
        return s.replace("org/jetbrains/kotlin/com/intellij", "com/intellij").replace("org.jetbrains.kotlin.com.intellij", "com.intellij");
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(fix(in.readUTF())); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: out.writeInt(in.readInt()); // 3, 4, 9, 10, 11, 12, 17, 18
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
