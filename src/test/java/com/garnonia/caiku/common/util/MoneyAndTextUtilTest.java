package com.garnonia.caiku.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

/** The string, money and input helpers as the reimbursement and loan screens call them. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndTextUtilTest {

    @Test
    public void stringsAndMoney() {
        assertTrue(Util.isEmpty(null) && Util.isEmpty("") && !Util.isEmpty(" "));
        assertTrue(Util.isNullOrEmpty((String) null) && Util.isNullOrEmpty(new ArrayList<String>())
                && Util.isNullOrEmpty(Collections.emptyMap()) && !Util.isNullOrEmpty("a"));

        assertEquals("1,234,567.90", Util.formatMoney(new BigDecimal("1234567.895"), true, 2));
        assertEquals("0.00", Util.formatMoney(new BigDecimal("0.00"), true, 2));
        assertEquals("-12.35", Util.formatMoney(new BigDecimal("-12.345"), true, 2));
        assertEquals("1234.50", Util.formatMoney(new BigDecimal("1234.5"), false, 2));

        assertTrue(Util.isDigit("12", 0, 2) && Util.isDigit("12.3", 0, 2) && Util.isDigit("0.05", 0, 2));
        assertFalse(Util.isDigit("12.345", 0, 2) || Util.isDigit("1.", 0, 2) || Util.isDigit("-1", 0, 2)
                || Util.isDigit("1a", 0, 2) || Util.isDigit("", 0, 2));

        assertFalse(Util.isAmountOverflow(Double.valueOf(9999999999999.99).toString(), "9999999999999.99"));
        assertTrue(Util.isAmountOverflow(Double.valueOf(1.0E13).toString(), "9999999999999.99"));

        assertEquals(0.3, MathUtil.add(0.1, 0.2), 0.0);
        assertEquals(0.9, MathUtil.sub(1.0, 0.1), 0.0);
        assertEquals(new BigDecimal("2500.50"), MathUtil.sub("3000.50", "500.00"));
    }

    @Test
    public void inputHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText first = new EditText(activity);
        EditText second = new EditText(activity);
        first.setText("300");
        second.setText("12.5");
        TextEditUtils.setSelectionLast(first, second);
        assertEquals(3, first.getSelectionStart());
        assertEquals(4, second.getSelectionStart());

        activity.setContentView(first);
        Util.showSoftInput(first);
        assertTrue(first.hasFocus());
        Util.hideSoftInput(first);
        Util.hideSoftInput(activity);

        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (47 * density + 0.5f), DensityUtil.dip2px(activity, 47));
    }
}
