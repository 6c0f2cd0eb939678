// Stand-in for ShareSDK's WeChat platform (not served): see cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        // Fixed user; ShareSDK gets it from WeChat.
        super(NAME, "wechat-1001", "微信用户");
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
