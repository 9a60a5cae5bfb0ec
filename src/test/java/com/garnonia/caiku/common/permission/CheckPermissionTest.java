package com.garnonia.caiku.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pingan.caiku.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** CheckPermission.request as SplashActivity / StartConsumeActivity call it, granted and denied. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {
    private final List<String> mResults = new ArrayList<>();
    private final PermissionResultListener mListener = new PermissionResultListener() {
        @Override
        public void onGranted() {
            mResults.add("granted");
        }

        @Override
        public void onDenied(List<String> permissions) {
            mResults.add("denied " + permissions);
        }
    };
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        Field instance = CheckPermission.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton keeps the application of an earlier test
        mApp = RuntimeEnvironment.getApplication();
    }

    private CheckPermissionActivity requestLocation() {
        CheckPermission.getInstance(mApp).request(new PermissionOptions.Builder()
                .setRationalMessage("财酷需要定位权限来获取您的位置")
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION).build(), mListener);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("CheckPermissionActivity not started", started);
        assertEquals(CheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CheckPermissionActivity.class, started).setup().get();
    }

    @Test
    public void grantedAtOnceOrThroughTheActivity() {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckPermission.getInstance(mApp).request(new PermissionOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), mListener);
        assertEquals("[granted]", mResults.toString());
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());

        CheckPermissionActivity activity = requestLocation();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted, granted]", mResults.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedShowsDialogThenReportsDenied() {
        CheckPermissionActivity activity = requestLocation();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("[denied [android.permission.ACCESS_COARSE_LOCATION]]", mResults.toString());
        assertTrue(activity.isFinishing());
    }
}
