/*
 * Feeds the payee picker's RecyclerView: position 0 is a search header and each later position
 * shows payees.get(position - 1). Rows are filled by PayeeViewHolder through PayeeUtil. Clicks on
 * the header, the content text or the extra text all report the holder's current adapter position
 * to one OnItemClickListener, which must map it back with the same minus-one offset. replace swaps
 * the list and redraws everything.
 */
package com.pingan.caiku.common.kit.payee.list;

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
import com.pingan.caiku.common.kit.payee.PayeeBean;
import com.pingan.caiku.common.kit.payee.PayeeUtil;

import java.util.List;

class PayeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The header type is -1; onCreateViewHolder treats every other type as a payee row.
   */
  private static final int HEADER = -1;
  private static final int NORMAL = 0;

  private Context ctx;
  private List<PayeeBean> payees;
  private OnItemClickListener listener;

  PayeeListAdapter(Context ctx, List<PayeeBean> payees) {
    this.ctx = ctx;
    this.payees = payees;
  }

  @Override
  public int getItemViewType(int position) {
    return position > 0 ? NORMAL : HEADER;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    View v;

    switch (viewType) {
      case HEADER:
        v = LayoutInflater.from(ctx).inflate(R.layout.header_search, parent, false);
        holder = new HeaderViewHolder(v);
        break;

      default:
        v = LayoutInflater.from(ctx).inflate(R.layout.item_common_selector, parent, false);
        holder = new PayeeViewHolder(v);
        break;
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    // Each bind attaches fresh click listeners, replacing those left from the row's previous use.
    if (position > 0) {
      ((PayeeViewHolder) holder).bind(payees.get(position - 1));
      // 只在第一项展示标题
      ((PayeeViewHolder) holder).showTitle(position == 1);

      ((PayeeViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CrashTrail.getInstance().onClickEventEnter(v, PayeeListAdapter.class);
          // getAdapterPosition is read at click time rather than taken from the bound position, so
          // the index follows later list changes; with no listener set, the click is ignored.
          if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        }
      });

      ((PayeeViewHolder) holder).phone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CrashTrail.getInstance().onClickEventEnter(v, PayeeListAdapter.class);
          if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        }
      });

    } else {
      ((HeaderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CrashTrail.getInstance().onClickEventEnter(v, PayeeListAdapter.class);
          if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows nothing, not even the header; an empty list shows the header alone, and
    // three payees give 4 items.
    return payees == null ? 0 : payees.size() + 1;
  }

  /**
   * Holds the given list directly; the fragment keeps the same reference to look up clicked
   * payees.
   */
  void replace(List<PayeeBean> payees) {
    this.payees = payees;
    notifyDataSetChanged();
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  static class PayeeViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.layout_title) LinearLayout layoutTitle;
    @Bind(R.id.tv_title) TextView title;
    @Bind(R.id.divider) View divider;
    @Bind(R.id.tv_content) TextView content;
    @Bind(R.id.tv_extra) TextView phone;

    PayeeViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The extra text is shown on every row: the department for staff, the masked account for
      // suppliers.
      phone.setVisibility(View.VISIBLE);
    }

    public void bind(PayeeBean payee) {

      // Expects a non-null payeeType; the title text is set only for staff rows.
      if (payee.getPayeeType().equalsIgnoreCase(PayeeBean.TYPE_STAFF)) {
        // 常用标题
        title.setText("常用");
        content.setText(PayeeUtil.toStaff(payee));
        phone.setText(payee.getPayeeDepartment());

      } else {
        content.setText(PayeeUtil.toSupp(payee));
        phone.setText(PayeeUtil.wrapAccount(PayeeUtil.PAYEE_ACCOUNT_FORMAT, payee.getPayeePhone()));

      }
    }

    /**
     * Title and divider are exclusive: the first payee row shows the title with no divider, and
     * all other rows show the divider alone.
     */
    void showTitle(boolean show) {
      layoutTitle.setVisibility(show ? View.VISIBLE : View.GONE);
      divider.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  private static class HeaderViewHolder extends RecyclerView.ViewHolder {
    HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  interface OnItemClickListener {
    void onItemClick(View view, int position);
  }
}
