// Stands in for the host app: the runtime facts that the host fills in at start.
package com.yy.base.env;

import android.content.Context;

public final class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;

    private RuntimeContext() {
    }
}
