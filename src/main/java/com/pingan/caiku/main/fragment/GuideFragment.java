/*
 * Reads an image resource id and a button flag from its arguments and decodes the bitmap in
 * onCreate. The bitmap is shown once the activity exists, and when the page becomes visible
 * Palette derives a status bar color from it. The enter button opens the splash screen and
 * finishes the host activity, and onDestroy recycles the bitmap.
 */
package com.pingan.caiku.main.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.SplashActivity;
import com.pingan.caiku.common.base.BaseFragment;

/**
 * A guide page showing a single image, optionally with an enter button.
 */
@Instrumented
public class GuideFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads.
     */
    private static final String ARG_IMAGE_RES = "image_res";
    private static final String ARG_IS_SHOW_BUTTON = "is_show_button";
    /** 是否显示进入按钮 */
    private boolean isShowButton;
    @Bind(R.id.img)
    ImageView image;
    @Bind(R.id.btn)
    ImageButton btn;
    private Bitmap bmp;

    /**
     * Returns a new instance of this fragment showing the given image.
     */
    public static GuideFragment newInstance(int imgResId) {
        return newInstance(imgResId, false);
    }

    /**
     * Settings travel in the arguments Bundle, so a fragment the system recreates from its
     * arguments still gets them.
     */
    public static GuideFragment newInstance(int imgResId, boolean isShowButton) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, imgResId);
        args.putBoolean(ARG_IS_SHOW_BUTTON, isShowButton);
        fragment.setArguments(args);
        return fragment;
    }

    public GuideFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bmp stays null and isShowButton stays false, so the image gets a null
        // bitmap and Palette is skipped.
        if (getArguments() != null) {
            isShowButton = getArguments().getBoolean(ARG_IS_SHOW_BUTTON, false);
            int imgResId = getArguments().getInt(ARG_IMAGE_RES);
            bmp = BitmapFactoryInstrumentation.decodeResource(getResources(),imgResId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lifecycle order puts this after onCreate and onCreateView, so bmp has already been
        // decoded when it is shown.
        image.setImageBitmap(bmp);
        btn.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate has decoded bmp; the null check skips
        // coloring for that call.
        if (getUserVisibleHint()){
            if (bmp != null){
                Palette.from(bmp).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        // getLightVibrantSwatch may return null when the image has no such color,
                        // hence the resource fallback.
                        Palette.Swatch swatch = palette.getLightVibrantSwatch();
                        int color;
                        if (swatch != null){
                            color = swatch.getRgb();
                        }else {
                            color = getResources().getColor(R.color.ck_widget_colorPrimaryDark);
                        }
                        // setStatusBarColor exists only from API 21, so older devices keep their
                        // existing status bar color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            getActivity().getWindow().setStatusBarColor(color);
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_guide, inflater, container, false);
    }

    @OnClick(R.id.btn)
    public void onEnterButtonClickListener() {
        SplashActivity.start(getContext(),false);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bmp is null when there were no arguments; once recycled it must not be drawn again.
        if (bmp != null){
            bmp.recycle();
        }
    }
}
