/*
 * Reads a UTF-8 resource into a table of strings looked up by key.
 */
import java.io.IOException;
import java.util.Hashtable;

// the game's own text: KEY=VALUE lines of a plain text resource, "\n" standing for a line break
final class Texts {
    private final Hashtable values = new Hashtable();

    Texts(String path) throws IOException {
        String text = new String(PaletteLoader.readResource(path), "UTF-8");
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // Trimming drops a trailing carriage return on CRLF lines and spaces around key and
            // value.
            String line = text.substring(start, end).trim();
            int split = line.indexOf('=');
            // Lines with no '=' or starting with one are skipped; a repeated key keeps its last
            // value.
            if (split > 0) {
                this.values.put(line.substring(0, split), unescape(line.substring(split + 1)));
            }
            start = end + 1;
        }
    }

    private static String unescape(String value) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < value.length(); ++i) {
            // Only a backslash followed by n becomes a line break; any other backslash is kept as
            // written.
            if (value.charAt(i) == '\\' && i + 1 < value.length() && value.charAt(i + 1) == 'n') {
                buffer.append('\n');
                ++i;
            } else {
                buffer.append(value.charAt(i));
            }
        }
        return buffer.toString();
    }

    final String get(String key) {
        String value = (String) this.values.get(key);
        // An unknown key comes back as itself, so absent text shows its key rather than null.
        return value == null ? key : value;
    }
}
