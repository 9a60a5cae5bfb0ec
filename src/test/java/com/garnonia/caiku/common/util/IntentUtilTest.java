package com.garnonia.caiku.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Navigation helpers; a fragment's request comes back to that fragment (MainFragment, ChangeAccountFragment). */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

    public static class ResultFragment extends Fragment {
        String result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = requestCode + ":" + resultCode + ":" + data.getStringExtra("city");
        }
    }

    @Test
    public void startsWithExtrasAndDeliversFragmentResult() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("KEY", "v");
        IntentUtil.startActivityForResult(activity, Activity.class, extras, 3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals("v", started.intent.getExtras().getString("KEY"));

        ResultFragment fragment = new ResultFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        IntentUtil.startActivityForResult(fragment, Activity.class, null, 7);
        Intent forFragment = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(forFragment, Activity.RESULT_OK, new Intent().putExtra("city", "深圳"));
        assertEquals("7:-1:深圳", fragment.result);

        IntentUtil.view(activity, Uri.parse("http://127.0.0.1/download"), null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/download", view.getDataString());
        IntentUtil.install(activity, "/sdcard/caiku.apk");
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }
}
