package com.garnonia.caiku.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** DiskCache put/get/remove as the cache managers call it, and a corrupt entry. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private DiskCache mCache;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        CaikuManager.init(new CaikuManager.Builder(app).userId("u1"));
        CaikuManager.get().setCacheDirPath(new File(app.getCacheDir(), "disk").getPath());
        mCache = new DiskCache(app);
    }

    @Test
    public void putGetRemove() {
        ArrayList<String> banks = new ArrayList<>(Arrays.asList("工商银行", "建设银行"));
        assertTrue(mCache.put("bank_category", banks));
        assertEquals(banks, mCache.<ArrayList<String>>get("bank_category"));
        assertTrue(mCache.remove("bank_category"));
        assertNull(mCache.get("bank_category"));
    }

    @Test
    public void corruptEntryReadsAsNull() throws Exception {
        assertTrue(mCache.put("draft", "saved draft"));
        FileOutputStream out = new FileOutputStream(new File(mCache.getCachePath(), MD5Util.MD5("draft") + ".0"));
        out.write("not a serialized object".getBytes("UTF-8"));
        out.close();
        assertNull(mCache.get("draft"));
    }
}
