// Runs Debian's aapt over the app's res (first, so it wins) and every library res that Unaar extracted:
// R for com.easy.easyedit and each library package (-J target/generated-sources/r) and the resource package
// target/resources.ap_; then writes the test_config.properties through which Robolectric finds them.
// Usage: java Aapt.java <AndroidManifest.xml> <app res dir> <aar res dir with packages.txt> <target dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class Aapt {
    public static void main(String[] a) throws Exception {
        Path manifest = Paths.get(a[0]).toAbsolutePath().normalize(), res = Paths.get(a[1]).toAbsolutePath().normalize();
        Path target = Paths.get(a[3]).toAbsolutePath().normalize(), gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_"), assets = manifest.resolveSibling("assets");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(), "-S", res.toString()));
        List<String> packages = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(a[2], "packages.txt"))) {
            String[] p = line.split("\t");
            packages.add(p[0]);
            cmd.add("-S");
            cmd.add(p[1]);
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "); is it installed? apt-get install -y aapt android-framework-res");
        if (!Files.isDirectory(assets)) Files.createDirectories(assets = target.resolve("assets"));
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, List.of("android_resource_apk=" + apk, "android_merged_manifest=" + manifest,
                "android_merged_assets=" + assets, "android_custom_package=com.easy.easyedit"));
    }
}
