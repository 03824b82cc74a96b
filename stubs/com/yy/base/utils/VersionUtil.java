// Stands in for the host app: the app's version, read from its package.
package com.yy.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtil {
    private static final String SNAPSHOT = "-SNAPSHOT";

    private VersionUtil() {
    }

    public static Ver getLocalVer(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return new Ver(name == null ? "" : name);
        } catch (PackageManager.NameNotFoundException e) {
            return new Ver("");
        }
    }

    public static final class Ver {
        private final String versionName;

        Ver(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionNameWithoutSnapshot() {
            return versionName.endsWith(SNAPSHOT)
                    ? versionName.substring(0, versionName.length() - SNAPSHOT.length())
                    : versionName;
        }
    }
}
