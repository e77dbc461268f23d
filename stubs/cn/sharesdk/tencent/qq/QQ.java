/*
 * Stand-in for the share SDK's QQ platform name, which no registry that these machines reach serves.
 */
package cn.sharesdk.tencent.qq;

/**
 * QQ here only holds NAME, unlike the share SDK's QQ, which extends Platform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
