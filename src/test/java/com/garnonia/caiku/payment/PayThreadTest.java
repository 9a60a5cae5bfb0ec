package com.garnonia.caiku.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.garnonia.caiku.payment.core.Action;
import com.garnonia.caiku.payment.core.Func;
import com.garnonia.caiku.payment.pay.PayThread;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** PayThread reaches the Alipay / WeChat stand-ins and reports the result to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PayThreadTest {
    private String mResult;

    @After
    public void tearDown() {
        PayTask.setResult(null);
    }

    private String pay(PaymentType type, final String order) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Action.Two<Integer, String> callback = new Action().new Two<Integer, String>() {
            @Override
            public void invoke(Integer code, String message) {
                mResult = code + " " + message;
            }
        };
        Func.Void<List<String[]>> appIds = new Func().new Void<List<String[]>>() {
            @Override
            public List<String[]> invoke() {
                return Collections.singletonList(new String[]{"wx-app-id"});
            }
        };
        Func.Void<Object> orderInfo = new Func().new Void<Object>() {
            @Override
            public Object invoke() {
                return order;
            }
        };
        mResult = null;
        PayThread thread = new PayThread(activity, type, TransactionType.Tender, new HashMap<String, String>(),
                callback, appIds, orderInfo);
        thread.start();
        thread.join(5000);
        return mResult;
    }

    @Test
    public void alipayCancelledByDefaultPaidWhenTheAnswerSaysSo() throws Exception {
        assertEquals("-2 支付失败", pay(PaymentType.Alipay, "partner=2088&out_trade_no=T1"));
        assertEquals("partner=2088&out_trade_no=T1", PayTask.getLastOrderInfo());
        PayTask.setResult("resultStatus={9000};memo={};result={partner=2088&success=\"true\"}");
        assertEquals("0 支付成功", pay(PaymentType.Alipay, "partner=2088&out_trade_no=T2"));
        PayTask.setResult("resultStatus={8000};memo={处理中};result={}");
        assertEquals("-3 支付结果确认中", pay(PaymentType.Alipay, "partner=2088&out_trade_no=T3"));
    }

    @Test
    public void weixinNotInstalledThenSentToWeChat() throws Exception {
        String order = "{\"appId\":\"wx-app-id\",\"partnerId\":\"p1\",\"prepayId\":\"wx201\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1500000000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}";
        assertEquals("-4 应用未安装", pay(PaymentType.Weixin, order));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        assertEquals("-3 请用微信进行支付", pay(PaymentType.Weixin, order));
        Intent toWeChat = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx201", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
    }
}
