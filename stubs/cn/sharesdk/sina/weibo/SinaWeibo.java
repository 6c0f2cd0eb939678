// Stand-in for ShareSDK's Sina Weibo platform (not served): see cn.sharesdk.framework.Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "weibo-1001", "微博用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
