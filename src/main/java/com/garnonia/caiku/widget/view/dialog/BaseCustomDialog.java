package com.garnonia.caiku.widget.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * 自定义布局对话框基类：子类给出布局与需要监听点击的控件id，点击事件交给构造时传入的监听器处理
 * （由监听器决定何时dismiss）
 */
public abstract class BaseCustomDialog extends Dialog {
    private final View.OnClickListener mOnClickListener;

    public BaseCustomDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(root);
        List<Integer> ids = getConcernedIds();
        if (ids != null) {
            for (Integer id : ids) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(mOnClickListener);
                }
            }
        }
        initView(root);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (isShowKeyboardWhenStart()) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * @return 对话框的布局
     */
    protected abstract int getLayoutId();

    /**
     * @return 需要设置点击监听的控件id
     */
    protected abstract List<Integer> getConcernedIds();

    /**
     * 初始化控件
     *
     * @param view 对话框根布局
     */
    protected abstract void initView(View view);

    /**
     * @return 显示时是否弹出软键盘
     */
    protected boolean isShowKeyboardWhenStart() {
        return false;
    }

    /**
     * @return 点击对话框外是否取消
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }
}
