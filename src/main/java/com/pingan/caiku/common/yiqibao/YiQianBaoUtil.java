/*
 * Starts the wallet plugin board once per process and then opens plugin apps: account binding, a
 * detail or refund-endorse screen, and air-ticket ordering. Each launch builds two JSON strings
 * for Portals.startApp. The first holds the user's MID and an access token. The second holds
 * business parameters and the "FCSENT-"-prefixed ckToken from acquireCKtoken. Plugin results
 * arrive through CKPluginCallback and are passed to listener fields that callers set through the
 * setters beforehand. checkThreeInfos shows the bind-ID dialog, with this object as its click
 * listener, so the dialog's buttons end up in onClick.
 */
package com.pingan.caiku.common.yiqibao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.google.gson.Gson;
import com.valvabex.hybridframe2.Callback;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.portals.CKPluginCallback;
import com.valvabex.pluginboard.portals.Portals;
import com.garnonia.caiku.common.util.AESCbcUtil;
import com.garnonia.caiku.common.util.Base64Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.GsonUtil;
import com.pingan.caiku.main.fragment.MainFragment;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class YiQianBaoUtil implements View.OnClickListener {
    public static boolean modifiedId = false;

    /**
     * Written only by the air-ticket flow's waitForApproval; holds the plugin's query string and
     * the callback still waiting for approval.
     */
    public String queryInfo = "";
    public Callback<String> mApprovalCallback;
    public IBindedYqbAccountSuccessListener mIBindedYqbSuccessListener;
    private YiqianbaoBindIdDialog mBindIdDialog;
    public IYqbBindIdListener mIYqbBindIdListener;
    public IYqbBusinessCompleteListener mIYqbBusinessCompleteListener;

    private static YiQianBaoUtil instance;
    private String mId;
    private String mId_type;

    private static final int REQUEST_CODE_CHOOSE_RELATED_APPLY = 10001;
    /**
     * Checked first by acquireCKtoken; while it is null or empty, the token is decrypted again
     * from preferences on every call.
     */
    public static String ckToken;


    public YiQianBaoUtil() {

    }

    /**
     * Runs only while CaiKuApplicationLike.isInitYiQIANBAO is false; an empty umid leaves the flag
     * unset, so a later call can still initialize.
     */
    public void initYiQianBao(BaseActivity context, String umid) {
        if (!CaiKuApplicationLike.isInitYiQIANBAO) {
            if (!TextUtils.isEmpty(umid)) {
                CaiKuApplicationLike.MID = umid;
                // MID is assigned before the board starts, and the environment config is applied
                // right after it.
                Portals.startSpileBoard(context.getApplication(), Config.YIQIBAO.ENV_SELECT, "YOUR_MERCHANT_ID", "YOUR_APP_ID", new DefaultSignature());
                changeAppListUrl("http://test5-ms.stg.wallet-one.example/mobileh5rcs/stg3", "P0000002");
                // The flag is set last, so an exception from the start calls leaves it false.
                CaiKuApplicationLike.isInitYiQIANBAO = true;
            }
        }
    }

    /**
     * 直接从app初始化
     *
     * @param context
     */
    public void initYiQianBao(Application context) {
        // Same sequence as the activity overload, but the MID comes from the Base64 value stored
        // under "sp_user_umid", decoded only when it is not empty.
        if (!CaiKuApplicationLike.isInitYiQIANBAO) {
            String basedUmId = context.getApplicationContext().getSharedPreferences("sp_user_info", 0).getString("sp_user_umid", "");
            if (!TextUtils.isEmpty(basedUmId)) {
                String umidValue = new String(Base64Util.decode(basedUmId));
                CaiKuApplicationLike.MID = umidValue;
                Portals.startSpileBoard(context, Config.YIQIBAO.ENV_SELECT, "YOUR_MERCHANT_ID", "YOUR_APP_ID", new DefaultSignature());
                changeAppListUrl("http://test5-ms.stg.wallet-one.example/mobileh5rcs/stg3", "P0000002");
                CaiKuApplicationLike.isInitYiQIANBAO = true;
            }
        }
    }


    /**
     * Maps a known base URL to a directory name and passes the name, URL and parent id to
     * ConfigManager; e.g. both init methods pass the stg3 URL, giving "stg5_stg3". A URL not
     * listed keeps the literal string "null".
     */
    private void changeAppListUrl(String currentUrl, String currentParentId) {
        String dirName = "null";
        switch (currentUrl) {
            case "https://ms.wallet-one.example/mobileh5rcs/prdtest":
                dirName = "stg5_prdtest";
                break;
            case "http://test-ms.stg.wallet-one.example:48080/mobileh5rcs/uat":
                dirName = "stg5_uat";
                break;
            case "http://test-ms.stg.wallet-one.example:48080/mobileh5rcs/stg2":
                dirName = "stg5_stg2";
                break;
            case "http://test5-ms.stg.wallet-one.example/mobileh5rcs/stg3":
                dirName = "stg5_stg3";
                break;
            case "http://test-ms.stg.wallet-one.example:48080/mobileh5rcs/stg5":
                dirName = "stg5_stg5";
                break;
            case "http://test-ms.stg.wallet-one.example:48080/mobileh5rcs/stable":
                dirName = "stg5_stable";
                break;
            case "http://p1.cdn-one.example/mobileh5rcs/uat":
                dirName = "jk_uat";
                break;
            case "http://192.168.1.150:8090/stg2":
                dirName = "150_stg2";
                break;
            case "http://192.168.1.150:8090/stg5":
                dirName = "150_stg5";
                break;
            case "http://192.168.1.150:8090/stable":
                dirName = "150_stable";
                break;
            case "http://test2-d.wallet-one.example:2080/mobileh5rcs/stg1":
                dirName = "stg2_stg1";
                break;
            case "http://test2-d.wallet-one.example:2080/mobileh5rcs/stable":
                dirName = "stg2_stable";
                break;
            case "http://p1.cdn-one.example/mobileh5rcs":
                dirName = "prd";
                break;
        }

        ConfigManager.getInstance().debugConfig(dirName, currentUrl, currentParentId);
    }


    public void setIBindedYqbSuccessListener(IBindedYqbAccountSuccessListener bindedYqbSuccessListener) {
        mIBindedYqbSuccessListener = bindedYqbSuccessListener;
    }


    /**
     * 去绑定易钱宝账户
     */
    public void startPluginGoToBindYQB(BaseActivity context) {
        // The account params carry the MID and an empty accessToken.
        JSONObject accRelationInfo = new JSONObject();
        JSONObject businessParams = new JSONObject();
        String token = acquireCKtoken(context);
        try {
            accRelationInfo.put("mid", CaiKuApplicationLike.MID);
            accRelationInfo.put("accessToken", "");
            businessParams.put("psStyle", "B");
            // If acquireCKtoken returns "", the value sent is just "FCSENT-".
            businessParams.put("ckToken", "FCSENT-" + token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Portals.startApp(context, "B0000013", "ps_001", accRelationInfo.toString(), businessParams.toString()
                , null, new CKPluginCallback() {
                    @Override
                    public void waitForApproval(String s, Callback<String> callback) {

                    }

                    @Override
                    public void onPluginCallback(String s) {
                        // An empty result only shows a toast; neither listener method is called.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(context, "系统异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = GsonUtil.getInstance();
                            try {
                                // Result code "1000" calls bindSuccessed; any other code, or JSON
                                // that fails to parse, calls bindFailed; with no listener set,
                                // nothing happens.
                                PerformBean bean = gson.fromJson(s, PerformBean.class);
                                if ("1000".equals(bean.resultCode)) {
                                    if (mIBindedYqbSuccessListener != null) {
                                        mIBindedYqbSuccessListener.bindSuccessed();
                                    }
                                } else {
                                    if (mIBindedYqbSuccessListener != null) {
                                        mIBindedYqbSuccessListener.bindFailed();
                                    }
                                }
                            } catch (Exception e) {
                                if (mIBindedYqbSuccessListener != null) {
                                    mIBindedYqbSuccessListener.bindFailed();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 获取ckid
     */
    public String acquireCKtoken(Context context) {
        // Returns "" when decryption throws, since the exception is swallowed and token keeps its
        // initial value.
        String token = "";
        if (TextUtils.isEmpty(ckToken)) {
            String baseToken = context.getSharedPreferences("sp_user_info", 0).getString("sp_user_ckid", "");
            try {
                // The stored ckid is AES-CBC ciphertext whose key comes from AESCbcUtil.getKey for
                // this context.
                token = AESCbcUtil.getInstance().AESdecrypt(baseToken, AESCbcUtil.getKey(context));
            } catch (Exception e) {
            }
        } else {
            token = ckToken;//保存的就是已解码的ckid
        }
        return token;
    }

    /**
     * 去详情,或者退保背书申请
     *
     * @param needJsonObject 为空时不启动
     * @param accessToken
     * @param type           detail是去详情 refund_endorse是退保背书申请
     */
    public void startPluginToDetailOrRefundEndorse(BaseActivity context, JSONObject needJsonObject, String accessToken, String type) {
        // Token and MID are resolved before the null check on needJsonObject, so they are computed
        // even when nothing is launched.
        String token = acquireCKtoken(context);
        String mid = "";
        mid = CaiKuApplicationLike.MID;
        // Fallback to the stored umid when MID is empty; the decoded value is used only for this
        // call and not written back to MID.
        if (TextUtils.isEmpty(mid)) {
            String basedUmId = context.getSharedPreferences("sp_user_info", 0).getString("sp_user_umid", "");
            mid = new String(Base64Util.decode(basedUmId));
        }
        try {
            JSONObject aParams = new JSONObject();
            aParams.put("mid", mid);//MID
            aParams.put("accessToken", accessToken);//accessToken 访问令牌
            JSONObject bParams = new JSONObject();
            // Any other type puts no "dest" key, but the plugin is still started.
            if ("detail".equals(type)) {
                bParams.put("dest", "B");//跳去B插件
            } else if ("refund_endorse".equals(type)) {
                bParams.put("dest", "C");//跳去退保背书申请插件
            }
            bParams.put("psStyle", "B");//样式风格,填B
            bParams.put("ckToken", "FCSENT-" + token);//ckid 风控参数，先加“FCSENT-”前缀

            if (needJsonObject != null) {
                bParams.put("protocolInfo", needJsonObject);
                Portals.startApp(context, "B0000014", "ps_001", aParams.toString(), bParams.toString()
                        , null, new CKPluginCallback() {
                            @Override
                            public void waitForApproval(String s, Callback<String> callback) {

                            }

                            @Override
                            public void onPluginCallback(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    Toast.makeText(context, "系统异常,请稍后再试", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Any non-empty result counts as success; its content is not
                                    // parsed.
                                    if (mIYqbBusinessCompleteListener != null) {
                                        mIYqbBusinessCompleteListener.businessSuccessComplete();
                                    }
                                }
                            }
                        });
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 去订机票,机票机酒业务
     */
    public void startPluginToOrderAirTicket(String accessToken, boolean isBinded, MainFragment fragment) {
        String token = null;

        // Every step uses fragment.getActivity(), so the fragment must still be attached when this
        // runs.
        token = acquireCKtoken(fragment.getActivity());

        String mid = "";
        mid = CaiKuApplicationLike.MID;
        if (TextUtils.isEmpty(mid)) {
            String basedUmId = fragment.getActivity().getSharedPreferences("sp_user_info", 0).getString("sp_user_umid", "");
            mid = new String(Base64Util.decode(basedUmId));
        }

        try {
            JSONObject aParams = new JSONObject();
            aParams.put("mid", mid);//MID
            // Unbound users get an empty accessToken, the same as the bind flow.
            if (isBinded) {
                aParams.put("accessToken", accessToken);//accessToken 访问令牌
            } else {
                aParams.put("accessToken", "");//accessToken 访问令牌
            }

            JSONObject bParams = new JSONObject();
            bParams.put("dest", "A");
            bParams.put("psStyle", "B");//样式风格,填B
            token = "FCSENT-" + token;
            bParams.put("ckToken", token);//ckid 风控参数，先加“FCSENT-”前缀

            Portals.startApp(fragment.getActivity(), "B0000014", "ps_001"
                    , aParams.toString(), bParams.toString()
                    , null, new CKPluginCallback() {
                        @Override
                        public void waitForApproval(String s, Callback<String> callback) {
                            // Keeps the query and callback in fields, then opens the travel list
                            // web page with the same query string.
                            queryInfo = s;
                            mApprovalCallback = callback;
                            CommonWebActivity.start(fragment.getActivity(), "", "consume/travelList.html", s);
                        }

                        @Override
                        public void onPluginCallback(String s) {
                            // Only an empty result is handled; a non-empty one is ignored.
                            if (TextUtils.isEmpty(s)) {
                                Toast.makeText(fragment.getActivity(), "系统异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * 校验三个特殊信息
     */
    public void checkThreeInfos(Activity context, String id, String id_type) {
        // The dialog appears when the id is empty or id_type is anything but "01"; a new dialog
        // replaces the previous reference each time.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(id_type) || !"01".equals(id_type)) {
            //弹框提示用户去绑定
            mBindIdDialog = new YiqianbaoBindIdDialog(context, this);
            mBindIdDialog.show();
        } else {//证件类型须为01
            // In the valid case with no listener set, nothing happens at all, and an open dialog
            // stays open.
            if (mIYqbBindIdListener != null) {
                if (mBindIdDialog != null && mBindIdDialog.isShowing()) {
                    mBindIdDialog.dismiss();
                }
                mIYqbBindIdListener.noNeedAgainBind();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to CrashTrail before the button id is checked.
        CrashTrail.getInstance().onClickEventEnter(v, YiQianBaoUtil.class);
        // OK dismisses the dialog and calls go2Bind only when a bind-ID listener is set; without
        // one, the button does nothing. Cancel only dismisses.
        if (v.getId() == R.id.bind_id_dialog_ok_btn) {
            if (mIYqbBindIdListener != null) {
                if (mBindIdDialog != null && mBindIdDialog.isShowing()) {
                    mBindIdDialog.dismiss();
                }
                mIYqbBindIdListener.go2Bind();
            }
        } else if (v.getId() == R.id.bind_id_dialog_cancel_btn) {
            if (mBindIdDialog != null && mBindIdDialog.isShowing()) {
                mBindIdDialog.dismiss();
            }
        }
    }

    public void setIYqbBindIdListener(IYqbBindIdListener IYqbBindIdListener) {
        this.mIYqbBindIdListener = IYqbBindIdListener;
    }

    public void setIYqbBusinessCompleteListener(IYqbBusinessCompleteListener iYqbBusinessCompleteListener) {
        this.mIYqbBusinessCompleteListener = iYqbBusinessCompleteListener;
    }

    /**
     * Receives the outcome of startPluginGoToBindYQB: success for result code "1000", failure for
     * any other code or unparsable JSON.
     */
    public interface IBindedYqbAccountSuccessListener {
        void bindSuccessed();

        void bindFailed();
    }

    /**
     * go2Bind comes from the dialog's OK button; noNeedAgainBind comes from checkThreeInfos when
     * the id and type "01" are present.
     */
    public interface IYqbBindIdListener {
        void go2Bind();

        void noNeedAgainBind();
    }

    /**
     * Fired for every non-empty result of the detail or refund-endorse plugin.
     */
    public interface IYqbBusinessCompleteListener {
        void businessSuccessComplete();
    }
}
