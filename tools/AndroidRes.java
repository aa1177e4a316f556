// Build-time helper run by Maven (maven-antrun-plugin) before compilation.
// Runs with the JDK's single-file source launcher: java tools/AndroidRes.java ...
//
//   1. unpacks every AAR that maven-dependency-plugin copied to <target>/aar-files
//      into <target>/aars/<file-name>/ and its classes.jar (+ libs/*.jar) into <classes>
//   2. copies each AAR's res/ to <target>/aar-res/<name>/res, rewriting the few
//      aapt2-only constructs that Debian's aapt (v1) rejects:
//        <macro> definitions and @macro/ references (inlined), <id name=".."/> tags,
//        format="" on android: attrs inside <declare-styleable>, duplicate attrs in a
//        styleable, fractions written as <dimen>, inline <aapt:attr> resources (extracted
//        to their own files), and forward references to ids (every @+id/ is declared
//        up front as an id resource)
//      (the app's own src/main/res goes through the same rewrite, to <target>/app-res/res)
//   3. runs aapt once over the app's res/ plus all AAR res/ folders (app first, so it
//      wins) and writes R.java for the app package and every AAR package that has an
//      R.txt, plus the resource APK that Robolectric loads
//   4. writes <testClasses>/com/android/tools/test_config.properties for Robolectric
//   5. copies src/main/java to <target>/app-src, leaving out the files that build-excludes.txt
//      (or the file that -Dapp.excludes names) lists, one path or folder below src/main/java a
//      line, # starting a comment: the one list of first-commit files that do not compile yet
//   6. writes <target>/kotlin-parcelize-compiler.jar: the @Parcelize compiler plugin, built for
//      the embeddable compiler, with its references to org/jetbrains/kotlin/com/intellij/ turned
//      back into com/intellij/, the names in the unshaded compiler that kotlin-maven-plugin runs
//
// Arguments: <basedir> <target> <classes> <testClasses> <appPackage> <frameworkApkOrJar> [aapt]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

