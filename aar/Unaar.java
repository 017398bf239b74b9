// Unpacks the Android libraries that maven-dependency-plugin copied (repository layout) into a class folder:
// classes.jar and libs/*.jar of each .aar, and each plain .jar. With a third argument, also extracts each AAR's
// res/ (not com.android.support's: their classes only) and lists "package<TAB>res dir" in <resOut>/packages.txt for aapt.
// Usage: java Unaar.java <libsDir> <classesOut> [<resOut>]
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Unaar {
    public static void main(String[] a) throws IOException {
        // The third argument is optional. Without it, resOut stays null and every resource step
        // below is skipped, packages.txt included.
        Path libs = Paths.get(a[0]), out = Paths.get(a[1]), resOut = a.length > 2 ? Paths.get(a[2]) : null;
        Files.createDirectories(out);
        // A missing libs folder is not an error: the run ends with only the empty class folder
        // created.
        if (!Files.isDirectory(libs)) return;
        List<Path> files;
        // Sorted paths give a fixed order. When two libraries hold the same class file, the one
        // unpacked last overwrites the other.
        try (Stream<Path> s = Files.walk(libs)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        StringBuilder packages = new StringBuilder();
        for (Path f : files) {
            String name = f.toString();
            if (name.endsWith(".jar")) { try (InputStream in = Files.newInputStream(f)) { unjar(in, out); } continue; }
            if (!name.endsWith(".aar")) continue;
            // The AAR sits at group/artifact/version/file, so going two parents up and
            // relativizing to libs gives the group and artifact. For example,
            // libs/com/example/lib/1.0/lib-1.0.aar yields com.example.lib.
            String id = libs.relativize(f.getParent().getParent()).toString().replace(File.separatorChar, '.');
            Path res = resOut == null ? null : resOut.resolve(id);
            boolean hasRes = false;
            String manifest = null;
            try (ZipFile zip = new ZipFile(f.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unjar(in, out); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The manifest is kept as text and read only after the loop, since entry
                        // order can put it before or after the res/ files.
                        manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                    } else if (res != null && n.startsWith("res/") && !e.isDirectory() && !id.startsWith("com.android.support")) {
                        Path t = res.resolve(n);
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                        hasRes = true;
                    }
                }
            }
            // Only AARs that gave at least one resource file get a line. The regex takes the first
            // package attribute in the manifest.
            if (hasRes) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                m.find();
                // Entries keep their res/ prefix under the library's folder, so res/values/a.xml
                // lands in <resOut>/<id>/res/values/a.xml, and that res folder is what gets
                // listed.
                packages.append(m.group(1)).append('\t').append(res.resolve("res")).append('\n');
            }
        }
        if (resOut != null) {
            Files.createDirectories(resOut);
            Files.write(resOut.resolve("packages.txt"), packages.toString().getBytes("UTF-8"));
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || !n.endsWith(".class") || n.startsWith("META-INF/") || n.equals("module-info.class")) continue;
            Path t = out.resolve(n);
            Files.createDirectories(t.getParent());
            // Copying from the ZipInputStream reads just the current entry. The stream is left
            // open because the caller owns and closes in.
            Files.copy(zip, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
