package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.fragment.WebFragment;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.my.setting.SettingActivity;
import com.pingan.caiku.main.my.setting.suggestion.SuggestionActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Settings: feedback, share through the WeChat/QQ stand-ins, clear cache, about, logout. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingJobsTest extends MyTestBase {

    @Test
    public void feedbackIsSavedOnTheServer() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.tv_suggestion);
        Intent next = shadowOf(setting).getNextStartedActivity();
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.et_suggestion)).setText("审批提醒再早一点");
        click(activity, R.id.btn_done);
        awaitToast("感谢您的反馈!");
        assertTrue(activity.isFinishing());
        assertEquals("审批提醒再早一点", BackendMy.my(backend, user).feedback.get(0));
    }

    @Test
    public void emptyOrTooLongFeedbackIsRefusedByTheApp() {
        SuggestionActivity activity = Robolectric.setupActivity(SuggestionActivity.class);
        click(activity, R.id.btn_done);
        awaitToast("反馈信息不能为空!");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            text.append('字');
        }
        EditText et = (EditText) activity.findViewById(R.id.et_suggestion);
        et.setFilters(new android.text.InputFilter[0]);
        et.setText(text);
        click(activity, R.id.btn_done);
        awaitToast("反馈内容不能超过200字!");
        assertTrue(BackendMy.my(backend, user).feedback.isEmpty());
    }

    @Test
    public void shareReportsWeChatAndQqNotInstalled() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.tv_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share_friend).performClick();
        awaitToast("在您的手机上未检测到微信!");
        click(setting, R.id.tv_share);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share_qq).performClick();
        awaitToast("分享失败!");
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        File cached = new File(setting.getExternalCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile() || cached.exists());
        click(setting, R.id.tv_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clear_cache_dialog_ok_btn).performClick();
        TestSupport.idle();
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.tv_about);
        CommonWebActivity about = startedActivity(setting, CommonWebActivity.class);
        WebView web = ((WebFragment) about.getSupportFragmentManager().findFragmentById(R.id.web_container)).getWebView();
        assertEquals("file:///" + Config.HTML_PATH + "setting/aboutus.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void logoutCallsTheServerAndOpensLogin() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (backend.log) {
                    return backend.log.toString().contains("fcsLogin/outLogin");
                }
            }
        }, 5000);
    }
}