public class AndroidRes {
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /** Step 6: rewrites the UTF-8 constants of each class of the copied plugin jar. */
  static void relocateParcelize(Path target) throws IOException {
    Path in = target.resolve("kotlin-plugins/kotlin-parcelize-compiler.jar");
    Path out = target.resolve("kotlin-parcelize-compiler.jar");
    if (!Files.exists(in) || (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0)) return;
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        byte[] bytes = zin.readAllBytes();
        zout.putNextEntry(new ZipEntry(e.getName()));
        zout.write(e.getName().endsWith(".class") ? relocate(bytes) : bytes);
        zout.closeEntry();
      }
    }
  }

  static byte[] relocate(byte[] c) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buf);
    out.writeLong(in.readLong());                       // magic and version
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(in.readUTF().replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    return buf.toByteArray();
  }

  public static void main(String[] a) throws Exception {
    Path base = Paths.get(a[0]).toAbsolutePath();
    Path target = Paths.get(a[1]).toAbsolutePath();
    Path classes = Paths.get(a[2]).toAbsolutePath();
    Path testClasses = Paths.get(a[3]).toAbsolutePath();
    String appPackage = a[4];
    Path framework = Paths.get(a[5]).toAbsolutePath();
    String aapt = a.length > 6 ? a[6] : "aapt";

    copySources(base, target);
    relocateParcelize(target);

    Path aarFiles = target.resolve("aar-files");
    Path aars = target.resolve("aars");
    Path aarRes = target.resolve("aar-res");
    Path gen = target.resolve("generated-sources/r");
    Path apk = target.resolve("app-resources.ap_");
    Files.createDirectories(classes);

    // 1. unpack AARs and their classes
    List<Path> libs = new ArrayList<>();
    List<Path> files;
    try (Stream<Path> s = Files.list(aarFiles)) {
      files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      String name = f.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = aars.resolve(name);
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(f)) < 0) {
        deleteTree(dir);
        unzip(f, dir);
        Files.createFile(stamp);
      }
      libs.add(dir);
      Path cstamp = dir.resolve(".classes-extracted");   // reset when target/classes is cleaned
      if (Files.exists(cstamp) && !Files.exists(classes.resolve(".aar-classes"))) Files.delete(cstamp);
      if (!Files.exists(cstamp)) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path j : jars) unzip(j, classes);
        Files.createFile(cstamp);
      }
    }

    if (!Files.exists(classes.resolve(".aar-classes"))) Files.createFile(classes.resolve(".aar-classes"));

    // 2. normalized copies of AAR resources
    Map<String, String> macros = new HashMap<>();
    List<Path> resDirs = new ArrayList<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
      resDirs.add(res);
      for (Path v : valuesFiles(res)) {
        Matcher m = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL).matcher(read(v));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
    List<String> sArgs = new ArrayList<>();
    Path appRes = base.resolve("src/main/res");
    Path appResOut = target.resolve("app-res/res");
    deleteTree(appResOut.getParent());
    if (Files.isDirectory(appRes)) {        // the app's own res/ gets the same treatment
      copyNormalized(appRes, appResOut, macros);
      sArgs.add("-S"); sArgs.add(appResOut.toString());
    }
    deleteTree(aarRes);
    for (Path res : resDirs) {
      Path out = aarRes.resolve(res.getParent().getFileName()).resolve("res");
      copyNormalized(res, out, macros);
      sArgs.add("-S"); sArgs.add(out.toString());
    }

    // 3. packages that get an R class, then aapt
    // library package -> its R.txt (the symbols its code may use)
    TreeMap<String, List<Path>> packages = new TreeMap<>();
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      Matcher m = Pattern.compile("<manifest[^>]*?package=\"([^\"]+)\"", Pattern.DOTALL).matcher(read(lib.resolve("AndroidManifest.xml")));
      if (m.find()) packages.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rtxt);
    }
    packages.remove(appPackage);

    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", framework.toString(),
        "-m", "-J", gen.toString(), "-F", apk.toString()));
    cmd.add("--output-text-symbols"); cmd.add(target.toString());   // -> target/R.txt
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    cmd.addAll(sArgs);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt's resource loader warns about the newer framework table; keep real problems only
    String filtered = outText.lines().filter(l -> !l.startsWith("ResourceType W") && !l.isBlank())
        .collect(Collectors.joining("\n"));
    if (!filtered.isEmpty()) System.out.println(filtered);
    if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "): " + String.join(" ", cmd));

    // R classes of the libraries: the symbols of each AAR's R.txt with the app's final
    // values (what the Android Gradle plugin does); much smaller than aapt's
    // --extra-packages, which would copy the whole R into every package
    Map<String, String> values = new HashMap<>();
    for (String l : Files.readAllLines(target.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    int missing = 0;
    for (Map.Entry<String, List<Path>> e : packages.entrySet()) {
      TreeMap<String, TreeMap<String, String>> byType = new TreeMap<>();
      for (Path rtxt : e.getValue())
        for (String l : Files.readAllLines(rtxt)) {
          String[] f = l.split(" ", 4);
          if (f.length < 3) continue;
          String v = values.get(f[1] + " " + f[2]);
          if (v == null) { missing++; continue; }
          byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
        }
      StringBuilder j = new StringBuilder("/* generated by tools/AndroidRes.java */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
        j.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (Map.Entry<String, String> f : t.getValue().entrySet()) {
          String[] tv = f.getValue().split(" ", 2);
          j.append("    public static final ").append(tv[0]).append(' ').append(f.getKey()).append(" = ")
              .append(tv[1].replace("{", "{ ").replace("}", " }")).append(";\n");
        }
        j.append("  }\n");
      }
      Path rj = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(rj.getParent());
      Files.writeString(rj, j.append("}\n"));
    }
    if (missing > 0) System.out.println("AndroidRes: " + missing + " library R.txt symbols not in the final table (skipped)");

    // 4. Robolectric's build-system API
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by tools/AndroidRes.java"); }
    System.out.println("AndroidRes: " + libs.size() + " AARs, " + resDirs.size() + " with res/, R for "
        + (packages.size() + 1) + " packages, " + macros.size() + " macros inlined -> " + apk);
  }

  // ---- sources: src/main/java less build-excludes.txt ----

  static void copySources(Path base, Path target) throws IOException {
    Path src = base.resolve("src/main/java"), out = target.resolve("app-src");
    List<String> excluded = new ArrayList<>();
    Path list = base.resolve(System.getProperty("app.excludes", "build-excludes.txt"));
    if (Files.exists(list))
      for (String l : Files.readAllLines(list)) {
        l = l.replaceAll("#.*", "").trim();
        if (!l.isEmpty()) excluded.add(l);
      }
    Set<String> wanted = new HashSet<>();
    int left = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        boolean skip = excluded.stream().anyMatch(e -> rel.equals(e) || (e.endsWith("/") && rel.startsWith(e)));
        if (skip) { left++; continue; }
        wanted.add(rel);
        Path dst = out.resolve(rel);
        if (Files.exists(dst) && Files.getLastModifiedTime(dst).equals(Files.getLastModifiedTime(f))) continue;
        Files.createDirectories(dst.getParent());
        Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    if (Files.isDirectory(out))
      try (Stream<Path> s = Files.walk(out)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
          if (!wanted.contains(out.relativize(f).toString().replace('\\', '/'))) Files.delete(f);
      }
    System.out.println("AndroidRes: " + wanted.size() + " source files to compile, " + left + " left out by build-excludes.txt");
  }

  // ---- resource normalization ----

  static void copyNormalized(Path res, Path out, Map<String, String> macros) throws Exception {
    List<Path> all;
    try (Stream<Path> s = Files.walk(res)) { all = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    // aapt v1 does not resolve forward references to ids that a layout declares further
    // down with @+id/: declare every @+id/ of the library as an id resource up front
    TreeSet<String> plusIds = new TreeSet<>(), declaredIds = new TreeSet<>();
    for (Path f : all) {
      if (!f.toString().endsWith(".xml")) continue;
      String t = read(f);
      Matcher m = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)").matcher(t);
      while (m.find()) plusIds.add(m.group(1));
      if (f.getParent().getFileName().toString().startsWith("values")) {
        Matcher d = Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")|<id\\s+name=\"([^\"]+)\"").matcher(t);
        while (d.find()) declaredIds.add(d.group(1) != null ? d.group(1) : d.group(2) != null ? d.group(2) : d.group(3));
      }
    }
    plusIds.removeAll(declaredIds);
    if (!plusIds.isEmpty()) {
      StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : plusIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.createDirectories(out.resolve("values"));
      Files.writeString(out.resolve("values/zz_aapt_ids.xml"), ids.append("</resources>\n"));
    }
    for (Path f : all) {
      Path dst = out.resolve(res.relativize(f).toString());
      Files.createDirectories(dst.getParent());
      String folder = f.getParent().getFileName().toString();
      if (!f.toString().endsWith(".xml")) { Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING); continue; }
      String text = inlineMacros(read(f), macros);
      if (folder.startsWith("values")) {
        text = text.replaceAll("(?s)<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "");
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("(?s)<id\\s+name=\"([^\"]+)\"\\s*>(.*?)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
        // aapt2 accepts a fraction ("30%") as a <dimen>; aapt v1 only as a typed item
        text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        text = fixStyleables(text);
        text = dropRepeatedAttrs(text);
        Files.writeString(dst, text);
      } else if (text.contains(AAPT_NS)) {
        extractInlineResources(text, f, dst, out);
      } else {
        Files.writeString(dst, text);
      }
    }
  }

  static String inlineMacros(String text, Map<String, String> macros) {
    for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + m.group());
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb);
      text = sb.toString();
    }
    return text;
  }

  // Top-level enum/flag attrs already defined word for word by an earlier res tree (media3-ui and
  // exoplayer-ui share theirs): aapt v1 rejects the second definition, so it is dropped.
  static final Map<String, String> TOP_ATTRS = new HashMap<>();

  static String dropRepeatedAttrs(String text) {
    Matcher m = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>|<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(?<!/)>.*?</attr>").matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String keep = m.group();
      if (m.group(1) != null) {
        String norm = keep.replaceAll("\\s+", " ");
        String seen = TOP_ATTRS.putIfAbsent(m.group(1), norm);
        if (norm.equals(seen)) keep = "";
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(keep));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // In each <declare-styleable>: drop format= on android: attrs (aapt v1 reads it as a
  // redefinition) and drop repeated attrs.
  static String fixStyleables(String text) {
    Matcher m = Pattern.compile("(?s)(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)").matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String body = m.group(2);
      body = body.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      body = body.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      Set<String> seen = new HashSet<>();
      Matcher am = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(body);
      StringBuilder b2 = new StringBuilder();
      while (am.find()) am.appendReplacement(b2, Matcher.quoteReplacement(seen.add(am.group(1)) ? am.group() : ""));
      am.appendTail(b2);
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + b2 + m.group(3)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // <aapt:attr name="android:drawable"><vector .../></aapt:attr> -> own file + attribute reference
  static void extractInlineResources(String text, Path src, Path dst, Path outRes) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    Element root = doc.getDocumentElement();
    String folder = src.getParent().getFileName().toString();
    String qualifiers = folder.contains("-") ? folder.substring(folder.indexOf('-')) : "";
    String baseName = src.getFileName().toString().replaceAll("\\.xml$", "");
    int[] counter = {0};
    extract(root, root, baseName, qualifiers, outRes, counter);
    writeDom(doc, dst);
  }

  static void extract(Element el, Element root, String baseName, String qualifiers, Path outRes, int[] counter) throws Exception {
    List<Element> children = new ArrayList<>();
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) children.add((Element) n);
    for (Element c : children) {
      extract(c, root, baseName, qualifiers, outRes, counter);   // innermost first
      if (!AAPT_NS.equals(c.getNamespaceURI()) || !"attr".equals(c.getLocalName())) continue;
      Element inner = null;
      for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) { inner = (Element) n; break; }
      if (inner == null) { el.removeChild(c); continue; }
      String tag = inner.getLocalName() != null ? inner.getLocalName() : inner.getTagName();
      String type = switch (tag) {
        case "objectAnimator", "animator", "set", "propertyValuesHolder" -> "animator";
        case "gradient" -> "color";
        default -> tag.endsWith("Interpolator") ? "interpolator" : "drawable";
      };
      String name = baseName + "__aapt_" + (counter[0]++);
      Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element copy = (Element) nd.importNode(inner, true);
      nd.appendChild(copy);
      NamedNodeMap rootAttrs = root.getAttributes();
      for (int i = 0; i < rootAttrs.getLength(); i++) {
        Attr at = (Attr) rootAttrs.item(i);
        if (at.getName().startsWith("xmlns:") && !AAPT_NS.equals(at.getValue()))
          copy.setAttributeNS("http://www.w3.org/2000/xmlns/", at.getName(), at.getValue());
      }
      writeDom(nd, outRes.resolve(type + qualifiers).resolve(name + ".xml"));
      String attrName = c.getAttribute("name");            // e.g. android:drawable
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      String ns = prefix == null ? null : root.lookupNamespaceURI(prefix);
      if (ns == null && "android".equals(prefix)) ns = ANDROID_NS;
      if (ns == null) el.setAttribute(attrName, "@" + type + "/" + name);
      else el.setAttributeNS(ns, attrName, "@" + type + "/" + name);
      el.removeChild(c);
    }
  }

  static void writeDom(Document doc, Path dst) throws Exception {
    Files.createDirectories(dst.getParent());
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(dst)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
  }

  // ---- small file helpers ----

  static List<Path> valuesFiles(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res, 2)) {
      return s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
          .sorted().collect(Collectors.toList());
    }
  }

  static boolean isEmptyTree(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
  }

  static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        if (e.getName().equals("META-INF/MANIFEST.MF") || e.getName().endsWith("module-info.class")) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
