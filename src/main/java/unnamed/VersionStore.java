/*
 * Persists one Version record in a private SharedPreferences file, replacing any earlier record,
 * and rebuilds it on load.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvadex.apisdk.update.Version;

public class VersionStore {

    private SharedPreferences prefs;

    public VersionStore(Context context) {
        prefs = context.getSharedPreferences("auto_update_version",
                Context.MODE_PRIVATE);
    }

    public void saveVersion(Version info) {
        if (info != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Clearing first ensures no field of a previous record survives; null input leaves
            // storage untouched.
            editor.clear();
            editor.putInt("code", info.code);
            editor.putString("feature", info.feature);
            editor.putString("name", info.name);
            editor.putString("url", info.targetUrl);
            // commit writes synchronously and returns only after saving.
            editor.commit();
        }
    }

    public void clearVersion() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public Version loadVersion() {
        Version info = null;
        // A record is rebuilt only when code was stored and both name and url are non-null;
        // feature may be null.
        if (prefs.contains("code")) {
            int code = prefs.getInt("code", 0);
            String name = prefs.getString("name", null);
            String feature = prefs.getString("feature", null);
            String url = prefs.getString("url", null);
            if (name != null && url != null) {
                info = new Version(code, name, feature, url);
            }
        }
        return info;
    }
}
