// Stand-in for ShareSDK's QQ platform (not served): see cn.sharesdk.framework.Platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "qq-1001", "QQ用户");
    }

    /** The QQ SDK fails with a NullPointerException when QQ is missing. */
    @Override
    protected Throwable clientMissing() {
        return new NullPointerException("QQ client missing");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
