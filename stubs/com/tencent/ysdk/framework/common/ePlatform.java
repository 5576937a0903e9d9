/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0),
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    public static ePlatform getEnum(int platform) {
        for (ePlatform item : values()) {
            if (item.value == platform) {
                return item;
            }
        }
        return None;
    }
}
