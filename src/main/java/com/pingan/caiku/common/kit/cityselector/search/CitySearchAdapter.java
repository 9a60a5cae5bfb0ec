/*
 * Shows a list of cities in a RecyclerView, one row per City, with a letter header above the first
 * city of each pinyin initial. The whole list is swapped through replace. Taps on a row's name go
 * to one optional listener along with the row's current adapter position, so the caller can index
 * into the same list it gave the adapter.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.pingan.caiku.R;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.List;

class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.CityViewHolder> {

    private Context ctx;
    private List<City> cities;
    private OnItemClickListener listener;

    CitySearchAdapter(Context ctx, List<City> cities) {
        this.ctx = ctx;
        this.cities = cities;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the first pinyin character's code, so rows with different initials draw
        // from separate recycled holder pools.
        return cities.get(position).getPinyin().charAt(0);
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_city_selector_search_city, parent, false);
        final CityViewHolder holder = new CityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        holder.bind(cities.get(position));
        // The header shows on row 0 and wherever the initial differs from the previous row's. For
        // pinyin "beijing", "baoding", "chengdu", rows 0 and 2 get headers and row 1 shows its
        // divider instead.
        if (position <= 0) {
            holder.showTitle(true);
        } else {
            final boolean show = cities.get(position).getPinyin().charAt(0) != cities.get(position - 1).getPinyin().charAt(0);
            holder.showTitle(show);
        }
        // A new listener is set on every bind and replaces the one from the holder's previous
        // position. getAdapterPosition is read at click time, so the reported position follows any
        // later list changes.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, CitySearchAdapter.class);
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    void replace(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_city_title)
        TextView title;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.tv_city_name)
        TextView name;

        CityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(City city) {
            title.setText(String.valueOf(city.getPinyin().charAt(0)));
            name.setText(city.getName());
        }

        /**
         * Header and divider are opposites: each row shows exactly one of them.
         */
        void showTitle(boolean isShow) {
            title.setVisibility(isShow? View.VISIBLE : View.GONE);
            divider.setVisibility(!isShow? View.VISIBLE : View.GONE);

        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
