/*
 * Runs the frequent-department query and turns its callbacks into view updates.
 * queryFrequentDepartments passes a listener to the model. onStart shows the loading dialog; onOk,
 * onError and onFailure each close it, and only onOk parses the response and pushes the list to
 * the view.
 */
package com.pingan.caiku.common.kit.department.list;

import com.pingan.caiku.common.kit.department.DepartmentBean;
import com.pingan.caiku.common.kit.department.DepartmentUtil;
import com.pingan.caiku.common.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

class DepartmentListPresenter implements DepartmentListContract.Presenter {

  private final IDepartmentListModel model;
  private final DepartmentListContract.View view;

  DepartmentListPresenter(IDepartmentListModel model, DepartmentListContract.View view) {
    this.model = model;
    this.view = view;
  }

  @Override
  public void queryFrequentDepartments() {
    model.queryFrequentPayees(new HttpUtil.SimpleOnHttpStatusListener(view) {
      @Override
      public void onOk(int mTaskId, Object mUserData, String data) {
        view.log().d("查询 常用收款人 数据成功!");
        view.closeLoadingDialog();
        // parseDepartments returns null for an empty or unparseable body, and the adapter then
        // shows no rows at all, not even the header.
        view.showDepartments(DepartmentUtil.parseDepartments(data));
      }

      @Override
      public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
        view.log().e("查询 常用收款人 出错! code=" + errCode + ", msg=" + errMsg);
        view.closeLoadingDialog();
      }

      @Override
      public void onFailure(int mTaskId, Object mUserData, String mResponse) {
        view.log().e("查询 常用收款人 失败!" + mResponse);
        view.closeLoadingDialog();
      }

      @Override
      public void onStart(int mTaskId, Object mUserData) {
        view.log().d("开始查询 常用收款人 ...");
        view.showLoadingDialog();
      }
    });
  }

  private List<DepartmentBean> mock() {
    List<DepartmentBean> departments = new ArrayList<>(5);
    for (int i = 0; i < 5; i++) {
      DepartmentBean department = new DepartmentBean();
      department.setDepartmentId(String.valueOf(i));
      department.setDepartmentName("示例部门" + i);
      departments.add(department);
    }
    return departments;
  }
}
