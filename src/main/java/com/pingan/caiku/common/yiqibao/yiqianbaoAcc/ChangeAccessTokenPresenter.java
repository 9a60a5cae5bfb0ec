/*
 * Runs the access-token exchange for a view. It asks the model to post the request, shows the
 * loading dialog on start and closes it on success or failure. A non-empty success body is parsed
 * with Gson into a ChangeAccessTokenBean. Each outcome code maps to queryMessageError or
 * isBindedYiqibao, and the caller's type is passed to isBindedYiqibao unchanged.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.GsonUtil;
import com.pingan.caiku.common.util.ToastUtil;

public class ChangeAccessTokenPresenter {
     private IChangeAccessTokenModel model;
     private IChangeAccessTokenView view;

     public ChangeAccessTokenPresenter(IChangeAccessTokenView iChangeAccessTokenView){
         this.model = new ChangeAccessTokenModel();
         this.view = iChangeAccessTokenView;
     }


    /**
     * The type argument is never sent with the request; it only comes back to the view.
     */
    public void changeAccessToken(final String token, String mid, final String type) {
        model.changeAccessToken(mid,token, new HttpUtil.StringHttpStatusListener() {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.showLoadingDialog();
            }

            @Override
            public void onSuccess(int taskId, Object userData, String response) {
                view.closeLoadingDialog();
                if (TextUtils.isEmpty(response)){
                    view.queryMessageError("返回的参数异常");
                    return;
                }
                Gson gson = GsonUtil.getInstance();
                try {
                    ChangeAccessTokenBean changeAccessTokenBean = gson.fromJson(response, ChangeAccessTokenBean.class);
                    ChangeAccessTokenBean.TokenBean data = changeAccessTokenBean.data;
                    // Outcome mapping: code "1" with rCode "1000" reports bound with the access
                    // token, while "1" with any other rCode shows rMemo. "010105" reports unbound
                    // with no message, "2001" shows msg and reports unbound, and any other code
                    // only shows msg.
                    if ("1".equals(changeAccessTokenBean.code)){
                        if ("1000".equals(data.rCode)){
                            view.isBindedYiqibao(data.accessToken,true,type);
                        }else {
                            view.queryMessageError(data.rMemo);
                        }
                    }else if ("010105".equals(changeAccessTokenBean.code)){
                        view.isBindedYiqibao(null,false,type);
                    }else if ("2001".equals(changeAccessTokenBean.code)){//易签宝返回的异常,该接口本身也返回一个code,1为正常,2001为易签宝返回
                        view.queryMessageError(changeAccessTokenBean.msg);
                        view.isBindedYiqibao(null,false,type);
                    }else {
                        view.queryMessageError(changeAccessTokenBean.msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showCenterToast(CaiKuApplicationLike.getInstance().getApplication().getApplicationContext(), "返回参数异常");
                }
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.closeLoadingDialog();
                // An empty failure body closes the dialog but shows no message.
                if (!TextUtils.isEmpty(response)){
                    view.queryMessageError(new String(response));
                }
            }
        });
    }
}
