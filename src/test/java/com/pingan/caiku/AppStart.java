package com.pingan.caiku;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start program ({@code mvn -q test -Dtest=AppStart}): starts the stand-ins, then launches the app
 * from its manifest application and SplashActivity as a launcher does, and prints each screen and its visible
 * texts: splash, the guide on a first run (its last page's button is pressed), the login screen. It fills no field.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() {
        CaikuBackend backend = TestSupport.startStandIns();
        System.out.println("== Caiku backend stand-in: " + backend.baseUrl());
        System.out.println("   seeded users (password caiku2026): 13800000001 (平安科技), 13800000002 (平安科技, 平安银行), 13800000003 (平安银行)");
        try {
            // the user accepts the permission request (storage, phone, location)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            print(screen);
            screen = TestSupport.nextActivity(15000);
            print(screen);
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                TestSupport.idle();
                System.out.println("   (last guide page: press its enter button)");
                pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn).performClick();
                screen = TestSupport.nextActivity(15000);
                print(screen);
                screen = TestSupport.nextActivity(15000);
                print(screen);
            }
        } finally {
            TestSupport.stopStandIns();
        }
    }

    private static void print(Activity activity) {
        TestSupport.idle();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        View content = activity.findViewById(android.R.id.content);
        System.out.println("   texts: " + TestSupport.visibleTexts(content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("   dialog: " + TestSupport.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }
}
