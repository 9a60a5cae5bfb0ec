/*
 * Connects the search view to the model. Each key becomes one request, whose listener shows a
 * loading dialog on start and closes it on success, error or failure. On success the response is
 * parsed and passed to the view with the same key for highlighting. Errors and failures clear the
 * list through queryError or queryFailure.
 */
package com.pingan.caiku.common.kit.department.search;

import com.pingan.caiku.common.kit.department.DepartmentUtil;
import com.pingan.caiku.common.net.HttpUtil;

class DepartmentSearchPresenter implements DepartmentSearchContract.Presenter{

    private final IDepartmentSearchModel model;
    private final DepartmentSearchContract.View view;

    DepartmentSearchPresenter(IDepartmentSearchModel model, DepartmentSearchContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void searchDepartments(final String key) {
        // The listener is built with the view, and each callback logs a message before updating
        // the view.
        model.searchPayees(key, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("搜索 部门 数据成功!");
                view.closeLoadingDialog();
                // The key from this request is passed back, so the highlighting matches the text
                // that produced these results.
                view.showDepartments(DepartmentUtil.parseDepartments(data), key);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("搜索 部门 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.queryError(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("搜索 部门 失败!" + mResponse);
                view.closeLoadingDialog();
                view.queryFailure();
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始搜索 部门 ...");
                view.showLoadingDialog();
            }

        });
    }
}
