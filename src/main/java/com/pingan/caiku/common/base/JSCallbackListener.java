package com.pingan.caiku.common.base;

/**
 * Contract of UI actions an implementer provides: retitling the bar with left/right labels and
 * callback names, redirecting, showing a re-login dialog, editing or adding consumption,
 * previewing or choosing images, re-editing a returned reimbursement, and loading a URL.
 */
public interface JSCallbackListener {
    //改变标题栏
    void setTitleBar(String title, String left, String right, String rightCallback, String leftCallback);

    //地址跳转
    void redirect(String url, int tag, String message);

    //重新登录
    void showReLoginDialog(String message);

    //导航编辑消费
    void editConsume(String graph, String account);

    //预览图片
    void previewImage(String[] paths, int position, int tag, String graph);

    //新增消费
    void addConsume(String graph, String account);

    //导航重新编辑退回
    void reEditReimbursement(String id, String path, String graph);

    //选择图片
    void chooseImage(int num, String graph);

    //页面加载
    void loadUrl(String url);
}
