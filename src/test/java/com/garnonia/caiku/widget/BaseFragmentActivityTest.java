package com.garnonia.caiku.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.garnonia.caiku.common.app.BaseService;
import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.widget.app.BaseFragmentActivity;
import com.garnonia.caiku.widget.util.ActivityPropertiesUtil;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CaikuManager's session, the service base and the toolbar screen base of the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    public static class ToolbarActivity extends BaseFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ck_widget_common_activity_template_layout);
        }

        @Override
        protected Toolbar getCustomToolBar() {
            return (Toolbar) findViewById(R.id.common_toolbar);
        }

        @Override
        protected boolean needMoveTaskToBack() {
            return true;
        }
    }

    public static class NoToolbarActivity extends ToolbarActivity {
        @Override
        protected Toolbar getCustomToolBar() {
            return null;
        }
    }

    public static class TestService extends BaseService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        Field instance = CaikuManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh session for this test's application
        CaikuManager.init(new CaikuManager.Builder(RuntimeEnvironment.getApplication()).userId("u100").userText("张三"));
    }

    @Test
    public void sessionAndToolbarScreen() {
        CaikuManager manager = CaikuManager.get();
        assertEquals("财酷", manager.getName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(manager.getCacheDirPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(manager.getCacheDirPath().endsWith("/Android/data/com.pingan.caiku/cache/u100"));
        manager.setUserId("u200");
        assertTrue(manager.getCacheDirPath().endsWith("/Android/data/com.pingan.caiku/cache/u200"));

        ToolbarActivity activity = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the delayed toolbar margin fix
        int statusBar = ActivityPropertiesUtil.getStatusBarHeight(activity);
        assertEquals((int) Math.ceil(statusBar / 2.0),
                ((ViewGroup.MarginLayoutParams) activity.getCustomToolBar().getLayoutParams()).topMargin);
        assertSame(activity, manager.getCurrentActivity());
        assertEquals(ToolbarActivity.class, manager.getStackTopClass());
        assertSame(activity.findViewById(R.id.common_toolbar), activity.getCustomToolBar());

        activity.showShortText("已保存");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        manager.finishAllActivities();
        assertTrue(activity.isFinishing());

        final List<String> received = new ArrayList<>();
        Robolectric.setupService(TestService.class).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.pingan.caiku.CRASH_UPLOADED"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pingan.caiku.CRASH_UPLOADED"));
        TestSupport.idle();
        assertEquals(Arrays.asList("com.pingan.caiku.CRASH_UPLOADED"), received);
    }

    @Test
    public void screenWithoutToolbarIsRejected() {
        try {
            Robolectric.buildActivity(NoToolbarActivity.class).setup();
            fail("a toolbar screen without toolbar was accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("getCustomToolBar()"));
        }
    }
}
