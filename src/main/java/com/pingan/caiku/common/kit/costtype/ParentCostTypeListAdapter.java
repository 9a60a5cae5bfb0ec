/*
 * Shows the parent categories as a single-selection list backed by the current list and one
 * selected index. onBindViewHolder marks a row selected when its position equals that index.
 * setSelectedPosition and replace both call notifyDataSetChanged, so every visible row is rebound
 * and the old highlight is cleared.
 */
package com.pingan.caiku.common.kit.costtype;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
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

class ParentCostTypeListAdapter extends RecyclerView.Adapter<ParentCostTypeListAdapter.ViewHolder>
{
	private Context ctx;
	private List<ParentCostTypeBean> parentBeans;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made; replace leaves it
	 * unchanged.
	 */
	private int selectedPosition = 0;


	ParentCostTypeListAdapter(Context ctx, List<ParentCostTypeBean> parents) {
		this.ctx = ctx;
		// Keeps the caller's list reference, not a copy.
		this.parentBeans = parents;
	}


	@LayoutRes
	private int provideItemLayout()
	{
		return R.layout.item_cost_type_parent;
	}


	// region RecyclerView.Adapter implementation

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(ctx).inflate(provideItemLayout(), parent, false);
		return new ViewHolder(view);
	}

	@Override public void onBindViewHolder(ViewHolder holder, int position)
	{
		holder.bind(parentBeans.get(position), position == selectedPosition);
	}
	// endregion


	// region public apis

	void setSelectedPosition(int newSelectedPosition)
	{
		this.selectedPosition = newSelectedPosition;
		notifyDataSetChanged();
	}

	void replace(List<ParentCostTypeBean> newParents) {
		this.parentBeans = newParents;
		notifyDataSetChanged();
	}

	@Override public int getItemCount() {
		// A null list counts as empty, so a null parse result shows no rows.
		return null == parentBeans ? 0 : parentBeans.size();
	}
	// endregion

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_parent_cost_type) TextView tvParent;
		@Bind(R.id.indicator) ImageView indicator;
		@Bind(R.id.divider) View divider;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		void bind(ParentCostTypeBean parent, boolean isSelected)
		{
			// Selected rows show the indicator and a blue divider. Other rows hide the indicator
			// entirely (GONE) and give the divider the background color.
			int visibility = isSelected ? View.VISIBLE : View.GONE;
			int colorRes = isSelected ? R.color.button_blue : R.color.ck_widget_common_subject_all_background_color;

			// text
			tvParent.setText(parent.getExpenseCategoryTypeName());

			// indicator
			indicator.setVisibility(visibility);

			// divider
			divider.setBackgroundColor(ContextCompat.getColor(divider.getContext(), colorRes));

		}
	}

}
