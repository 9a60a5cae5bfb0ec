/*
 * Lists uploaded images by id and adds an add tile after them while there are fewer than nine
 * images. Each id is loaded through Glide in its small size, and taps go to an
 * OnItemClickListener: an image tap passes the whole id array and the tapped position, and an
 * add-tile tap passes the current image count. setData replaces the ids and addData appends to
 * them, and both refresh the whole list.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.view.WHLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReimbursementStep3ImageRecyclerAdapter extends RecyclerView.Adapter<ReimbursementStep3ImageRecyclerAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType. Both use the same holder and differ only in what
     * onBindViewHolder puts into it and what a tap reports.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ADD = 2;
    /**
     * Image ids in display order. The array may be null, which counts as no images.
     */
    private String[] imgIdArray;
    private OnItemClickListener itemClickListener;

    public ReimbursementStep3ImageRecyclerAdapter(String[] imgIdArray, OnItemClickListener clickListener) {
        this.imgIdArray = imgIdArray;
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is a WHLayout holding one ImageView, so a single holder
        // class serves both types.
        WHLayout whLayout = new WHLayout(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        whLayout.setLayoutParams(params);
        return new ViewHolder(whLayout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_IMAGE:
                // The id is placed between the download base and a small-size query, so id x loads
                // from DOWNLOAD_IMAGE + x + ?fileType=small.
                Glide.with(holder.itemView.getContext())
                        .load(Config.Url.DOWNLOAD_IMAGE + imgIdArray[position] + "?fileType=small")
                        .into(holder.img);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementStep3ImageRecyclerAdapter.class);
                        if (itemClickListener != null) {
                            // getAdapterPosition is read at tap time instead of capturing
                            // position, so the index stays correct if rows move after binding.
                            itemClickListener.onImageItemClick(imgIdArray, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case TYPE_ADD:
                holder.img.setImageResource(R.drawable.icon_add_img);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementStep3ImageRecyclerAdapter.class);
                        if (itemClickListener != null) {
                            // Reports how many images already exist, or 0 when the array is null.
                            itemClickListener.onAddButtonClick(imgIdArray == null ? 0 : imgIdArray.length);
                        }
                    }
                });
                break;
        }
    }

    public void setData(String[] imgIdArray) {
        this.imgIdArray = imgIdArray;
        notifyDataSetChanged();
    }

    /**
     * When ids already exist, the new ones are appended into a fresh array, so [a, b] plus [c]
     * gives [a, b, c]. When none exist, the given array is used as it is. No limit applies here,
     * so the array can grow past nine.
     */
    public void addData(String[] imgIdArray) {
        if (this.imgIdArray != null) {
            List<String> imgIdList = new ArrayList<String>(Arrays.asList(this.imgIdArray));
            imgIdList.addAll(Arrays.asList(imgIdArray));
            String[] imgIdArray2 = new String[imgIdList.size()];
            System.arraycopy(imgIdList.toArray(), 0, imgIdArray2, 0, imgIdList.size());
            this.imgIdArray = imgIdArray2;
        } else {
            this.imgIdArray = imgIdArray;
        }
        notifyDataSetChanged();
    }

    public String[] getData() {
        return imgIdArray;
    }

    @Override
    public int getItemCount() {
        if (imgIdArray == null) {
            return 1;
        }
        // Adds one slot for the add tile while there are fewer than nine images: 3 ids give 4
        // items, and 9 or more give exactly the id count. A null array still shows the single add
        // tile.
        return imgIdArray.length < 9 ? imgIdArray.length + 1 : imgIdArray.length;
    }

    private int getDataLength() {
        return imgIdArray == null ? 0 : imgIdArray.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add tile, and only while fewer than nine ids exist. With 3
        // ids, positions 0 to 2 are images and 3 is the add tile; with 9, every position is an
        // image.
        return (getDataLength() >= 9 || position != getItemCount() - 1) ? TYPE_IMAGE : TYPE_ADD;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ImageView is built in code and stretched to fill the row. The cast to ViewGroup
            // holds because onCreateViewHolder always passes the WHLayout it builds.
            ImageView img = new ImageView(itemView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(params);
            ((ViewGroup) itemView).addView(img);
            this.img = img;
        }
    }

    /**
     * Callbacks for taps on the add tile and on an image.
     */
    public interface OnItemClickListener {
        void onAddButtonClick(int length);
        void onImageItemClick(String[] imgIdArray, int adapterPosition);
    }
}
