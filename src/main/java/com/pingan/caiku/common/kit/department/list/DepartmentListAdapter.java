/*
 * Feeds the department RecyclerView a search header at position 0, followed by one row per
 * department, so adapter position p shows departments.get(p - 1). View types, holder creation and
 * binding all branch on that offset. Every tap on the header or on a row's content goes to the
 * single OnItemClickListener with its adapter position, and the caller must undo the offset.
 * replace swaps the list and redraws every item.
 */
package com.pingan.caiku.common.kit.department.list;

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

import java.util.List;

class DepartmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View types returned by getItemViewType; only position 0 gets HEADER.
   */
  private static final int HEADER = -1;
  private static final int NORMAL = 0;

  private Context ctx;
  private List<DepartmentBean> departments;
  private OnItemClickListener listener;

  public DepartmentListAdapter(Context ctx, List<DepartmentBean> departments) {
    this.ctx = ctx;
    this.departments = departments;
  }

  @Override
  public int getItemViewType(int position) {
    final int type;
    if (position > 0) {
      type = NORMAL;
    } else {
      type = HEADER;
    }
    return type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final RecyclerView.ViewHolder holder;
    switch (viewType) {
      case HEADER:
        final View search = LayoutInflater.from(ctx).inflate(R.layout.header_search, parent, false);
        holder = new HeaderViewHolder(search);
        break;
      // NORMAL and any unexpected type both build a department row.
      case NORMAL:
      default:
        final View content =
            LayoutInflater.from(ctx).inflate(R.layout.item_common_selector, parent, false);
        holder = new DepartmentViewHolder(content);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // With three departments, position 1 shows the section title and hides the divider, while
    // positions 2 and 3 hide the title and show the divider.
    if (position > 0) {
      ((DepartmentViewHolder) holder).bind(departments.get(position - 1));
      ((DepartmentViewHolder) holder).showTitle(position == 1);
      ((DepartmentViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CrashTrail.getInstance().onClickEventEnter(view, DepartmentListAdapter.class);
          // getAdapterPosition is read at click time, so the reported position follows later data
          // changes; taps are dropped while no listener is set.
          if (listener != null) {
            listener.onItemClick(view, holder.getAdapterPosition());
          }
        }
      });
    } else {
      ((HeaderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CrashTrail.getInstance().onClickEventEnter(view, DepartmentListAdapter.class);
          if (listener != null) {
            listener.onItemClick(view, holder.getAdapterPosition());
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A null list gives zero items, which hides even the search header; otherwise the header adds
    // one, so three departments give four items.
    return departments == null ? 0 : departments.size() + 1;
  }

  /**
   * The adapter keeps the caller's list itself, so the caller must index that same list when it
   * maps click positions back to departments.
   */
  void replace(List<DepartmentBean> departments) {
    this.departments = departments;
    notifyDataSetChanged();
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  interface OnItemClickListener {

    void onItemClick(View view, int position);
  }

  static class DepartmentViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.layout_title)
    LinearLayout layoutTitle;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.tv_content)
    TextView content;

    DepartmentViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public void bind(DepartmentBean department) {
      // Every row gets the same fixed section label; showTitle decides whether it is visible.
      title.setText("常用");
      this.content.setText(department.getDepartmentName());
    }

    void showTitle(boolean isShow) {
      layoutTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
      divider.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
  }

  private static class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
