// Stand-in for ShareSDK's PlatformDb (not served): the signed-in user a platform reported.
package cn.sharesdk.framework;

public class PlatformDb {
    String platformName;
    String userId;
    String userName;
    String userIcon;

    /** Name as in ShareSDK (sic). */
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
