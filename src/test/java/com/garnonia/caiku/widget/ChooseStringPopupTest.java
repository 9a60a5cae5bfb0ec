package com.garnonia.caiku.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.widget.ui.activity.ChooseStringBottomPopupActivity;
import com.garnonia.caiku.widget.ui.activity.ChooseStringCenterPopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The choose-string popups as StartReimbursementStep1/3Fragment and AddLoanActivity open them. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStringPopupTest {
    private static final ArrayList<String> DATAS = new ArrayList<>(Arrays.asList("差旅费", "交通费", "餐费"));

    @Before
    public void setUp() {
        CaikuManager.init(new CaikuManager.Builder(RuntimeEnvironment.getApplication()));
    }

    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bottomPopupReturnsTappedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseStringBottomPopupActivity.class)
                .putStringArrayListExtra(ChooseStringBottomPopupActivity.KEY_DATAS, DATAS);
        Activity activity = Robolectric.buildActivity(ChooseStringBottomPopupActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.string_item_recyclerview);
        assertEquals("交通费", ((TextView) list.getChildAt(1).findViewById(R.id.item_content_tv)).getText().toString());
        tapRow(list, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("POSITION", -1));

        Activity cancelled = Robolectric.buildActivity(ChooseStringBottomPopupActivity.class, intent).setup().get();
        cancelled.findViewById(R.id.fragment_dialog_layout).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void centerPopupReturnsCheckedPositions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseStringCenterPopupActivity.class)
                .putStringArrayListExtra(ChooseStringCenterPopupActivity.KEY_DATAS, DATAS)
                .putExtra(ChooseStringCenterPopupActivity.KEY_CHOICE_TYPE, ChooseStringCenterPopupActivity.CHOICE_TYPE_MULTI);
        Activity activity = Robolectric.buildActivity(ChooseStringCenterPopupActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.string_item_recyclerview);
        tapRow(list, 0);
        tapRow(list, 2);
        activity.findViewById(R.id.ok_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Integer> positions = shadowOf(activity).getResultIntent()
                .getIntegerArrayListExtra(ChooseStringCenterPopupActivity.KEY_POSITIONS);
        assertEquals(Arrays.asList(0, 2), new ArrayList<>(new java.util.TreeSet<>(positions)));
    }

    @Test
    public void missingDataIsRejected() {
        try {
            Robolectric.buildActivity(ChooseStringBottomPopupActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChooseStringBottomPopupActivity.class)).setup();
            fail("opened without KEY_DATAS");
        } catch (IllegalArgumentException expected) {
            assertEquals("Recv intent datas is null.", expected.getMessage());
        }
    }
}
