package com.valvabex.hybridframe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.pingan.caiku.testing.TestSupport;
import com.valvabex.hybridframe.util.Analytics;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The local event log under external storage, fed by EventRecorder and Analytics events. */
@RunWith(RobolectricTestRunner.class)
public class EventRecorderTest {

    @Test
    public void eventsAreAppendedToTodaysLogAndOldLogsTrimmed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        String label = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        File logDir = new File(Environment.getExternalStorageDirectory(), "SpileBoard/" + label + "/Log");
        assertTrue(logDir.mkdirs() || logDir.isDirectory());
        for (int day = 1; day <= 6; day++) {
            assertTrue(new File(logDir, "2020010" + day).createNewFile());
        }

        EventRecorder.init(app);
        EventRecorder.record("openPlugin", Collections.singletonMap("pluID", "B0000014"));
        Analytics.setMerchantInfo("M0001", "A0001");
        Analytics.onEvent("startPlugin", Collections.singletonMap("pluID", "B0000013"));

        final File today = new File(logDir, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        TestSupport.idleUntil(() -> today.isFile() && FileUtils.readLines(today, StandardCharsets.UTF_8).size() >= 3, 5000);
        List<String> lines = FileUtils.readLines(today, StandardCharsets.UTF_8);
        assertTrue(lines.get(0), lines.get(0).matches("\\[\\d\\d:\\d\\d:\\d\\d] initPluginBoard\\{.*}"));
        assertTrue(lines.get(0), lines.get(0).contains("networkInfo="));
        assertTrue(lines.get(1), lines.get(1).endsWith("] openPlugin{pluID=B0000014}"));
        assertTrue(lines.get(2), lines.get(2).contains("startPlugin{") && lines.get(2).contains("merchantNo=M0001")
                && lines.get(2).contains("pluID=B0000013"));

        assertEquals(5, logDir.list().length);
        assertFalse(new File(logDir, "20200101").exists());
        assertFalse(new File(logDir, "20200102").exists());
    }
}
