package com.pingan.caiku.main.my;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The "My" tests: the stand-ins started and the seeded user logged in (TestSupport); each test class is
 * annotated @LazyApplication(ON) so that the application starts after the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class MyTestBase {
    protected CaikuBackend backend;
    protected CaikuBackend.User user;

    @Before
    public void startBackendAndLogIn() {
        enableClicks();
        // a phone with external storage (the disk caches live there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = TestSupport.startBackendAndLogin();
        user = backend.users.get(TestSupport.PHONE);
    }

    @After
    public void stopBackend() {
        TestSupport.stopStandIns();
        enableClicks();
    }

    /**
     * ButterKnife debounces the binders' clicks with a static flag that a posted runnable turns back on; a test
     * ending right after a click would leave it off for the next test in this JVM, so it is turned on here.
     */
    private static void enableClicks() {
        try {
            Field again = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
            again.setAccessible(true);
            ((Runnable) again.get(null)).run();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        TestSupport.idle();
    }

    /** Lays a view out at a phone's size, as a frame would (the main looper is paused). */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The activity the app started last from {@code from}, created and shown. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the latest toast is {@code text}. */
    protected static void awaitToast(final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }
}
