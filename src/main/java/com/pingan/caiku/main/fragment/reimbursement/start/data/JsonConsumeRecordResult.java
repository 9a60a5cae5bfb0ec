/*
 * Response wrapper with a String payload and no fields of its own.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import com.garnonia.caiku.common.json.RespondResult;

public class JsonConsumeRecordResult extends RespondResult<String> {
}
