/*
 * Pairs the search presenter, which takes a key, with the view, which gets the results and that
 * key, a failure, or an error message.
 */
package com.pingan.caiku.common.kit.department.search;

import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.common.kit.department.DepartmentBean;

import java.util.List;

interface DepartmentSearchContract {

    interface View extends LoadingBaseView{

        void showDepartments(List<DepartmentBean> departments, String key);

        void queryFailure();

        void queryError(String errMsg);
    }

    interface Presenter{
        void searchDepartments(String key);
    }
}
