/*
 * Groups the response's consumption records into four ConsumeBean lists, each staying null unless
 * set.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import java.util.List;

public class ListBean {

    public List<ConsumeBean> consumerRecordsList;
    public List<ConsumeBean> carOrderList;
    public List<ConsumeBean> hotelOrderList;
    public List<ConsumeBean> ticketOrderList;

}
