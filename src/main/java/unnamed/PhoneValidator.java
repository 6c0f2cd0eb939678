/*
 * Static checks of a mobile number's format, plus a lookup of the installed app's version name.
 * The shorter-named methods delegate to the longer ones.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneValidator {

    /**
     * A Chinese mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail; null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValid(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * The app's versionName, e.g. "1.2".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string when this app's own package cannot be found.
            return "";
        }
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }
}
