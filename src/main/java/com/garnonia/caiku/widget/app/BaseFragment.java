/*
 * Base fragment that inflates layouts with optional view binding and unbinds when its view is
 * destroyed. It also offers shortcuts to the shared CaikuManager user fields and to toasts.
 */
package com.garnonia.caiku.widget.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.widget.view.dialog.CustomToast;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate; the user getters would dereference null if called before it.
     */
    private CaikuManager caikuManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caikuManager = CaikuManager.get();
    }

    protected View getCreateView(int resourceLayoutId,
                                 LayoutInflater inflater,
                                 ViewGroup container,
                                 boolean attachToRoot) {
        // Binding needs the inflated view, so subclasses call this from onCreateView instead of
        // inflating directly.
        View view = inflater.inflate(resourceLayoutId, container, attachToRoot);
        if (needUseButterKnife()) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding is decided by calling needUseButterKnife again, so an override must return the
        // same value it returned at binding time.
        if (needUseButterKnife()) {
            ButterKnife.unbind(this);
        }
    }

    protected String getUserId() {
        return caikuManager.getUserId();
    }

    protected String getUserText() {
        return caikuManager.getUserText();
    }

    protected String getUserAccount() {
        return caikuManager.getUserAccount();
    }

    protected int getUserType() {
        return caikuManager.getUserType();
    }

    protected boolean needUseButterKnife() {
        return true;
    }

    public void showShortText(CharSequence text) {
        // Uses getContext(), which is null while the fragment is not attached.
        CustomToast.showShortText(getContext(), text);
    }

    public void showLongText(CharSequence text) {
        CustomToast.showLongText(getContext(), text);
    }

    public void showText(CharSequence text, int duration) {
        CustomToast.showText(getContext(), text, duration);
    }
}
