package com.garnonia.caiku.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** SD card checks, recursive delete (ClearCacheManager) and the resource-package unzip (SplashActivity). */
@RunWith(RobolectricTestRunner.class)
public class FileAndZipUtilTest {
    private final List<String> mEvents = new ArrayList<>();

    private ZipUtil.UnzipListener listener() {
        return new ZipUtil.UnzipListener() {
            @Override
            public void onStart() {
                mEvents.add("start");
            }

            @Override
            public void onFailed(String errMsg, Throwable t) {
                mEvents.add("failed");
            }

            @Override
            public void onSuccess(String destPath) {
                mEvents.add("success " + destPath);
            }
        };
    }

    private Callable<Boolean> finished(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mEvents.size() >= count;
            }
        };
    }

    @Test
    public void sdCardAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(FileUtil.checkSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtil.checkSDCard());
        assertTrue(FileUtil.getAppExternalStorageDirectory(app).endsWith("/Android/data/" + app.getPackageName()));

        File dir = new File(app.getCacheDir(), "clear/a/b");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "f.txt").toPath(), new byte[]{1, 2});
        assertTrue(FileUtil.deleteFileOrDirectory(new File(app.getCacheDir(), "clear").getPath()));
        assertFalse(new File(app.getCacheDir(), "clear").exists());
        assertFalse(FileUtil.deleteFileOrDirectory(null));
        assertEquals(19, TimeUtil.formatTime(0L).length());
    }

    @Test
    public void unzipOnWorkerThenMainThread() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("www/index.html"));
        zip.write("<html/>".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        String dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "resource").getPath();

        ZipUtil.asyncUnzip(new ByteArrayInputStream(bytes.toByteArray()), dest, listener());
        TestSupport.idleUntil(finished(2), 5000);
        assertEquals("[start, success " + dest + "]", mEvents.toString());
        assertEquals("<html/>", new String(Files.readAllBytes(new File(dest, "www/index.html").toPath()), "UTF-8"));

        mEvents.clear();
        ZipUtil.asyncUnzip(new ByteArrayInputStream("not a zip".getBytes("UTF-8")), dest, listener());
        TestSupport.idleUntil(finished(2), 5000);
        assertEquals("[start, failed]", mEvents.toString());
    }
}
