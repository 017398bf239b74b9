// Plain stand-in for com.app.common.b, the start call of an unknown SDK that is not served on Maven
// Central: it does nothing.
package com.app.common;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }
}
