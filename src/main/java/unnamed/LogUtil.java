/*
 * Writes messages to the Android log at warning level while enabled is true.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
	public static boolean enabled = true;
	
	public static void log(String tag, String msg)
	{
		if (enabled)
		{
			Log.w(tag, msg);
		}
	}
}
