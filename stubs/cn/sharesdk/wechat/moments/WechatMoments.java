/*
 * Stand-in for the share SDK's WechatMoments platform name, which no registry that these machines reach serves.
 */
package cn.sharesdk.wechat.moments;

/**
 * WechatMoments here only holds NAME, unlike the share SDK's WechatMoments, which extends
 * Platform.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
