package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pingan.caiku.R;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryActivity;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The bank list from the server, and the search by initials that picks a bank. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BankCategoryJobTest extends MyTestBase {

    private static RecyclerView awaitList(final BankCategoryActivity activity, final int rows) {
        final RecyclerView[] list = new RecyclerView[1];
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = (RecyclerView) activity.findViewById(R.id.rv_common_list);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
            }
        }, 5000);
        layout(list[0]);
        return list[0];
    }

    @Test
    public void bankIsFoundByItsInitialsAndChosen() {
        BankCategoryActivity activity = Robolectric.setupActivity(BankCategoryActivity.class);
        awaitList(activity, 8);
        click(activity, R.id.search_bar);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("ZS");
        RecyclerView found = awaitList(activity, 1);
        found.getChildAt(0).findViewById(R.id.content_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("308", shadowOf(activity).getResultIntent().getStringExtra(BankCategoryActivity.RESULT_BANK_ID));
        assertEquals("招商银行", shadowOf(activity).getResultIntent().getStringExtra(BankCategoryActivity.RESULT_BANK_NAME));
    }
}
