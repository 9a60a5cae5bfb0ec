package com.pingan.caiku.common.kit.cityselector.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.pingan.caiku.R;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.List;

/**
 * Shows a search header followed by the cities, so adapter position p maps to list index p - 1 and
 * position 0 is always the header. A city's view type comes from the first character of its getA()
 * value, and characters below 'A' form the hot group. A row shows its section title only where
 * that character changes from the row above. Clicks on the header or on a city name go to one
 * listener with the holder's current adapter position.
 */
class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 is never a character code, so it cannot clash with the letter-based types.
     */
    private static final int HEADER = -1;
    /**
     * Shared type for every row whose first character is below 'A'.
     */
    private static final int HOT = 0;

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context ctx;
    private List<City> cities;
    private OnItemClickListener listener;

    CityListAdapter(Context ctx, List<City> cities) {
        this.ctx = ctx;
        this.cities = cities;
    }

    @Override
    public int getItemViewType(int position) {
        if (position > 0) {
            int type = cities.get(position - 1).getA().charAt(0);
            if (type < 'A') {
                type = HOT;
            }
            return type;
        }
        return HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than HEADER and HOT, meaning any character at or above 'A', gets the
        // normal row layout.
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(ctx).inflate(R.layout.header_search, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case HOT:
                view = LayoutInflater.from(ctx).inflate(R.layout.item_city_selector_list_hot_city, parent, false);
                holder = new HotCityViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(ctx).inflate(R.layout.item_city_selector_list_normal_city, parent, false);
                holder = new CityViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            ((ViewHolder) holder).bind(cities.get(position - 1));
            // A title shows on the first city row and wherever the first character of getA()
            // differs from the previous city's. Example: if positions 1 to 4 start with '0' and
            // position 5 with 'A', titles show at 1 and 5 and dividers at 2 to 4.
            if (position > 1) {
                ((ViewHolder) holder).showTitle(cities.get(position - 1).getA().charAt(0) != cities.get(position - 2).getA().charAt(0));
            } else {
                ((ViewHolder) holder).showTitle(true);
            }
            ((ViewHolder) holder).name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is recorded first, then forwarded only if a listener is set. The
                    // position is read at click time, not captured at bind time.
                    CrashTrail.getInstance().onClickEventEnter(view, CityListAdapter.class);
                    if (listener != null) {
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });
        }else {
            ((HeaderViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, CityListAdapter.class);
                    if (listener != null) {
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: an empty list still gives one item, but a null list gives
        // none.
        return cities == null ? 0 : cities.size() + 1;
    }

    /**
     * Swaps in the given list by reference and redraws every row, so the caller's own list must
     * match for click indexes to line up.
     */
    void replace(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Base for both city rows. Binding here through ButterKnife also fills subclass fields,
     * because the generated binder for the runtime class chains to this class's binder.
     */
    static abstract class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_city_name)
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(City city);

        abstract void showTitle(boolean isShow);

        /**
         * GONE rather than INVISIBLE, so a hidden title or divider takes no space.
         */
        void setVisibility(View v, boolean isVisible) {
            v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row for cities whose first character is at or above 'A'; it shows either the title or the
     * divider, never both.
     */
    static class CityViewHolder extends ViewHolder {
        @Bind(R.id.tv_city_title)
        TextView title;
        @Bind(R.id.divider)
        View divider;

        CityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(City city) {
            // For example, a getA() value starting with 'C' gives the title "C".
            title.setText(String.valueOf(city.getA().charAt(0)));
            name.setText(city.getB());
        }

        @Override
        void showTitle(boolean isShow) {
            setVisibility(title, isShow);
            setVisibility(divider, !isShow);
        }
    }

    /**
     * Row for the hot group: a whole title layout, instead of a letter, appears where showTitle is
     * true, and a divider appears elsewhere.
     */
    static class HotCityViewHolder extends ViewHolder {

        @Bind(R.id.layout_hot_title)
        LinearLayout layoutTitle;
        @Bind(R.id.divider)
        View divider;

        HotCityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(City city) {
            name.setText(city.getB());
        }

        @Override
        void showTitle(boolean isShow) {
            setVisibility(layoutTitle, isShow);
            setVisibility(divider, !isShow);
        }
    }

    /**
     * Holds the search header and declares no fields of its own.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
