/*
 * Stand-in for the share SDK's Wechat platform name, which no registry that these machines reach serves.
 */
package cn.sharesdk.wechat.friends;

/**
 * Wechat here only holds NAME, unlike the share SDK's Wechat, which extends Platform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
