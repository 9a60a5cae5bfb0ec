package com.pingan.caiku.common.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;

import java.util.List;

/**
 * 图片预览: 每页一张图, 本地路径(file:///...)或服务器图片id
 */
public class ImagePreviewPagerAdapter extends PagerAdapter {
    private List<String> items;
    private String transitionName;

    public ImagePreviewPagerAdapter(List<String> items, String transitionName) {
        this.items = items;
        this.transitionName = transitionName;
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (transitionName != null) {
            ViewCompat.setTransitionName(imageView, transitionName);
        }
        String item = items.get(position);
        String url = item.startsWith("file:") || item.startsWith("/") || item.startsWith("http") ? item : Config.Url.DOWNLOAD_IMAGE + item;
        Glide.with(container.getContext()).load(url).placeholder(R.drawable.img_default).error(R.drawable.img_fail).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 删除后重建所有页
        return POSITION_NONE;
    }
}
