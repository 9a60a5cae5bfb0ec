/*
 * Groups the delete-screen contracts: the presenter accepts a type and release id, and the view
 * toggles a loading dialog and receives either success data or an error text.
 */
package com.pingan.caiku.main.fragment.message.delete;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

/**
 * 消息删除特征协议
 * <p/>
 */
public class MessageDeleteContact {
    public interface DeletePresenter extends BasePresenter {
        void deleteMessage(String type, String releaseId);
    }

    public interface View extends CommonBaseView {
        void showLoadingDialog();
        void closeLoadingDialog();
        void onDeleteMessageSuccess(String data);
        void onDeleteFailed(String errMag);
    }
}
