/*
 * Serves pre-grouped bank records to an ExpandableListView. Each inner list is one group: its
 * first record drives the header row with bank name, balance and expand icon, and the remaining
 * records are the child rows, so child index i reads element i + 1. Row views are reused through
 * the convertView tag, which holds a view holder bound once per inflated row. Ids are plain
 * positions and children are not selectable.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pingan.caiku.R;
import com.pingan.caiku.main.my.magicmirror.company.bank.MagicMirrorCompanyBankBean;

import java.util.List;

public class MagicMirrorCompanyBankDetailListAdapter extends BaseExpandableListAdapter {

    /**
     * Each inner list must hold at least one record, because getGroup reads index 0.
     */
    private List<List<MagicMirrorCompanyBankBean>> dataList;

    public MagicMirrorCompanyBankDetailListAdapter(List<List<MagicMirrorCompanyBankBean>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    // 每组第一条作为组标题，其余为子项
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group of three records [A1, A2, A3] gives 2 children, A2 and A3; a null group gives 0.
        return dataList.get(groupPosition) == null ? 0 : dataList.get(groupPosition).size() - 1;
    }

    @Override
    public MagicMirrorCompanyBankBean getGroup(int groupPosition) {
        return dataList.get(groupPosition).get(0);
    }

    @Override
    public MagicMirrorCompanyBankBean getChild(int groupPosition, int childPosition) {
        // Skips the header record: child 0 is element 1 of the group.
        return dataList.get(groupPosition).get(childPosition + 1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, and child ids repeat across groups, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MagicMirrorCompanyBankBean bean = getGroup(groupPosition);
        GroupViewHolder holder;

        // A new row is inflated and its holder stored in the tag only when there is no recycled
        // view; a recycled one already carries its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_magic_mirror_company_bank_detail_list_title, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvBankName.setText(bean.getBankName());
        // The header value is the first record's balance put into the shared format string.
        holder.tvValue.setText(parent.getContext().getString(R.string.magic_mirror_company_bank_detail_group_value, bean.getBalance()));
        // The icon is set on every call because a recycled row may come from a group in the other
        // state.
        if (isExpanded) {
            holder.ivIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_down));
        } else {
            holder.ivIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.icon_up));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MagicMirrorCompanyBankBean bean = getChild(groupPosition, childPosition);
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_magic_mirror_company_bank_detail_list_content, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Every field is rewritten because the row may be recycled from another child.
        holder.tvAccountName.setText(bean.getPayor());
        holder.tvValue.setText(parent.getContext().getString(R.string.magic_mirror_company_bank_detail_group_value, bean.getBalance()));
        holder.tvAccountNumber.setText(bean.getRealAccount());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        @Bind(R.id.tv_bank_name)
        TextView tvBankName;

        @Bind(R.id.tv_value_count)
        TextView tvValue;

        @Bind(R.id.iv_more)
        ImageView ivIcon;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ItemViewHolder {
        @Bind(R.id.tv_account_name)
        TextView tvAccountName;

        @Bind(R.id.tv_account_number)
        TextView tvAccountNumber;

        @Bind(R.id.tv_account_value)
        TextView tvValue;

        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
