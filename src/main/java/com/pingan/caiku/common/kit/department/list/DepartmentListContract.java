/*
 * Pairs a list view that shows loading state and the departments with a presenter that starts the
 * frequent-department query.
 */
package com.pingan.caiku.common.kit.department.list;

import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.common.kit.department.DepartmentBean;

import java.util.List;

interface DepartmentListContract {

  interface View extends LoadingBaseView {

    void showDepartments(List<DepartmentBean> departmentHistories);
  }

  interface Presenter {

    void queryFrequentDepartments();
  }
}
