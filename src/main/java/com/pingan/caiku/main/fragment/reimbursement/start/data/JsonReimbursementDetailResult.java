/*
 * Response wrapper whose payload type is the reimbursement detail bean of a server draft.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import com.garnonia.caiku.common.json.RespondResult;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailBean;

public class JsonReimbursementDetailResult extends RespondResult<ReimbursementDetailBean> {
}
