/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
