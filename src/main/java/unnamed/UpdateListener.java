/*
 * Reports a version check's result: a newer Version, or none newer.
 */
package unnamed;

import com.lorvadex.apisdk.update.Version;

public interface UpdateListener {
	public void onFoundLatestVersion(Version v);
	public void onCurrentIsLatest();
}
