/*
 * Background task that downloads a version description from the URL given as the first execute
 * argument and parses it with the supplied ResponseParser. On the UI thread it compares the parsed
 * code with the installed versionCode. A higher remote code triggers onFoundLatestVersion. An
 * equal or lower code, a failed fetch, or a null parse result all end in onCurrentIsLatest.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lorvadex.apisdk.update.ResponseParser;
import com.lorvadex.apisdk.update.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Task that fetches the latest version info and notifies the listener.
 */
public class VersionCheckTask extends AsyncTask<String, Void, Version> {
    private Context context;
    private UpdateListener listener;
    private ResponseParser parser;//Parses the fetched response into version info.

    public VersionCheckTask(Context context, ResponseParser parser, UpdateListener listener) {
        this.parser = parser;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Version doInBackground(String... params) {
        return fetchVersion(params);
    }

    @Override
    protected void onPostExecute(Version info) {
        showResult(info);
    }

    protected Version fetchVersion(String... params) {
        String updateUrl = params[0];
        // Stays null on any exception, which showResult then treats as no newer version.
        Version info = null;
        try {
            URL url = new URL(updateUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // try-with-resources closes the stream, and finally disconnects even when parsing
            // throws.
            try (InputStream is = connection.getInputStream()) {
                info = parser.parser(readStream(is).toString());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    protected void showResult(Version info) {
        super.onPostExecute(info);
        if (isNewerVersion(info)) {
            listener.onFoundLatestVersion(info);
        } else {
            listener.onCurrentIsLatest();
        }
    }

    boolean isNewerVersion(Version info) {
        boolean isNewer = false;
        if (info != null) {
            int code = 0;
            // If the package lookup fails, code stays 0, so any remote code above 0 counts as
            // newer.
            try {
                PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                code = p.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Example: remote code 12 against installed 11 is newer; 11 against 11 is not.
            isNewer = info.code > code;
        }
        return isNewer;
    }

    StringBuffer readStream(InputStream inStream) throws IOException {
        if (inStream != null) {
            // Lines are joined without separators, so line breaks in the response are dropped
            // before parsing.
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            String inputLine;
            StringBuffer sb = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }
            inStream.close();
            return sb;
        }
        // A null result makes toString in fetchVersion throw, which its catch turns into a null
        // Version.
        return null;
    }
}
