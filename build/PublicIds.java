/*
 * Builds the two XML files in passes that share the key format type/name. It first reads each R
 * file line by line, lets the latest class header set the type, and records every 0x7f int field
 * under that type, skipping the styleable class. It then walks the resource tree to learn which
 * type/name pairs the sources define and how each name is spelled there. Last, it goes through the
 * R entries in sorted key order and writes the public and id lines.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that src/main/res defines to the number the committed R.java files give it,
 * so that aapt's resource table agrees with R. Writes OUT/values/public.xml and OUT/values/ids.xml (every R id).
 * Usage: java PublicIds.java OUT RES R.java...
 */
public class PublicIds {
	/**
	 * The last class header seen sets the type for the fields below it, so a line like public
	 * static final class string { files later fields under string.
	 */
	private static final Pattern TYPE = Pattern.compile("class\\s+(\\w+)\\s*\\{");
	private static final Pattern FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x7f[0-9a-fA-F]{6})");
	/**
	 * Alternation order matters: string-array is tried before string, because \b also matches at
	 * the hyphen and string would otherwise win.
	 */
	private static final Pattern VALUE = Pattern.compile(
			"<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|item|declare-styleable|drawable)\\b([^>]*)>");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
	private static final Pattern ITEM_TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

	public static void main(String[] args) throws IOException {
		Path out = Path.of(args[0]);
		Path res = Path.of(args[1]);
		// A TreeMap keeps the keys sorted, so both output files come out in the same order on
		// every run.
		Map<String, String> ids = new TreeMap<>();
		for (int i = 2; i < args.length; i++) {
			// Reset for each R file, so fields above that file's first class header are ignored.
			String type = null;
			for (String line : Files.readAllLines(Path.of(args[i]), StandardCharsets.UTF_8)) {
				Matcher t = TYPE.matcher(line);
				if (t.find()) type = t.group(1);
				Matcher f = FIELD.matcher(line);
				// The class header is checked first, so a field on the same line counts under the
				// new class; a later R file with the same key overwrites the id.
				if (type != null && !type.equals("styleable") && f.find()) ids.put(type + "/" + f.group(1), f.group(2));
			}
		}
		Map<String, String> defined = new TreeMap<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Qualifiers are cut from the folder name and everything from the first dot from
				// the file name: drawable-hdpi/icon.9.png gives drawable and icon.
				String dir = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString().replaceFirst("\\..*$", "");
				if (dir.equals("values")) {
					Matcher v = VALUE.matcher(Files.readString(file, StandardCharsets.UTF_8));
					while (v.find()) {
						Matcher n = NAME.matcher(v.group(2));
						if (!n.find()) continue;
						String type = v.group(1);
						if (type.endsWith("array")) type = "array";
						// An item counts only with a type attribute, so <item type="id" name="x"/>
						// gives id/x, while style items, which have none, are skipped.
						if (type.equals("item")) {
							Matcher it = ITEM_TYPE.matcher(v.group(2));
							if (!it.find()) continue;
							type = it.group(1);
						}
						// The key turns dots into underscores to match R's field names, while the
						// value keeps the written spelling: Theme.App is stored under
						// style/Theme_App. The styleable itself is skipped, but attr tags inside
						// it still match.
						if (!type.equals("declare-styleable")) defined.put(type + "/" + n.group(1).replace('.', '_'), n.group(1));
					}
				} else {
					defined.put(dir + "/" + name, name);
				}
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] tn = e.getKey().split("/");
			boolean id = tn[0].equals("id");
			if (id) idXml.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
			// Ids are pinned even when no resource file names them, because ids.xml defines every
			// one; other types are pinned only when defined, and use the source spelling so dotted
			// style names keep their dots.
			if (id || defined.containsKey(e.getKey()))
				pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(defined.getOrDefault(e.getKey(), tn[1]))
						.append("\" id=\"").append(e.getValue()).append("\"/>\n");
		}
		Files.createDirectories(out.resolve("values"));
		Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
		Files.writeString(out.resolve("values/ids.xml"), idXml.append("</resources>\n"), StandardCharsets.UTF_8);
	}
}
