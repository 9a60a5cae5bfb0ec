/*
 * Lists child expense categories and marks at most one as selected with an indicator image. The
 * selection is an index. It is first found by matching the given category id against the list and
 * is found again on every replace, but setSelectedPosition can set it directly.
 */
package com.pingan.caiku.common.kit.costtype;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pingan.caiku.R;

import java.util.List;

class ChildCostTypeListAdapter extends RecyclerView.Adapter<ChildCostTypeListAdapter.ViewHolder> {
	private String expenseCategoryId;
	/**
	 * -1 means no row is selected, because no position equals it.
	 */
	private int selectedPosition = -1; //当前被选中的child的pos
	private Context ctx;
	private List<ChildCostTypeBean> childBeans;

	ChildCostTypeListAdapter(Context ctx, List<ChildCostTypeBean> childBeans, String expenseCategoryId) {
		this.ctx = ctx;
		this.childBeans = childBeans;
		this.expenseCategoryId = expenseCategoryId;
		selectedPosition = this.findExpenseCategoryId(expenseCategoryId);
	}


	@LayoutRes
	private int provideItemLayout() {
		return R.layout.item_cost_type_child;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(ctx).inflate(provideItemLayout(), parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final ChildCostTypeBean child = this.childBeans.get(position);
		// Only the row whose index equals selectedPosition shows the indicator; every other row
		// hides it.
		holder.bind(child, position == this.selectedPosition);
	}

	@Override
	public int getItemCount() {
		return this.childBeans == null ? 0 : this.childBeans.size();
	}

	/**
	 * Redraws all rows so the previously selected row loses its indicator too. The stored
	 * expenseCategoryId is left unchanged, so a later replace restores the selection based on that
	 * id.
	 */
	void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}

	void replace(List<ChildCostTypeBean> childBeans) {
		this.childBeans = childBeans;
		this.selectedPosition = findExpenseCategoryId(expenseCategoryId);

		this.notifyDataSetChanged();
	}


	/**
	 * A linear search that returns the first index whose id matches ignoring case, or -1. For
	 * example, id "a1" against ids [null, "B2", "A1"] skips the null entry and returns 2.
	 */
	private int findExpenseCategoryId(String expenseCategoryId) {
		if (expenseCategoryId == null || this.childBeans == null || this.childBeans.size() == 0) return -1;
		for (int i = 0; i < this.childBeans.size(); i++) {
			final ChildCostTypeBean child = this.childBeans.get(i);
			final String expenseCategoryId1 = child.getExpenseCategoryId();
			if (expenseCategoryId1 != null && expenseCategoryId1.equalsIgnoreCase(expenseCategoryId)) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_child_cost_type)
		TextView tvChild;
		@Bind(R.id.indicator)
		ImageView indicator;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(ChildCostTypeBean childBean, boolean isSelected) {
			final int visibility = isSelected ? View.VISIBLE : View.GONE;
			this.tvChild.setText(childBean.getExpensename());
			this.indicator.setVisibility(visibility);
		}
	}
}
