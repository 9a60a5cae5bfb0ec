/*
 * Shows department search results as a RecyclerView list, one row per DepartmentBean. Each row
 * highlights the searched key in the department name and shows the parent department beside it.
 * The fragment creates the adapter with a starting list, later swaps the list and key together
 * through replace, and registers a listener. A click on either the name or the parent label
 * reports the row's current adapter position to that listener, which looks the department up in
 * its own copy of the list.
 */
package com.pingan.caiku.common.kit.department.search;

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
import com.pingan.caiku.common.kit.department.DepartmentBean;
import com.pingan.caiku.common.kit.department.DepartmentUtil;

import java.util.List;

class DepartmentSearchAdapter extends RecyclerView.Adapter<DepartmentSearchAdapter.ViewHolder> {

    private Context ctx;
    private List<DepartmentBean> departments;
    private DepartmentSearchAdapter.OnItemClickListener listener;
    /**
     * Search text last passed to replace, or null before the first call; bind hands it to the
     * highlight formatter for every row.
     */
    private String key;

    DepartmentSearchAdapter(Context ctx, List<DepartmentBean> departments) {
        this.ctx = ctx;
        this.departments = departments;
    }

    @Override
    public DepartmentSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_common_selector, parent, false);
        return new DepartmentSearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DepartmentSearchAdapter.ViewHolder holder, int position) {
        // Only the first row shows the blank spacer. Rows are recycled, so every other position
        // must hide it explicitly.
        if (position == 0)
            holder.blank.setVisibility(View.VISIBLE);
        else
            holder.blank.setVisibility(View.GONE);
        holder.bind(departments.get(position), key);
        // Search results never use the section title, so each row hides it and shows the bottom
        // divider.
        holder.showTitle(false);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DepartmentSearchAdapter.class);
                // The position is read at click time rather than captured from position, so it
                // stays correct if the list changed after binding.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DepartmentSearchAdapter.class);
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return departments == null ? 0 : departments.size();
    }

    void replace(List<DepartmentBean> departments, String key) {
        this.departments = departments;
        this.notifyDataSetChanged();
        this.key = key;
    }

    void setOnItemClickListener(DepartmentSearchAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }


    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_title)
        LinearLayout layoutTitle;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.divider_bottom)
        View dividerBottom;
        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.blank)
        View blank;
        @Bind(R.id.tv_extra)
        TextView parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The parent label is made visible once per holder, and nothing here hides it again.
            parent.setVisibility(View.VISIBLE);
        }

        public void bind(DepartmentBean department, String key) {
            content.setText(DepartmentUtil.formatWithHighlight(department, key));
            // The parent name is wrapped in a bracketed label; for example, a parent named X shows
            // as (上级：X).
            parent.setText(String.format("(上级：%s)", department.getParentDeptName()));
        }

        void showTitle(boolean isShow) {
            layoutTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
            dividerBottom.setVisibility(isShow ? View.GONE : View.VISIBLE);
            // The inner divider is hidden whether or not the title shows.
            divider.setVisibility(View.GONE);
        }
    }
}
