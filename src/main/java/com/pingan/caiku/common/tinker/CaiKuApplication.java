package com.pingan.caiku.common.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 清单中的 Application: Tinker 的加载入口, 实际逻辑委托给 CaiKuApplicationLike
 */
public class CaiKuApplication extends TinkerApplication {

    public CaiKuApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pingan.caiku.common.tinker.CaiKuApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
