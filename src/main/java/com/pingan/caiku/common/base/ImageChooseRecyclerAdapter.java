/*
 * Shows image paths as rows that each hold a Glide-loaded thumbnail and a checkbox. The adapter
 * keeps no selection state of its own. While binding, it asks the listener whether a path is
 * checked; when a box is ticked, it asks whether the check is allowed; and it reports every
 * accepted change. Tapping a thumbnail opens ImagePreviewActivity for that single image with a
 * shared-element transition name.
 */
package com.pingan.caiku.common.base;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.pingan.caiku.R;

import java.util.List;

public class ImageChooseRecyclerAdapter extends RecyclerView.Adapter<ImageChooseRecyclerAdapter.ViewHolder> {
    private List<String> dataList;
    private OnImageCheckStateChangeListener listener;

    public ImageChooseRecyclerAdapter(List<String> dataList, OnImageCheckStateChangeListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String path = dataList.get(position);

        // 重置
        holder.cbImg.setOnCheckedChangeListener(null);
        // The old listener was removed just before this, so restoring a recycled holder's checked
        // state does not report a change against the previous row's path.
        holder.cbImg.setChecked(listener.isImageChecked(position, path));

        // 更新图片信息
        if (!path.startsWith("http") && !path.startsWith("file") && !path.startsWith("content")) {
            path = "file:///" + path;
        }
        Glide.with(holder.itemView.getContext())
                .load(path)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_fail)
                .into(holder.ivImg);

        // 绑定选中事件
        final String srcPath = dataList.get(position);
        holder.cbImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A refused tick is undone with setChecked(false), which calls this listener again
                // with isChecked false. That reports an uncheck for a path that was never added,
                // and the activity's onImageCheckStateChange ignores it.
                if (isChecked && !listener.isImageCheckBoxCanCheck(holder.getAdapterPosition(), srcPath)) {
                    buttonView.setChecked(false);
                } else {
                    listener.onImageCheckStateChange(holder.getAdapterPosition(), srcPath, isChecked);
                }
            }
        });

        // 绑定图片预览事件
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ImageChooseRecyclerAdapter.class);
                String tranName = "ivImg";
                if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 and later, each thumbnail gets its own transition name, built from
                    // its bind-time position, so the preview can animate from the tapped view.
                    tranName = "ivImg" + position;
                    holder.ivImg.setTransitionName(tranName);
                }
                // Opens a one-element array holding the image at the holder's current adapter
                // position; the view's context is cast to Activity, so the list must live in an
                // activity.
                ImagePreviewActivity.start((Activity) holder.itemView.getContext(), new String[]{"file:///" + dataList.get(holder.getAdapterPosition())}, 0, 0, holder.ivImg, tranName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_img)
        ImageView ivImg;
        @Bind(R.id.cb_img)
        CheckBox cbImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnImageCheckStateChangeListener {
        /**
         * 图片选择状态发生改变
         *
         * @param position  图片位置
         * @param imagePath 图片路径
         * @param isChecked true为选中，false为取消选中
         */
        void onImageCheckStateChange(int position, String imagePath, boolean isChecked);

        /**
         * 图片的复选框是否可选
         *
         * @param position  图片位置
         * @param imagePath 图片路径
         * @return true可以继续选择该图片，false不可以选择该图片
         */
        boolean isImageCheckBoxCanCheck(int position, String imagePath);

        /**
         * 图片是否已经被选中
         *
         * @param position  图片索引
         * @param imagePath 图片路径
         * @return true为已选中
         */
        boolean isImageChecked(int position, String imagePath);
    }
}
