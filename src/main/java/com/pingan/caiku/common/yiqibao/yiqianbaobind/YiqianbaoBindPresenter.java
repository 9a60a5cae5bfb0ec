/*
 * Looks up the account bound to a mid. The model posts the request, and the view's loading dialog
 * opens on start and closes on success or failure. A non-empty success body is parsed with Gson
 * into a YiqianbaoBindBean. Code "1" forwards data.customerId to the view; any other code shows
 * msg and forwards null.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaobind;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.GsonUtil;
import com.pingan.caiku.common.util.ToastUtil;

public class YiqianbaoBindPresenter {
    private IYiqianbaoBindModel model;
    private IYiqianbaoBindView view;
    public YiqianbaoBindPresenter(IYiqianbaoBindView iYiqianbaoBindView){
        this.model = new YiqianbaoBindModel();
        this.view = iYiqianbaoBindView;
    }

    public void getBindedYiqianbaoAccount(String mid) {
        model.getBindedYiqianbaoAccount(mid, new HttpUtil.StringHttpStatusListener() {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                    view.showLoadingDialog();
            }

            @Override
            public void onSuccess(int taskId, Object userData, String response) {
                view.closeLoadingDialog();
                if (TextUtils.isEmpty(response)){
                    view.queryMessageError("返回的参数错误");
                    return;
                }
                Gson gson = GsonUtil.getInstance();
                try {
                    YiqianbaoBindBean yiqianbaoBindBean = gson.fromJson(response, YiqianbaoBindBean.class);
                    if ("1".equals(yiqianbaoBindBean.code)){
                        YiqianbaoBindBean.DataBean data = yiqianbaoBindBean.data;
                        // With code "1" but no data, the view gets neither a customer id nor an
                        // error after the dialog closes.
                        if (data != null){
                            view.getBindedYiqianbaoAccount(data.customerId);
                        }
                    }else {
                        view.queryMessageError(yiqianbaoBindBean.msg);
                        view.getBindedYiqianbaoAccount(null);
                    }
                } catch (Exception e) {
                    ToastUtil.showCenterToast(CaiKuApplicationLike.getInstance().getApplication().getApplicationContext(), "返回参数异常");
                }
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.closeLoadingDialog();
                // An empty failure body closes the dialog without any message.
                if (!TextUtils.isEmpty(response)){
                    view.queryMessageError(response);
                }
            }
        });
    }
}
