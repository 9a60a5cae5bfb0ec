/*
 * Reports the device as rooted if any of three checks passes: test-keys in the build tags,
 * Superuser.apk under /system/app, or a shell result for an su binary.
 */
package com.brirolin.sdk.util;

import android.os.Build;

import java.io.File;

public class RootChecker {

    public RootChecker() {
    }

    public boolean isRooted() {
        // The || short-circuits, so the shell command runs only when both file and tag checks
        // fail.
        return hasTestKeys() || hasSuperuserApk() || hasSuBinary();
    }

    private boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private boolean hasSuperuserApk() {
        boolean ret = false;
        try {
            ret = new File("/system/app/Superuser.apk").exists();
        } catch (Exception e) {
        }

        return ret;
    }

    private boolean hasSuBinary() {
        boolean ret = false;
        ShellExecutor shellExecutor = new ShellExecutor();
        // Any non-null result counts as finding su, whatever its content.
        if (shellExecutor.execute(ShellExecutor.Command.check_su_binary) != null) {
            ret = true;
        }

        return ret;
    }
}
