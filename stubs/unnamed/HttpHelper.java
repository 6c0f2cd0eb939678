// Stand-in for MobTools' NetworkHelper (ShareSDK's helper library, not served), superclass of
// cn.sharesdk.framework.a.a: plain HTTP through HttpURLConnection. Parameters go url-encoded (query
// or form); a file part (name = field, value = file path) makes a post multipart. A status of 300
// or more fails with an IOException holding the status and body (unchecked where the caller has
// no throws).
package unnamed;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpHelper {

    public String httpGet(String url, ArrayList<KeyValuePair<String>> params,
                          ArrayList<KeyValuePair<String>> headers, RequestListener listener) throws Throwable {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return body(request("GET", url, headers, null, null, listener));
    }

    public String httpPost(String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> file,
                           ArrayList<KeyValuePair<String>> headers, RequestListener listener) {
        try {
            return form("POST", url, params, file, headers, listener);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String httpPut(String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> file,
                          ArrayList<KeyValuePair<String>> headers, RequestListener listener) throws Throwable {
        return form("PUT", url, params, file, headers, listener);
    }

    /** Posts the parameters as one JSON object. */
    public String jsonPost(String url, ArrayList<KeyValuePair<String>> params,
                           ArrayList<KeyValuePair<String>> headers, RequestListener listener) throws Throwable {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (KeyValuePair<String> kv : params) {
                json.put(kv.name, kv.value);
            }
        }
        return body(request("POST", url, headers, "application/json", json.toString().getBytes("UTF-8"), listener));
    }

    public void rawPost(String url, ArrayList<KeyValuePair<String>> headers, RequestBody data,
                        ResponseCallback callback, RequestListener listener) {
        try {
            HttpURLConnection c = request("POST", url, headers, data.contentType, data.bytes, listener);
            int status = c.getResponseCode();
            String text = read(c);
            c.disconnect();
            callback.onResponse(status, text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String form(String method, String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> file,
                        ArrayList<KeyValuePair<String>> headers, RequestListener listener) throws IOException {
        if (file == null) {
            byte[] body = encode(params).getBytes("UTF-8");
            return body(request(method, url, headers, "application/x-www-form-urlencoded", body, listener));
        }
        String boundary = "----" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (KeyValuePair<String> kv : params) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.name + "\"\r\n\r\n"
                        + kv.value + "\r\n").getBytes("UTF-8"));
            }
        }
        File f = new File(file.value);
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.name + "\"; filename=\""
                + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(FileUtils.readFileToByteArray(f));
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        return body(request(method, url, headers, "multipart/form-data; boundary=" + boundary, out.toByteArray(), listener));
    }

    private HttpURLConnection request(String method, String url, ArrayList<KeyValuePair<String>> headers,
                                      String type, byte[] body, RequestListener listener) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (type != null) {
            c.setRequestProperty("Content-Type", type);
        }
        if (headers != null) {
            for (KeyValuePair<String> kv : headers) {
                c.setRequestProperty(kv.name, kv.value);
            }
        }
        if (listener != null) {
            listener.onConnect(c);
        }
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        return c;
    }

    private static String body(HttpURLConnection c) throws IOException {
        int status = c.getResponseCode();
        String text = read(c);
        c.disconnect();
        if (status >= 300) {
            throw new IOException("HTTP " + status + ": " + text);
        }
        return text;
    }

    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(ArrayList<KeyValuePair<String>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (KeyValuePair<String> kv : params) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(kv.name, "UTF-8"))
                        .append('=').append(URLEncoder.encode(kv.value, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
