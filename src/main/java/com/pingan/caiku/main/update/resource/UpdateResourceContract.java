/*
 * Pairs a presenter that downloads and then unpacks a resource package with a view that shows a
 * loading dialog and gets a success or error callback for each step. Every callback carries the
 * resource version, so the view can tell which update it is about.
 */
package com.pingan.caiku.main.update.resource;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface UpdateResourceContract {

  interface View extends CommonBaseView {

    void showLoadingDialog();

    void closeLoadingDialog();

    void resourceDownloadSuccess(int resVersion, String downloadUrl, String destPath);

    void resourceDownloadError(int resVersion, String downloadUrl, String msg);

    void resourceUpdateError(int resVersion, String downloadUrl, String msg);

    void resourceUpdateSuccess(int resVersion, String destPath);
  }

  interface Presenter extends BasePresenter {

    void downloadResource(int resVersion, String downloadUrl);

    void updateResource(int resVersion, String downloadUrl, String destPath);
  }
}
