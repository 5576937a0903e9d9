/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.module.user;

import java.util.UUID;

/**
 * A login record. flag 0 is a usable record; a new one has no record (-1).
 */
public class UserLoginRet {

    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private String payToken = "";
    private String accessToken = "";
    private String refreshToken = "";

    public UserLoginRet() {
    }

    /**
     * A fresh login on the platform, with new tokens.
     */
    public UserLoginRet(int platform, String openId) {
        this.flag = 0;
        this.msg = "success";
        this.platform = platform;
        this.open_id = openId;
        this.pf = "ysdk-stand-in";
        this.pf_key = UUID.randomUUID().toString();
        this.payToken = UUID.randomUUID().toString();
        this.accessToken = UUID.randomUUID().toString();
        this.refreshToken = UUID.randomUUID().toString();
    }

    public void copyFrom(UserLoginRet from) {
        flag = from.flag;
        msg = from.msg;
        platform = from.platform;
        open_id = from.open_id;
        pf = from.pf;
        pf_key = from.pf_key;
        payToken = from.payToken;
        accessToken = from.accessToken;
        refreshToken = from.refreshToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
