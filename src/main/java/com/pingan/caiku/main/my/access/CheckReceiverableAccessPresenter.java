/*
 * Asks the server whether the user has access and turns the reply into a yes or no on the view.
 * This presenter builds its own CheckReceiverableAccessModel instead of receiving one. Any ok
 * reply counts as access, and its body is ignored. Server errors and request failures both report
 * failure.
 */
package com.pingan.caiku.main.my.access;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <CheckReceiverableAccess presenter>
 *
 */
public class CheckReceiverableAccessPresenter implements CheckReceiverableAccessContract.Presenter {

    private ICheckReceiverableAccessModel model;
    private CheckReceiverableAccessContract.View view;

    public CheckReceiverableAccessPresenter(CheckReceiverableAccessContract.View view) {
        this.view = view;
        model = new CheckReceiverableAccessModel();
    }

    /**
     * 检查用户是否开通权限
     */
    @Override
    public void checkReceiverableAccess() {
        // The anonymous listener reads the presenter's view field, so each callback checks it for
        // null before use.
        model.checkReceiverableAccess(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {

            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                if (view != null)
                    view.onCheckAccessSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                if (view != null)
                    view.onCheckAccssFailed();
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                if (view != null) {
                    // The raw response goes to standard output rather than to the view's logger.
                    System.out.println("data---->" + response);
                    view.onCheckAccssFailed();;
                }
            }
        });
    }
}
