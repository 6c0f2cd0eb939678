/*
 * Turns an update-check JSON response into a Version. It returns null when `success` is false, or
 * when the text is malformed or lacks a required field; the JSONException is caught and printed.
 */
package unnamed;

import com.lorvadex.apisdk.update.ResponseParser;
import com.lorvadex.apisdk.update.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser implements ResponseParser {
    @Override
    public Version parser(String json) {
        Version version = null;
        try {
            JSONObject root = new JSONObject(json);
            // `getBoolean` throws when `success` is absent, which ends in the null return.
            boolean success = root.getBoolean("success");
            if (success) {
                JSONObject object = root.getJSONObject("data");
                int code = object.getInt("code");
                String name = object.getString("version");
                String content = object.getString("content");
                String downloadUrl = object.getString("downloadUrl");
                // The `content` field becomes the Version's third argument, after code and the
                // version name.
                version = new Version(code, name, content, downloadUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
