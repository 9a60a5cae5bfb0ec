package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.main.my.loan.MyLoanActivity;
import com.pingan.caiku.main.my.magicmirror.MagicMirrorActivity;
import com.pingan.caiku.main.my.setting.SettingActivity;
import com.pingan.caiku.main.my.userinfo.UserInfoActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;

/** After logging in, the main screen's "My" tab opens each screen of this area. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyTabEntryTest extends MyTestBase {

    private static String opened(MainActivity main, int id) {
        click(main, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void myTabOpensLoansMirrorSettingsAndUserInfo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.selectTab(MainActivity.TAB_MY);
        final View receivables = main.findViewById(R.id.v_receivables_ll);
        TestSupport.idleUntil(() -> receivables.getVisibility() == View.VISIBLE, 5000); // the user may confirm receipts
        assertEquals(MyLoanActivity.class.getName(), opened(main, R.id.v_my_loan));
        assertEquals(MagicMirrorActivity.class.getName(), opened(main, R.id.v_my_magic_mirror));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.btn_settings));
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.iv_head));
    }

    @Test
    public void receivablesStayHiddenWithoutTheRight() {
        BackendMy.my(backend, user).remitAccess = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.selectTab(MainActivity.TAB_MY);
        TestSupport.idleUntil(() -> backend.log.toString().contains("appRemitConfirm/queryRemitAccess"), 5000);
        TestSupport.idle();
        assertEquals(View.GONE, main.findViewById(R.id.v_receivables_ll).getVisibility());
    }
}
