package com.pingan.caiku.common.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Tinker 热修复的安装(只安装一次)
 */
public class TinkerManager {
    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                DefaultTinkerResultService.class,
                new UpgradePatch());
        isInstalled = true;
    }
}
