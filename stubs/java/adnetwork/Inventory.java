/*
 * Stand-in, not an ad network's code: the inventory of the stand-in ad networks in stubs/. An id
 * fills at the eCPM (USD) that stub-fills.properties gives for it, or a system property of the
 * same key; an id with neither, or with an empty value, has no fill. Every callback is posted on
 * the main looper.
 */
package adnetwork;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class Inventory {
    private static final Properties FILLS = new Properties();

    static {
        try (InputStream in = Inventory.class.getResourceAsStream("/stub-fills.properties")) {
            if (in != null) FILLS.load(in);
        } catch (Exception e) {
            Log.e("Inventory", "stub-fills.properties: " + e);
        }
    }

    /**
     * The eCPM that the id fills at, or null when it has no fill.
     */
    public static Double ecpm(String id) {
        if (id == null) return null;
        String value = System.getProperty(id, FILLS.getProperty(id));
        return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
    }

    /**
     * True when the native placement serves template (express) ads: the key id.template=true.
     */
    public static boolean isTemplate(String id) {
        return Boolean.parseBoolean(System.getProperty(id + ".template", FILLS.getProperty(id + ".template")));
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void log(String network, String msg) {
        Log.i(network, msg);
    }
}
