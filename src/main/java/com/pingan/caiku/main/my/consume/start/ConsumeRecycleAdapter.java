package com.pingan.caiku.main.my.consume.start;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消费记录的凭证图片（已上传的文件id），点击进入大图预览（可删除，结果回到SELECT_IMAGE）
 */
public class ConsumeRecycleAdapter extends RecyclerView.Adapter<ConsumeRecycleAdapter.ViewHolder> {
    /** 与StartConsumeActivity.SELECT_IMAGE一致：预览/删除后的结果 */
    private static final int REQUEST_PREVIEW = 13;
    private static final int PREVIEW_TYPE_EDIT = 1;

    private final Activity activity;
    private String[] fileIds;

    public ConsumeRecycleAdapter(Activity activity, String[] fileIds) {
        this.activity = activity;
        this.fileIds = fileIds;
    }

    public void setData(String[] fileIds) {
        this.fileIds = fileIds;
        notifyDataSetChanged();
    }

    public void addData(String[] fileIds) {
        if (fileIds == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        if (this.fileIds != null) {
            list.addAll(Arrays.asList(this.fileIds));
        }
        list.addAll(Arrays.asList(fileIds));
        this.fileIds = list.toArray(new String[list.size()]);
        notifyDataSetChanged();
    }

    public String[] getData() {
        return fileIds;
    }

    @Override
    public int getItemCount() {
        return fileIds == null ? 0 : fileIds.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(activity).load(Config.Url.DOWNLOAD_IMAGE + fileIds[position] + "?fileType=small").into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.startForResult(activity, REQUEST_PREVIEW, fileIds, holder.getAdapterPosition(), PREVIEW_TYPE_EDIT);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
