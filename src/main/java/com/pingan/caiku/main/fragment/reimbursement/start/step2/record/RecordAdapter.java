/*
 * Feeds a RecyclerView with a flat list of consume records in which header rows and item rows are
 * mixed, choosing a view holder from each record's header flag and its source id 1 to 4. The
 * adapter's onBindViewHolder hands each record to the holder's own bind and listener methods, then
 * maps the holder's check ImageView to the record in one of four per-source maps. Plane rows also
 * add their container to a list shared with every holder, which a header row walks when it is
 * unchecked so plane rows clear their change-ticket checks. Plane rows rebuild refund and
 * change-ticket sub-views from the record's fee infos on every bind, pointing text watchers at the
 * fee-info list and index. Clicks change state only when a listener was set before the row was
 * bound.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DateSelectUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.EditFeeTextWatcher;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.EditReasonTextWatcher;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.EndorseLinearLayout;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.OfflineEndorseLinearLayout;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.OnlineEndorseLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder>
{
    /**
     * Item view types for non-header rows, one per source id; getItemViewType maps source 1 to
     * 1002, 2 to 1003, 3 to 1004 and 4 to 1005.
     */
    private static final int TYPE_NORMAL_PLANE = 1002;
    private static final int TYPE_NORMAL_HOTEL = 1003;
    private static final int TYPE_NORMAL_CAR = 1004;
    private static final int TYPE_NORMAL_OTHER = 1005;

    /**
     * Header view types, kept in a separate range; header rows with source id 1 to 4 map to 10001
     * to 10004, and all four inflate the same header layout.
     */
    private static final int TYPE_PLANE_HEADER = 10001;
    private static final int TYPE_HOTEL_HEADER = 10002;
    private static final int TYPE_CAR_HEADER = 10003;
    private static final int TYPE_OTHER_HEADER = 10004;

    /**
     * Backing rows in display order, stored as the caller's own list object, so upDateData and
     * clear mutate the caller's list in place.
     */
    private ArrayList<ConsumeBean> mList;

    /**
     * Per-source maps from a row's check ImageView to the record last bound to it. Because holders
     * are recycled, binding a new record into a reused holder replaces the entry for that
     * ImageView, so each map holds at most one record per check view. Header rows with source id 1
     * to 4 are stored here too, under their header ImageView.
     */
    public Map<ImageView, ConsumeBean> mPlane_BindData2Ivs = new HashMap<>();
    public Map<ImageView, ConsumeBean> mHotel_BindData2Ivs = new HashMap<>();
    public Map<ImageView, ConsumeBean> mCar_BindData2Ivs = new HashMap<>();
    public Map<ImageView, ConsumeBean> mOther_BindData2Ivs = new HashMap<>();
    /**
     * Plane row containers, shared by reference with every holder on bind. Plane holders add their
     * container once; header holders iterate it when unchecked so each plane row clears its
     * change-ticket checks and reasons.
     */
    List<EndorseLinearLayout> endorseLinearLayoutLists = new ArrayList<>();

    /**
     * Each getter returns the live map field itself, so callers see entries added by later binds.
     */
    public Map<ImageView, ConsumeBean> getPlane_BindData2Ivs() {
        return mPlane_BindData2Ivs;
    }

    public Map<ImageView, ConsumeBean> getHotel_BindData2Ivs() {
        return mHotel_BindData2Ivs;
    }

    public Map<ImageView, ConsumeBean> getCar_BindData2Ivs() {
        return mCar_BindData2Ivs;
    }

    public Map<ImageView, ConsumeBean> getOther_BindData2Ivs() {
        return mOther_BindData2Ivs;
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Keeps the list by reference and builds the inflater from the context; the same context is
     * passed to every holder bind for resources and date pickers.
     */
    public RecordAdapter(ArrayList<ConsumeBean> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the holder class for each view type produced by getItemViewType; the four header
        // types inflate one layout and differ only by holder subclass.
        MyViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL_PLANE:
                //plane
                View planeView = mLayoutInflater.inflate(R.layout.item_plane_order_record, parent, false);
                // Each plane holder gets its own refund fee and reason watchers, reused for every
                // record bound into that holder.
                holder = new PlaneViewHolder(planeView,new EditFeeTextWatcher(),new EditReasonTextWatcher(),new EditFeeTextWatcher(),new EditReasonTextWatcher());
                break;
            case TYPE_NORMAL_HOTEL:
                //hotel
                View hotelView = mLayoutInflater.inflate(R.layout.item_hotel_order_record, parent, false);
                holder = new HotelViewHolder(hotelView);
                break;
            case TYPE_NORMAL_CAR:
                //car
                View carView = mLayoutInflater.inflate(R.layout.item_car_order_record, parent, false);
                holder = new CarViewHolder(carView);
                break;
            case TYPE_NORMAL_OTHER:
                //other
                View otherView = mLayoutInflater.inflate(R.layout.item_other_order_record, parent, false);
                holder = new OtherViewHolder(otherView);
                break;
            case TYPE_PLANE_HEADER:
                //plane head
                View headerView = mLayoutInflater.inflate(R.layout.item_header_order, parent, false);
                holder = new PlaneHeaderViewHolder(headerView);
                break;
            case TYPE_HOTEL_HEADER:
                //hotel head
                View hotelheaderView = mLayoutInflater.inflate(R.layout.item_header_order, parent, false);
                holder = new HotelHeaderViewHolder(hotelheaderView);
                break;
            case TYPE_CAR_HEADER:
                //car head
                View carheaderView = mLayoutInflater.inflate(R.layout.item_header_order, parent, false);
                holder = new CarHeaderViewHolder(carheaderView);
                break;
            case TYPE_OTHER_HEADER:
                //other head
                View otherheaderView = mLayoutInflater.inflate(R.layout.item_header_order, parent, false);
                holder = new OtherHeaderViewHolder(otherheaderView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Header checks come first, so a header row with source 2 yields TYPE_HOTEL_HEADER rather
        // than TYPE_NORMAL_HOTEL, while a non-header row with source 3 yields TYPE_NORMAL_CAR. A
        // source id outside 1 to 4 falls through to the base class value.
        return (mList.get(position).isHeader() && mList.get(position).getSourceId()==1) ? TYPE_PLANE_HEADER :
                (mList.get(position).isHeader() && mList.get(position).getSourceId()==2) ? TYPE_HOTEL_HEADER :
                        (mList.get(position).isHeader() && mList.get(position).getSourceId()==3) ? TYPE_CAR_HEADER :
                                (mList.get(position).isHeader() && mList.get(position).getSourceId()==4) ? TYPE_OTHER_HEADER :
                                (mList.get(position).getSourceId()==1)? TYPE_NORMAL_PLANE:
                                    (mList.get(position).getSourceId()==2)? TYPE_NORMAL_HOTEL:
                                        (mList.get(position).getSourceId()==3)? TYPE_NORMAL_CAR:
                                            (mList.get(position).getSourceId()==4)? TYPE_NORMAL_OTHER:super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Bind runs before setListener on every bind, and setListener replaces the click handlers
        // each time, so clicks always act on the record currently bound. The listener passed is
        // the one held now; setting another listener later affects only rows bound afterwards.
        holder.onBindViewHolder(mList.get(position), position, mContext, endorseLinearLayoutLists);
        holder.setListener(position, mList.get(position), mOnItemClickListener);
        // Registers the holder's check view under the record's source. Car item holders return
        // null from getImageView, so car item rows go under the null key, which HashMap accepts.
        switch (mList.get(position).getSourceId()){
            case 1://飞机
                mPlane_BindData2Ivs.put(holder.getImageView(), mList.get(position));
                break;
            case 2://酒店
                mHotel_BindData2Ivs.put(holder.getImageView(), mList.get(position));
                break;
            case 3://汽车
                mCar_BindData2Ivs.put(holder.getImageView(), mList.get(position));
                break;
            case 4://其他
                mOther_BindData2Ivs.put(holder.getImageView(), mList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Common contract for every row: bind the record into views, install click handlers for it,
     * and expose the check view the adapter stores in its per-source maps.
     */
    public static abstract class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onBindViewHolder(ConsumeBean data, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists);

        public abstract void setListener(int position, ConsumeBean consumeBean, OnItemClickListener onAllClickListener);

        protected abstract ImageView getImageView();
    }

    /**
     * Row for source 4 items: category and type, date, address, formatted amount and invoice
     * fields, with a check toggle on the whole container and an edit button.
     */
    static class OtherViewHolder extends MyViewHolder {
        RelativeLayout ra_container;

        ImageView addressImageView;
        TextView addressTv;
        TextView dateDescTv;
        TextView amountTv;
        TextView areaTv;

        TextView invoiceNameTv;
        TextView invoiceRateTv;
        TextView invoiceAmountTv;
        TextView invoicePurposeTv;

        ImageView editImageBtn;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ra_container = (RelativeLayout) itemView.findViewById(R.id.ra_container);
            addressImageView = (ImageView) itemView.findViewById(R.id.address_check_box);
            addressTv = (TextView) itemView.findViewById(R.id.address_tv);
            dateDescTv = (TextView) itemView.findViewById(R.id.date_desc_tv);
            amountTv = (TextView) itemView.findViewById(R.id.amount_tv);
            areaTv = (TextView) itemView.findViewById(R.id.area_tv);

            invoiceNameTv = (TextView) itemView.findViewById(R.id.invoice_name_tv);
            invoiceRateTv = (TextView) itemView.findViewById(R.id.invoice_rate_tv);
            invoiceAmountTv = (TextView) itemView.findViewById(R.id.invoice_amount_tv);
            invoicePurposeTv = (TextView) itemView.findViewById(R.id.invoice_purpose_tv);

            editImageBtn = (ImageView) itemView.findViewById(R.id.edit_btn);
        }

        @Override
        protected void onBindViewHolder(ConsumeBean data, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists) {
            addressImageView.setSelected(data.isSelected());
            // Shows "name - type" only when the category type name is non-empty; otherwise the
            // field is blanked even if an expense type exists.
            addressTv.setText(Util.isEmpty(data.getExpenseCategoryTypeName())?"": data.getExpenseCategoryTypeName() + " - " + data.getExpenseType());
            dateDescTv.setText(data.getDateDesc());

            areaTv.setText(data.getAddress());

            // A BigDecimal parse or format failure is swallowed, leaving the amount view with
            // whatever text and size a previously bound record gave it.
            try {
                String amountContent = Util.formatMoney(new BigDecimal(data.getAmount()), true, 2);
                amountTv.setText(amountContent);
                amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getConsumeRecordAmountTextSize(amountContent));
            } catch (Exception e) {
            }
            invoiceNameTv.setText(data.getInvoiceName());
            invoiceRateTv.setText(data.getInvoiceRate());
            invoiceAmountTv.setText(data.getInvoiceAmount());
            invoicePurposeTv.setText(data.getInvoicePurpose());
            // Tags are rewritten on every bind, so a recycled view carries the current record and
            // position rather than the previous ones.
            editImageBtn.setTag(data);

            ra_container.setTag(Integer.valueOf(position));
        }

        @Override
        public void setListener(int position, ConsumeBean consumeBean, OnItemClickListener onItemClickListener) {

            // The toggle flips the record's selected flag and the check view together, then
            // reports the check view; with no listener set the click does nothing, not even the
            // toggle.
            ra_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    if (null != onItemClickListener) {
                        consumeBean.setSelected(!consumeBean.isSelected());
                        addressImageView.setSelected(consumeBean.isSelected());
                        //do onclick
                        onItemClickListener.onClick2Selected(addressImageView, consumeBean);
                    }
                }
            });

            // Forwards the record captured when this listener was installed.
            editImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    if (null != onItemClickListener) {
                        onItemClickListener.onClick2Eidt(consumeBean);
                    }
                }
            });
        }

        @Override
        protected ImageView getImageView() {
            return addressImageView;
        }
    }

    /**
     * Row for source 2 items: address, a fixed guest label before the user name, date and amount,
     * checked by tapping the top layout.
     */
    static class HotelViewHolder extends MyViewHolder {
        LinearLayout ll_container;
        ImageView addressImageView;
        TextView addressTv;
        TextView userNameTv;
        TextView dateDescTv;
        TextView amountTv;

        public HotelViewHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.hotel_top_layout);
            addressImageView = (ImageView) itemView.findViewById(R.id.address_check_box);
            addressTv = (TextView) itemView.findViewById(R.id.address_tv);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            dateDescTv = (TextView) itemView.findViewById(R.id.date_desc_tv);
            amountTv = (TextView) itemView.findViewById(R.id.amount_tv);
        }

        @Override
        protected void onBindViewHolder(ConsumeBean data, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists) {
            addressImageView.setSelected(data.isSelected());
            addressTv.setText(data.getAddress());
            userNameTv.setText("入住人：" + data.getUsername());
            dateDescTv.setText(data.getDateDesc());
            try {
                String amountContent = Util.formatMoney(new BigDecimal(data.getAmount()), true, 2);
                amountTv.setText(amountContent);
                amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getConsumeRecordAmountTextSize(amountContent));
            } catch (Exception e) {
            }
        }

        @Override
        public void setListener(int position, ConsumeBean consumeBean, OnItemClickListener onItemClickListener) {
            // Same toggle as the other rows; hotel rows have no sub-entries to update.
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    if (null != onItemClickListener) {
                        consumeBean.setSelected(!consumeBean.isSelected());
                        addressImageView.setSelected(consumeBean.isSelected());
                        //do onclick
                        onItemClickListener.onClick2Selected(addressImageView, consumeBean);
                    }
                }
            });
        }

        @Override
        protected ImageView getImageView() {
            return addressImageView;
        }
    }

    /**
     * Source 3 item rows inflate their layout but bind no data, install no listeners and expose no
     * check view.
     */
    static class CarViewHolder extends MyViewHolder {
        public CarViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindViewHolder(ConsumeBean consumeBean, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists) {

        }

        @Override
        public void setListener(int position, ConsumeBean consumeBean, OnItemClickListener onAllClickListener) {

        }

        @Override
        protected ImageView getImageView() {
            return null;
        }
    }

    /**
     * Row for source 1 items: ticket details, at most one visible refund section (online or
     * offline), and a container rebuilt on each bind with one change-ticket sub-view per change
     * fee info.
     */
    static class PlaneViewHolder extends MyViewHolder {
        EndorseLinearLayout ra_container;
        ImageView addressImageView;
        TextView addressTv;
        TextView userNameTv;
        TextView dateDescTv;
        TextView amountTv;
        TextView fightNameTv;

        /**
         * Online refund section: fee shown formatted and read-only, reason editable and visible
         * only while the row is selected.
         */
        LinearLayout ll_online_refund;
        LinearLayout ll_online_refund_reason;
        TextView online_refund_dateTv;
        TextView online_refund_feeTv;
        EditText online_refund_reasonEt;

        /**
         * Offline refund section: date picked by tapping its date row, editable fee and reason.
         */
        LinearLayout ll_offline_refund;
        LinearLayout ll_offline_refund_reason;
        TextView offline_refund_dateTv;
        LinearLayout offline_ll_refund_date;
        EditText offline_refund_feeTv;
        EditText offline_refund_reasonEt;

        /**
         * Holds the change-ticket sub-views created in perfomeEndorse; emptied before each
         * rebuild.
         */
        LinearLayout endorse_ll_container;

        /**
         * Refund watchers belong to the holder, not the record, so performRefund re-points them at
         * the current fee list and index before setting any text.
         */
        EditFeeTextWatcher mEditRefundFeeTextWatcher;
        EditReasonTextWatcher mEditRefundReasonTextWatcher;

        /**
         * Chains to the single-argument constructor to find the views, then attaches the refund
         * watchers once; one reason watcher serves both the online and offline reason fields.
         */
        public PlaneViewHolder(View itemView, EditFeeTextWatcher editRefundFeeTextWatcher, EditReasonTextWatcher editRefundReasonTextWatcher, EditFeeTextWatcher editEndroseFeeTextWatcher, EditReasonTextWatcher editEndorseReasonTextWatcher) {
            this(itemView);
            this.mEditRefundFeeTextWatcher = editRefundFeeTextWatcher;
            this.mEditRefundReasonTextWatcher = editRefundReasonTextWatcher;

            this.online_refund_reasonEt.addTextChangedListener(this.mEditRefundReasonTextWatcher);
            this.offline_refund_reasonEt.addTextChangedListener(this.mEditRefundReasonTextWatcher);
            this.offline_refund_feeTv.addTextChangedListener(this.mEditRefundFeeTextWatcher);
        }

        public PlaneViewHolder(View itemView) {
            super(itemView);
            ra_container = (EndorseLinearLayout) itemView.findViewById(R.id.ra_container);
            addressImageView = (ImageView) itemView.findViewById(R.id.address_check_box);
            addressTv = (TextView) itemView.findViewById(R.id.address_tv);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            dateDescTv = (TextView) itemView.findViewById(R.id.date_desc_tv);
            amountTv = (TextView) itemView.findViewById(R.id.amount_tv);

            fightNameTv = (TextView) itemView.findViewById(R.id.fight_name_tv);

            ll_online_refund = itemView.findViewById(R.id.online_refund_ll);
            ll_online_refund_reason = itemView.findViewById(R.id.ll_online_refund_reason);
            online_refund_dateTv = (TextView) itemView.findViewById(R.id.online_refund_date);
            online_refund_feeTv = itemView.findViewById(R.id.online_refund_fee);
            online_refund_reasonEt = itemView.findViewById(R.id.online_refund_reason);

            ll_offline_refund = itemView.findViewById(R.id.offline_refund_ll);
            ll_offline_refund_reason = itemView.findViewById(R.id.ll_offline_refund_reason);
            offline_refund_dateTv = itemView.findViewById(R.id.offline_refund_date);
            offline_ll_refund_date = itemView.findViewById(R.id.offline_ll_refund_date);
            offline_refund_feeTv = itemView.findViewById(R.id.offline_refund_fee);
            offline_refund_reasonEt = itemView.findViewById(R.id.offline_refund_reason);

            endorse_ll_container = itemView.findViewById(R.id.endorse_ll);
        }

        /**
         * Check views and reason layouts of the current change-ticket sub-views, read by the
         * container click and the parent-unselected callback to clear them. Created lazily and
         * emptied at the start of each bind so entries from the previous record don't linger.
         */
        List<ImageView> endorseFlagIvs;
        List<LinearLayout> endorseLLReasons;

        @Override
        protected void onBindViewHolder(ConsumeBean data, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists) {

            if (endorseFlagIvs == null) {
                endorseFlagIvs = new ArrayList<>();
            } else {
                endorseFlagIvs.clear();
            }
            if (endorseLLReasons == null) {
                endorseLLReasons = new ArrayList<>();
            } else {
                endorseLLReasons.clear();
            }

            // The amount color is reset on each bind because addRefundAndEndorseList greys it when
            // a refund exists; without the reset a recycled holder would keep the grey.
            amountTv.setTextColor(context.getResources().getColor(R.color.magic_mirror_company_reimbursing_money));
            addressImageView.setSelected(data.isSelected());
            addressTv.setText(data.getAddress());
            userNameTv.setText("乘机人：" + data.getUsername());
            dateDescTv.setText(data.getTicketDate());
            try {
                String amountContent = Util.formatMoney(new BigDecimal(data.getAmount()), true, 2);
                amountTv.setText(amountContent);
                amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getConsumeRecordAmountTextSize(amountContent));
            } catch (Exception e) {
            }
            String fightName = data.getTicketInfo();
            fightNameTv.setText(fightName);
            // The flight line is hidden when ticket info is null or empty.
            fightNameTv.setVisibility(Util.isNullOrEmpty(fightName) ? View.GONE : View.VISIBLE);

            ra_container.setTag(Integer.valueOf(position));

            // The list is shared by all holders and a holder is bound many times, so its container
            // is added only once.
            if (!endorseLinearLayoutLists.contains(ra_container)) {
                endorseLinearLayoutLists.add(ra_container);
            }

            // Both refund sections start hidden; performRefund reveals one only if a refund fee
            // info exists.
            ll_offline_refund.setVisibility(View.GONE);
            ll_online_refund.setVisibility(View.GONE);
            // Old change-ticket sub-views are dropped, and the flag and reason lists are cleared
            // with them so they match the now-empty container.
            if (endorse_ll_container.getChildCount() > 0) {
                endorse_ll_container.removeAllViews();
                endorseFlagIvs.clear();
                endorseLLReasons.clear();
            }

            addRefundAndEndorseList(data, context, endorseFlagIvs);
        }

        /**
         * 添加退票及改签数据
         *
         * @param data
         * @param context
         * @param endorseFlagIvs
         */
        private void addRefundAndEndorseList(ConsumeBean data, final Context context, List<ImageView> endorseFlagIvs) {
            // Walks the fee infos in order: feeType "1" is a refund, "0" a change, other values
            // are ignored. With several refunds each call rewrites the same refund section, so the
            // last one processed is what shows. A null or empty list leaves both refund sections
            // hidden and adds no change sub-views.
            ArrayList<ConsumeBean.SourceFeeInfosBean> list = data.getSourceFeeInfos();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    final ConsumeBean.SourceFeeInfosBean bean = list.get(i);
                    if ("1".equals(bean.feeType)) {
                        //退票
                        amountTv.setTextColor(context.getResources().getColor(R.color.gray_light));
                        performRefund(data, context, list, i, bean);
                    } else if ("0".equals(bean.feeType)) {
                        //改签
                        perfomeEndorse(context, endorseFlagIvs, list, i, bean);
                    }
                }
            }
        }

        /**
         * 改签
         *
         * @param context
         * @param endorseFlagIvs
         * @param list
         * @param i
         * @param bean
         */
        private void perfomeEndorse(final Context context, List<ImageView> endorseFlagIvs, final ArrayList<ConsumeBean.SourceFeeInfosBean> list, int i, final ConsumeBean.SourceFeeInfosBean bean) {
            // operateType "1" builds an editable offline sub-view and "0" a read-only online one;
            // any other value adds nothing. A new sub-view is created on every call, so watchers
            // and click handlers attach to fresh views on each bind.
            if ("1".equals(bean.operateType)) {
                //线下改签
                final OfflineEndorseLinearLayout offlineEndorseLL = new OfflineEndorseLinearLayout(context);
                offlineEndorseLL.mOffline_endorse_date_tv.setText(bean.sourceDateStr);
                EditFeeTextWatcher mEditEndorseFeeTextWatcher;
                // Change watchers live on the fee info bean, created on first need and reused on
                // later binds, so the same watcher object follows the record rather than the
                // holder.
                if (null == bean.getEditEndorseFeeTextWatcher()) {
                    EditFeeTextWatcher watcher = new EditFeeTextWatcher();
                    bean.setEditEndorseFeeTextWatcher(watcher);
                }
                mEditEndorseFeeTextWatcher = bean.getEditEndorseFeeTextWatcher();

                offlineEndorseLL.mOffline_endorse_fee_et.addTextChangedListener(mEditEndorseFeeTextWatcher);
                // The watcher is pointed at the list and index i before the setText below, because
                // setText notifies attached TextWatchers, and that notification should be handled
                // with index i already set.
                mEditEndorseFeeTextWatcher.setItemList(list).updateFeePosition(i);

                offlineEndorseLL.mOffline_endorse_fee_et.setText(bean.fee);
                EditReasonTextWatcher mEditEndorseReasonTextWatcher;
                if (null == bean.getEditEndorseReasonTextWatcher()) {
                    EditReasonTextWatcher watcher = new EditReasonTextWatcher();
                    bean.setEditEndorseReasonTextWatcher(watcher);
                }
                mEditEndorseReasonTextWatcher = bean.getEditEndorseReasonTextWatcher();

                offlineEndorseLL.mOffline_endorse_reason_tv.addTextChangedListener(mEditEndorseReasonTextWatcher);
                mEditEndorseReasonTextWatcher.setItemList(list).updateReasonPosition(i);

                offlineEndorseLL.mOffline_endorse_reason_tv.setText(bean.getRemarks());

                offlineEndorseLL.mOffline_ll_endorse_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                        DateSelectUtil.getInstance().selectDate(offlineEndorseLL.mOffline_endorse_date_tv, context, bean);
                    }
                });

                offlineEndorseLL.mOffline_endorse_reason_tv.setText(bean.remarks);
                // Check state and reason visibility are read from the bean, so they survive
                // rebinds and recycling.
                offlineEndorseLL.mOffline_endorse_flag_check_iv.setSelected(bean.isSelected());
                offlineEndorseLL.mLl_offline_endorse_reason.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
                offlineEndorseLL.mLl_offline_flag_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                        // A change entry can be checked only while its parent flag is set, which
                        // the plane row's container click does when the ticket is selected.
                        // Otherwise a centered toast asks the user to select the original ticket
                        // first and nothing changes.
                        if (!bean.isParentSelected()) {
                            ToastUtil.showCenterToast(CaiKuApplicationLike.getInstance().getApplication().getApplicationContext(), "请先选中原票");
                            return;
                        }

                        bean.setSelected(!bean.isSelected());
                        offlineEndorseLL.mOffline_endorse_flag_check_iv.setSelected(bean.isSelected());
                        offlineEndorseLL.mLl_offline_endorse_reason.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);

                    }
                });
                // Registered so a parent deselect can uncheck this view and hide its reason.
                endorseFlagIvs.add(offlineEndorseLL.mOffline_endorse_flag_check_iv);
                endorseLLReasons.add(offlineEndorseLL.mLl_offline_endorse_reason);

                endorse_ll_container.addView(offlineEndorseLL);

            } else if ("0".equals(bean.operateType)) {
                //线上改签
                final OnlineEndorseLinearLayout onlineEndorseLL = new OnlineEndorseLinearLayout(context);
                onlineEndorseLL.mOnline_endorse_date_tv.setText(bean.sourceDateStr);
                try {
                    // A fee that fails to parse is skipped, leaving the fee view as inflated.
                    String offline_refund_fee = Util.formatMoney(new BigDecimal(bean.fee), true, 2);
                    onlineEndorseLL.mOnline_endorse_fee_tv.setText(offline_refund_fee);
                } catch (Exception e) {
                }
                EditReasonTextWatcher mEditEndorseReasonTextWatcher;
                if (null == bean.getEditEndorseReasonTextWatcher()) {
                    EditReasonTextWatcher watcher = new EditReasonTextWatcher();
                    bean.setEditEndorseReasonTextWatcher(watcher);
                }
                mEditEndorseReasonTextWatcher = bean.getEditEndorseReasonTextWatcher();
                onlineEndorseLL.mOnline_endorse_reason_tv.addTextChangedListener(mEditEndorseReasonTextWatcher);
                mEditEndorseReasonTextWatcher.setItemList(list).updateReasonPosition(i);
                onlineEndorseLL.mOnline_endorse_reason_tv.setText(bean.getRemarks());
                onlineEndorseLL.mOnline_endorse_flag_iv.setSelected(bean.isSelected());
                onlineEndorseLL.mLl_online_endorse_reason.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
                // Online entries toggle from anywhere on the sub-view's root, with the same parent
                // check as offline entries.
                onlineEndorseLL.mRootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                        if (!bean.isParentSelected()) {
                            ToastUtil.showCenterToast(CaiKuApplicationLike.getInstance().getApplication().getApplicationContext(), "请先选中原票");
                            return;
                        }

                        bean.setSelected(!bean.isSelected());
                        onlineEndorseLL.mOnline_endorse_flag_iv.setSelected(bean.isSelected());
                        onlineEndorseLL.mLl_online_endorse_reason.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
                    }
                });
                endorseFlagIvs.add(onlineEndorseLL.mOnline_endorse_flag_iv);
                endorseLLReasons.add(onlineEndorseLL.mLl_online_endorse_reason);

                endorse_ll_container.addView(onlineEndorseLL);
            }
        }

        /**
         * 退票
         *
         * @param data
         * @param context
         * @param list
         * @param i
         * @param bean
         */
        private void performRefund(ConsumeBean data, final Context context, final ArrayList<ConsumeBean.SourceFeeInfosBean> list, int i, final ConsumeBean.SourceFeeInfosBean bean) {
            // operateType "1" shows the offline section with editable fee and reason, "0" the
            // online one with formatted fee and editable reason. The reason layout is visible only
            // while the whole row is selected, and the check view's tag is set to that layout so
            // the container click can show or hide it later.
            if ("1".equals(bean.operateType)) {
                //线下退票
                ll_offline_refund.setVisibility(View.VISIBLE);
                ll_online_refund.setVisibility(View.GONE);
                ll_offline_refund_reason.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                offline_refund_dateTv.setText(bean.sourceDateStr);

                // Re-pointed before setText for the same reason as in perfomeEndorse: these
                // watchers are reused across records, and setText notifies them.
                mEditRefundFeeTextWatcher.setItemList(list).updateFeePosition(i);
                offline_refund_feeTv.setText(bean.getFee());

                mEditRefundReasonTextWatcher.setItemList(list).updateReasonPosition(i);
                offline_refund_reasonEt.setText(bean.getRemarks());

                offline_ll_refund_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                        DateSelectUtil.getInstance().selectDate(offline_refund_dateTv, context, bean);
                    }
                });
                addressImageView.setTag(ll_offline_refund_reason);
            } else if ("0".equals(bean.operateType)) {
                //线上退票
                ll_online_refund.setVisibility(View.VISIBLE);
                ll_offline_refund.setVisibility(View.GONE);
                ll_online_refund_reason.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                online_refund_dateTv.setText(bean.sourceDateStr);
                try {
                    String online_refund_fee = Util.formatMoney(new BigDecimal(bean.fee), true, 2);
                    online_refund_feeTv.setText(online_refund_fee);
                } catch (Exception e) {
                }
                // Only the reason watcher is re-pointed here because the online fee is
                // display-only.
                mEditRefundReasonTextWatcher.setItemList(list).updateReasonPosition(i);
                online_refund_reasonEt.setText(bean.remarks);
                addressImageView.setTag(ll_online_refund_reason);
            }
        }

        @Override
        protected ImageView getImageView() {
            return addressImageView;
        }

        @Override
        public void setListener(int position, ConsumeBean consumeBean, OnItemClickListener onItemClickListener) {
            // The fee-info list is read once, so the handlers below act on the list of the record
            // bound now.
            final List<ConsumeBean.SourceFeeInfosBean> list = consumeBean.getSourceFeeInfos();
            ra_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    if (null != onItemClickListener) {
                        // Selecting sets parentSelected on every fee info, enabling their change
                        // checks. Deselecting clears parentSelected and selected on every fee info
                        // and resets the change check views and reason layouts, so no change entry
                        // stays checked under an unchecked ticket.
                        consumeBean.setSelected(!consumeBean.isSelected());
                        addressImageView.setSelected(consumeBean.isSelected());
                        if (!consumeBean.isSelected()) {
                            for (ImageView iv : endorseFlagIvs) {
                                iv.setSelected(false);
                            }
                            for (LinearLayout ll : endorseLLReasons) {
                                ll.setVisibility(View.GONE);
                            }
                            if (null != list && list.size() > 0) {
                                for (ConsumeBean.SourceFeeInfosBean sourceFeeInfosBean : list) {
                                    sourceFeeInfosBean.setParentSelected(false);
                                    sourceFeeInfosBean.setSelected(false);
                                }
                            }
                        } else {
                            if (null != list && list.size() > 0) {
                                for (ConsumeBean.SourceFeeInfosBean sourceFeeInfosBean : list) {
                                    sourceFeeInfosBean.setParentSelected(consumeBean.isSelected());
                                }
                            }
                        }
                        //do onclick
                        onItemClickListener.onClick2Selected(addressImageView, consumeBean);
                        // The tag is the visible refund reason layout set by performRefund; when
                        // the tag is null nothing more happens.
                        LinearLayout ll_reason = (LinearLayout) addressImageView.getTag();
                        if (null != ll_reason) {
                            ll_reason.setVisibility(consumeBean.isSelected() ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            });

            // Run by a header row when it is unchecked: clears only the change check views and
            // reason layouts, leaving the fee info beans' flags as they are.
            ra_container.setOnParentSelectedListener(new EndorseLinearLayout.OnParentSelectedListener() {
                @Override
                public void onParentNoSelected() {
                    for (ImageView iv : endorseFlagIvs) {
                        iv.setSelected(false);
                    }
                    for (LinearLayout ll : endorseLLReasons) {
                        ll.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Replaces the contents of the held list in place and redraws every row.
     */
    public void upDateData(ArrayList<ConsumeBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike upDateData this does not notify the RecyclerView, so a caller that needs the display
     * refreshed must notify it.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Shared header row for all four sources: the check view toggles the header record's selected
     * flag and the title toggles its collapsed flag.
     */
    static class HeaderViewHolder extends MyViewHolder {
        TextView tv_header;
        ImageView iv_header;
        List<EndorseLinearLayout> mEndorseLinearLayoutLists;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_header = (TextView) itemView.findViewById(R.id.tv_header);
            iv_header = (ImageView) itemView.findViewById(R.id.header_iv);
        }

        @Override
        protected void onBindViewHolder(ConsumeBean data, int position, Context context, List<EndorseLinearLayout> endorseLinearLayoutLists) {
            tv_header.setText(data.getSourceName());
            iv_header.setSelected(data.isSelected());
            // Keeps the adapter's shared list itself, so later clicks also see plane containers
            // added after this bind.
            mEndorseLinearLayoutLists = endorseLinearLayoutLists;
        }

        @Override
        protected ImageView getImageView() {
            return iv_header;
        }

        @Override
        public void setListener(final int position, final ConsumeBean consumeBean, final OnItemClickListener onItemClickListener) {
            iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    // After the toggle is reported, an unchecked header asks every registered
                    // plane container to run its parent-unselected callback; the loop covers all
                    // plane containers, whatever this header's source.
                    if (null != onItemClickListener) {
                        consumeBean.setSelected(!consumeBean.isSelected());
                        v.setSelected(consumeBean.isSelected());
                        //do onclick
                        onItemClickListener.onClick2Selected(v, consumeBean);

                        if (!consumeBean.isSelected() && mEndorseLinearLayoutLists.size() > 0) {
                            for (EndorseLinearLayout ll : mEndorseLinearLayoutLists) {
                                if (null != ll.mOnParentSelectedListener) {
                                    ll.mOnParentSelectedListener.onParentNoSelected();
                                }
                            }
                        }
                    }
                }
            });

            // The title click flips collapsed on the record and passes its position to the
            // listener; this holder adds or removes no rows itself.
            tv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, RecordAdapter.class);
                    if (null != onItemClickListener) {
                        consumeBean.setCollapsed(!consumeBean.isCollapsed());
                        onItemClickListener.onClick2Collapse(v, position, consumeBean);
                    }
                }
            });
        }
    }

    /**
     * These subclasses add no behaviour over HeaderViewHolder; each header view type maps to one
     * of them.
     */
    static class PlaneHeaderViewHolder extends HeaderViewHolder {
        public PlaneHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HotelHeaderViewHolder extends HeaderViewHolder {
        public HotelHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CarHeaderViewHolder extends HeaderViewHolder {
        public CarHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class OtherHeaderViewHolder extends HeaderViewHolder {
        public OtherHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns a text size in sp: 10 for strings of 13 or more characters, 14 otherwise, including
     * null or empty. For example, a 13-character formatted amount gets 10 and a 12-character one
     * gets 14.
     */
    public static int getConsumeRecordAmountTextSize(String amountContent) {
        return !Util.isNullOrEmpty(amountContent) && amountContent.length() >= 13 ? 10 : 14;
    }

    //点击监听
    public interface OnItemClickListener {

        /**
         * Called after a header title has flipped the record's collapsed flag, with the header's
         * adapter position.
         */
        void onClick2Collapse(View view, int position, ConsumeBean consumeBean);

        /**
         * Called after a row or header check has already been toggled on the record; view is the
         * check view.
         */
        void onClick2Selected(View view, ConsumeBean consumeBeans);

        /**
         * Called from the edit button of source 4 rows with the record bound to that row.
         */
        void onClick2Eidt(ConsumeBean consumeBean);
    }

    /**
     * Read in onBindViewHolder and handed to each row, so it must be set before rows bind for
     * their clicks to act.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
