package com.garnonia.caiku.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.caiku.widget.util.AmountInputFilter;
import com.garnonia.caiku.widget.util.BitmapUtil;
import com.garnonia.caiku.widget.util.NotificationUtil;
import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.garnonia.caiku.widget.view.dialog.CustomToast;
import com.garnonia.caiku.widget.view.list.CustomLettersListView;
import com.garnonia.caiku.widget.view.navigation.AppBarStateChangeListener;
import com.garnonia.caiku.widget.view.navigation.CustomNavigationView;

import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Toast, letters index, money filter, photo compression, notification, app-bar states,
 * dialog base and navigation bar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {
    private final List<String> mEvents = new ArrayList<>();

    private static String filter(AmountInputFilter filter, String old, String typed) {
        CharSequence out = filter.filter(typed, 0, typed.length(), new SpannableStringBuilder(old), old.length(), old.length());
        return out == null ? old + typed : old + out;
    }

    @Test
    public void toastAndAmountFilter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Toast first = CustomToast.makeText(activity, "保存成功", Toast.LENGTH_SHORT);
        first.show();
        CustomToast.showShortText(activity, "提交成功");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue("one toast at a time", shadowOf(first).isCancelled());
        Toast latest = ShadowToast.getLatestToast();
        assertEquals("提交成功", ((TextView) ((LinearLayout) latest.getView()).getChildAt(0)).getText().toString());
        // an icon the caller still shows stays usable after the toast goes
        BitmapDrawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        CustomToast.makeText(activity, "已保存", icon, Toast.LENGTH_SHORT).show();
        CustomToast.dismiss();
        assertFalse(icon.getBitmap().isRecycled());

        AmountInputFilter filter = new AmountInputFilter(13, 2);
        assertEquals("0.", filter(filter, "", "."));
        assertEquals("12.", filter(filter, "12", "."));
        assertEquals("12.50", filter(filter, "12.5", "0"));
        assertEquals("12.50", filter(filter, "12.50", "1"));
        assertEquals("1234567890123", filter(filter, "1234567890123", "4"));
        assertEquals("88.8", filter(filter, "", "88.8"));
    }

    @Test
    public void navigationLettersAppBarAndDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomNavigationView navigation = new CustomNavigationView(activity, null);
        navigation.setCenterTextViewContent("发起报销");
        navigation.setOnNavigationLeftImageViewListener(new CustomNavigationView.OnNavigationLeftImageViewListener() {
            @Override
            public void onLeftImageView(View v) {
                mEvents.add("back");
            }
        });
        Button right = navigation.getRightButton();
        assertEquals(View.GONE, right.getVisibility());
        navigation.getChildAt(0).performClick();

        CustomLettersListView letters = new CustomLettersListView(activity);
        letters.setOnLetterChangedListener(new CustomLettersListView.OnLetterChangedListener() {
            @Override
            public void onLetterChangedListener(String letter) {
                mEvents.add(letter);
            }
        });
        activity.setContentView(letters, new FrameLayout.LayoutParams(100, 270));
        letters.layout(0, 0, 100, 270);
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 15, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 265, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 265, 0));

        AppBarStateChangeListener appBar = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                mEvents.add(state.name());
            }
        };
        AppBarLayout layout = new AppBarLayout(activity);
        appBar.onOffsetChanged(layout, 0);
        appBar.onOffsetChanged(layout, 0);

        BaseCustomDialog dialog = new BaseCustomDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEvents.add("click " + ((TextView) v).getText());
            }
        }) {
            @Override
            protected int getLayoutId() {
                return R.layout.ck_widget_activity_choose_string_center_popup;
            }

            @Override
            protected List<Integer> getConcernedIds() {
                return Arrays.asList(R.id.ok_tv);
            }

            @Override
            protected void initView(View view) {
                ((TextView) view.findViewById(R.id.ok_tv)).setText("保存");
            }
        };
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_tv).performClick();
        dialog.findViewById(R.id.cancel_tv).performClick();
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        assertEquals(Arrays.asList("back", "B", "#", "FULL", "click 保存"), mEvents);
    }

    @Test
    public void bitmapCompressAndNotification() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bitmap bitmap = BitmapUtil.createBitmapFromFile(photo.getPath());
        assertEquals(400, bitmap.getWidth());
        final File dest = new File(activity.getCacheDir(), "upload/photo.jpg");
        BitmapUtil.compressAsync(bitmap, dest.getPath(), 2000000L, new BitmapUtil.OnCompressResultListener() {
            @Override
            public void onCompressComplete(boolean ok, String destPath) {
                mEvents.add(ok + " " + destPath);
            }

            @Override
            public void onCompressFailed(String filePathDest, Exception e) {
                mEvents.add("failed");
            }
        });
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mEvents.isEmpty();
            }
        }, 5000);
        assertEquals("true " + dest.getPath(), mEvents.get(0));
        assertTrue(dest.length() > 0);
        File small = new File(activity.getCacheDir(), "upload/small.jpg");
        assertTrue(BitmapUtil.compress(BitmapUtil.createBitmapFromFile(photo.getPath()), small.getPath(), 1000L));
        assertTrue(BitmapFactory.decodeFile(small.getPath()).getWidth() < 400);

        NotificationUtil.showNotification(activity, 9, "财酷", "报销单已提交", android.R.drawable.ic_dialog_info,
                android.R.drawable.ic_dialog_info, null);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(9);
        assertEquals("财酷", shadowOf(notification).getContentTitle());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
