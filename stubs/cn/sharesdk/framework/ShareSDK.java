/*
 * Stand-in for the share SDK's entry point, which no registry that these machines reach serves.
 * Each platform shares through the client app of its package.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

public class ShareSDK {

    /**
     * Throws IllegalStateException before MobSDK.init, IllegalArgumentException for an unknown name.
     */
    public static Platform getPlatform(String name) {
        if (MobSDK.getContext() == null) {
            throw new IllegalStateException("MobSDK.init has not run");
        }
        if (QQ.NAME.equals(name)) {
            return new Platform(name, "com.tencent.mobileqq");
        }
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            return new Platform(name, "com.tencent.mm");
        }
        throw new IllegalArgumentException("unknown platform " + name);
    }
}
