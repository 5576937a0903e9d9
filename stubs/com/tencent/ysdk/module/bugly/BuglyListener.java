/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
