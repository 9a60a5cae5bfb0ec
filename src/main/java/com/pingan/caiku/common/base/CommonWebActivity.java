package com.pingan.caiku.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.fragment.WebFragment;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.common.yiqibao.yiqianbaoAcc.IChangeAccessTokenView;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;

/**
 * H5 页面容器: 在 WebFragment 中打开 HTML_PATH 下的页面, 通过 BaseJS(NATIVE) 与页面交互, 标题栏由页面控制
 */
public class CommonWebActivity extends BaseActivity implements JSCallbackListener, IChangeAccessTokenView {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";
    private static final String PARAM_JSON = "json";
    private static final int REQ_CHOOSE_IMAGE = 1;
    private static final int REQ_SELECT_CITY = 2;

    TextView tvTitle;
    Button btnRight;
    Toolbar toolbar;

    /**
     * 订单/退改签插件完成后的页面回调(BaseJS 设置)
     */
    public String mOrderTicketCallback;

    private BaseJS js;
    private String url;
    private String titleCallback;
    private String leftCallback;
    private String rightCallback;
    private String chooseImageCallback;
    private String selectCityCallback;
    private BaseJS selectCityJs;
    private String businessParams;

    public static void start(Context context, String title, String url, String jsonParam) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_JSON, jsonParam);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        url = getIntent().getStringExtra(PARAM_URL);
        tvTitle.setText(getIntent().getStringExtra(PARAM_TITLE));
        btnRight.setVisibility(View.GONE);
        CaiKuApplicationLike.add(url);
        js = new BaseJS(this);
        js.setJsCallbackListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_container, WebFragment.getInstance(url, js, getIntent().getStringExtra(PARAM_JSON)))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        CaiKuApplicationLike.remove(url);
        super.onDestroy();
    }

    void onTitleBarTitleClick() {
        if (!Util.isEmpty(titleCallback)) {
            js.loadCallback(titleCallback, null);
        }
    }

    void onTitleBarRightButtonClick() {
        if (!Util.isEmpty(rightCallback)) {
            js.loadCallback(rightCallback, null);
        }
    }

    void onTitleBarLeftButtonClick() {
        if (!Util.isEmpty(leftCallback)) {
            js.loadCallback(leftCallback, null);
        } else {
            finish();
        }
    }

    /**
     * 页面设置标题栏: BaseJS 依次传 标题, 标题点击回调, 左按钮回调, 右按钮文字, 右按钮回调
     */
    @Override
    public void setTitleBar(final String title, final String titleCallback, final String leftCallback,
                            final String rightTitle, final String rightCallback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonWebActivity.this.titleCallback = titleCallback;
                CommonWebActivity.this.leftCallback = leftCallback;
                CommonWebActivity.this.rightCallback = rightCallback;
                if (title != null) {
                    tvTitle.setText(title);
                }
                if (Util.isEmpty(rightTitle)) {
                    btnRight.setVisibility(View.GONE);
                } else {
                    btnRight.setText(rightTitle);
                    btnRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 页面跳转: 1 打开新页面, 2 替换当前页面, 其它 关闭当前页面
     */
    @Override
    public void redirect(final String url, final int tag, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tag == 1 || tag == 2) {
                    start(CommonWebActivity.this, "", url, message);
                    if (tag == 2) {
                        finish();
                    }
                } else {
                    if (!Util.isEmpty(url) && CaiKuApplicationLike.isBack(url)) {
                        CaiKuApplicationLike.remove(url);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void editConsume(String json, String isJustSave) {
        Intent intent = new Intent(this, StartConsumeActivity.class);
        try {
            JSONObject object = JSON.parseObject(json);
            intent.putExtra("orderId", object.getString("id"));
        } catch (Exception e) {
            log().e("编辑消费参数错误: " + json, e);
        }
        startActivity(intent);
    }

    @Override
    public void previewImage(String[] paths, int position, int type, String title) {
        ImagePreviewActivity.start(this, paths, position, type);
    }

    @Override
    public void addConsume(String type, String isJustSave) {
        startActivity(new Intent(this, StartConsumeActivity.class));
    }

    @Override
    public void reEditReimbursement(String expenseNo, String type, String isJustSave) {
        Intent intent = new Intent(this, StartReimbursementActivity.class);
        intent.putExtra(StartReimbursementActivity.KEY_EXPENSE_NO, expenseNo);
        startActivity(intent);
    }

    @Override
    public void chooseImage(int currentCount, String callback) {
        chooseImageCallback = callback;
        ChooseImageActivity.startForResult(this, REQ_CHOOSE_IMAGE, currentCount);
    }

    @Override
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebFragment fragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
                if (fragment != null && fragment.getWebView() != null) {
                    fragment.getWebView().loadUrl(url);
                }
            }
        });
    }

    /**
     * 页面选择城市: 结果城市名交给回调
     */
    public void selectCity(BaseJS js, String callback) {
        selectCityJs = js;
        selectCityCallback = callback;
        CitySelectorActivity.startForResult(this, REQ_SELECT_CITY);
    }

    public void setOrderDetail(String businessParams) {
        this.businessParams = businessParams;
    }

    public void setRefundAndEndorse(String businessParams) {
        this.businessParams = businessParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_CHOOSE_IMAGE && !Util.isEmpty(chooseImageCallback)) {
            String[] ids = data.getStringArrayExtra("data");
            js.loadCallback(chooseImageCallback, JSON.toJSONString(ids == null ? new String[0] : ids));
        } else if (requestCode == REQ_SELECT_CITY && selectCityJs != null) {
            String city = data.getStringExtra(CitySelectorActivity.RESULT_CITY_NAME);
            selectCityJs.loadCallback(selectCityCallback, JSON.toJSONString(city));
        }
    }

    @Override
    public void queryMessageError(String response) {
        DialogUtil.showMessageDialog(this, "提示", response);
    }

    /**
     * 易乾宝 accessToken 查询结果: 已绑定则打开订单详情/退改签插件
     */
    @Override
    public void isBindedYiqibao(String accessToken, boolean bind, String type) {
        if (!bind) {
            toast("请先绑定易乾宝账户");
            return;
        }
        try {
            org.json.JSONObject params = new org.json.JSONObject(businessParams == null ? "{}" : businessParams);
            new YiQianBaoUtil().startPluginToDetailOrRefundEndorse(this, params, accessToken, type);
            if (!Util.isEmpty(mOrderTicketCallback)) {
                js.loadCallback(mOrderTicketCallback, null);
            }
        } catch (org.json.JSONException e) {
            log().e("订单参数错误: " + businessParams, e);
            queryMessageError("订单参数错误");
        }
    }
}
