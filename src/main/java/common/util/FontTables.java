/*
 * Parses fonts.json from the classpath root on first use and keeps the object for the process.
 * Both getters read from it and give null when a key is missing or holds the other kind of value;
 * style 3's unshifted table, for example, is looked up as 1-3-0-0-0.
 */
package common.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The font tables of fonts.json, read once: letter style i is "1-i-0-0-0" ("1-i-0-0-1" shifted)
 * and symbol page p is "10-p-0-0-0", each indexed by the key codes of the keyboard XML.
 */
public final class FontTables {

    private static JSONObject tables;

    private static synchronized JSONObject tables() {
        // Synchronized lazy loading parses the file once even when threads race. A failed load
        // leaves the field null, so the next call tries again.
        if (tables == null) {
            try (InputStream in = FontTables.class.getResourceAsStream("/fonts.json")) {
                tables = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // Read and parse errors surface as an unchecked exception that names the file.
                throw new IllegalStateException("fonts.json", e);
            }
        }
        return tables;
    }

    /** A table stored as a string, one UTF-16 char a key code; null when there is none. */
    public static String getString(String key) {
        Object table = tables().opt(key);
        // An array stored under the key gives null here; getArray reads those.
        return table instanceof String ? (String) table : null;
    }

    /** A table stored as an array, one string a key code; null when there is none. */
    public static JSONArray getArray(String key) {
        return tables().optJSONArray(key);
    }
}
