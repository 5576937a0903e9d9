/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.module.pay;

/**
 * ret 0 with payState 0 paid, 1 cancelled, 2 failed; a non-zero ret carries the reason in flag.
 */
public class PayRet {

    public int ret;
    public int flag;
    public int payState;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", msg=" + msg + "}";
    }
}
