/*
 * Runs aapt once with -m to generate an R.java listing what res/ defines now, then reads that file
 * and the checked-in R.java into maps of type to name to id. From both maps it writes an overlay
 * values/public.xml that pins each still-defined resource to its checked-in id, packages
 * resources.ap_ with that overlay, and finally writes the properties file that points tests at the
 * package. Each step needs the previous one's output, so the order cannot change.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: packages src/main/res with Debian's aapt so that every resource keeps the id the
 * first commit's R.java gives it, and tells Robolectric where the packaged resources are.
 * Run as: java build/Resources.java BASEDIR BUILDDIR FRAMEWORK_APK
 */
public class Resources {
    /**
     * Used twice: to turn dots into directories when locating both R.java files, and as
     * android_custom_package in the properties file.
     */
    static final String PACKAGE = "com.galtedex.ott.phone.gehua";
    /**
     * Also matches the outer "class R {", but no fields sit directly in it, so only the nested
     * class names such as string or layout become types.
     */
    static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * "int[] name" arrays do not match because "[" follows int, but styleable index fields do
     * match, which is why the styleable type is skipped later.
     */
    static final Pattern FIELD = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");

    public static void main(String[] args) throws Exception {
        // Made absolute because the paths go to aapt and into a properties file read from another
        // working directory.
        Path base = Path.of(args[0]).toAbsolutePath(), out = Path.of(args[1]).toAbsolutePath();
        String framework = args[2];
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), res = base.resolve("src/main/res");
        Path scratch = out.resolve("r-scratch"), overlay = out.resolve("res-overlay");
        Files.createDirectories(scratch);
        Files.createDirectories(overlay.resolve("values"));

        // 1. which resources does res/ define?
        run("aapt", "package", "-f", "-m", "-J", scratch.toString(), "-M", manifest.toString(),
                "-S", res.toString(), "-I", framework);
        // aapt writes R.java under the manifest's package path, so this assumes the manifest
        // package equals PACKAGE; otherwise read fails with NoSuchFileException.
        Path scratchR = scratch.resolve(PACKAGE.replace('.', '/') + "/R.java");
        Map<String, Map<String, Long>> defined = read(scratchR);
        Map<String, Map<String, Long>> wanted = read(base.resolve("src/main/java/" + PACKAGE.replace('.', '/') + "/R.java"));

        // 2. public.xml: the first commit's id for each of them
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Ids are declared first so every checked-in id exists even when no layout or values file
        // creates it.
        for (String name : wanted.getOrDefault("id", Map.of()).keySet()) {
            xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        for (Map.Entry<String, Map<String, Long>> type : wanted.entrySet()) {
            // Styleable fields are array indexes, not resource ids.
            if (type.getKey().equals("styleable")) continue;
            Map<String, Long> here = defined.getOrDefault(type.getKey(), Map.of());
            for (Map.Entry<String, Long> e : type.getValue().entrySet()) {
                // Non-id names that res/ no longer defines are dropped; ids pass regardless
                // because the items above define them.
                if (!type.getKey().equals("id") && !here.containsKey(e.getKey())) continue;
                // %08x pads to eight hex digits, e.g. 2130837504 becomes 0x7f020000.
                xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
                        type.getKey(), e.getKey(), e.getValue()));
            }
        }
        xml.append("</resources>\n");
        // Kept in a separate overlay directory so res/ is untouched; --auto-add-overlay lets this
        // new file be added.
        Files.writeString(overlay.resolve("values/public.xml"), xml.toString());

        // 3. the resource apk
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-M", manifest.toString(),
                "-S", res.toString(), "-S", overlay.toString(), "--auto-add-overlay", "-I", framework,
                "-F", out.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        // Assets are optional; the same check leaves android_merged_assets out of the properties.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd.toArray(new String[0]));

        // 4. where Robolectric finds them
        Path config = out.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "")
                + "android_custom_package=" + PACKAGE + "\n");
    }

    /**
     * Entries keep file order, so public.xml follows R.java order; a name repeated within one type
     * keeps its last value.
     */
    static Map<String, Map<String, Long>> read(Path r) throws Exception {
        Map<String, Map<String, Long>> types = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(r)) {
            Matcher c = CLASS.matcher(line), f = FIELD.matcher(line);
            // Fields seen before the first class header have no type and are skipped.
            if (c.find()) type = c.group(1);
            else if (type != null && f.find()) types.computeIfAbsent(type, k -> new LinkedHashMap<>())
                    .put(f.group(1), Long.decode(f.group(2)));
        }
        return types;
    }

    /**
     * inheritIO shows aapt's output in the build log; a nonzero exit throws with the command,
     * stopping the build before later steps.
     */
    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
