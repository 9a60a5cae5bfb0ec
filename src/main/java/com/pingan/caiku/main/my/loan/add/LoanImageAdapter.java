/*
 * Grid adapter for up to nine loan attachment images, shown as thumbnails from the download URL,
 * plus an "add" tile at the end while fewer than nine are present. getItemCount decides whether
 * that tile exists and stores the result in showHeader, which getItemViewType and onBindViewHolder
 * then read. Clicks go to an optional OnItemClickListener: the add tile calls addMore and an image
 * calls preview with its current adapter position.
 */
package com.pingan.caiku.main.my.loan.add;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;

import java.util.List;

class LoanImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each image id fills the %s, giving the download base URL, then the id, then a request for
     * the small variant.
     */
    private static final String IMAGE_URL_FORMATTER = Config.Url.DOWNLOAD_IMAGE + "%s?fileType=small";

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Upper bound on images; once the list reaches it, the add tile is dropped.
     */
    private static final int MAX_COUNT = 9;

    interface OnItemClickListener {

        void addMore();

        void preview(int index);
    }

    private Context ctx;
    private List<String> images;
    private OnItemClickListener listener;
    /**
     * Recomputed on every getItemCount call, not when the images change.
     */
    private boolean showHeader;

    LoanImageAdapter(Context ctx, List<String> images) {
        this.ctx = ctx;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_IMAGE inflates the add tile layout.
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_square_image, parent, false);
            holder = new ImageHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_square_image_adder, parent, false);
            holder = new HeadHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (showHeader) {
            // The last position is the add tile. For example, with three images the count is four:
            // positions zero to two show images and position three shows the tile.
            if (position == getItemCount() - 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view,
                                LoanImageAdapter.class);
                        if (listener != null) {
                            listener.addMore();
                        }
                    }
                });
            } else {
                final String url = String.format(IMAGE_URL_FORMATTER, images.get(position));
                ((ImageHolder) holder).bind(url);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v,
                                LoanImageAdapter.class);
                        if (listener != null) {
                            // getAdapterPosition is read at click time, so the index stays correct
                            // if items have moved since binding.
                            listener.preview(holder.getAdapterPosition());
                        }
                    }
                });
            }
        } else {
            String url = String.format(IMAGE_URL_FORMATTER, images.get(position));
            ((ImageHolder) holder).bind(url);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view,
                            LoanImageAdapter.class);
                    if (listener != null) {
                        listener.preview(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return showHeader && position == getItemCount() - 1 ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero images, giving a count of one with only the add tile. Nine or
        // more images give exactly their size and no tile.
        int realSize = images == null ? 0 : images.size();
        if (realSize < MAX_COUNT) {
            realSize++;
            showHeader = true;
        } else {
            showHeader = false;
        }
        return realSize;
    }

    public void replace(List<String> images) {
        // A null argument is ignored and the current list is kept.
        if (images != null) {
            this.images = images;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img)
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String url) {
            Glide.with(itemView.getContext()).load(url).into(imageView);
        }
    }

    private static class HeadHolder extends RecyclerView.ViewHolder {

        HeadHolder(View itemView) {
            super(itemView);
        }

    }
}
