// Plain stand-in for Umeng's MobclickAgent (com.umeng.analytics; an analytics service not served on
// Maven Central): page and error reports are accepted and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
