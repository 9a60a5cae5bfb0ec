/*
 * Holds the reimbursement being built in one static SubmitReimbursementBean and offers static
 * helpers that parse server JSON, build display strings and join ids for submission. The parsers
 * read JSON with the shared object mapper into the Json*Result wrappers and return their lists, or
 * null on empty input or failure. convertToSubmitReimbursementBean fills the shared bean from a
 * server draft, and changeReimbursementType clears what the later steps set once the type changes.
 * getAmountMoney totals the chosen consumption records and can also build a JSON array of their
 * source ids. The other helpers turn maps and lists into comma-joined strings, display lists and
 * capped amounts.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.data.entity.RespondData;
import com.garnonia.caiku.common.util.JacksonUtil;
import com.garnonia.caiku.common.util.MathUtil;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.kit.loan.LoanBean;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.ReimbursementTypeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.HHRelatedApplyFormBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.HHApprovalChainBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DataReimbursementBusiness {

    private static final String TAG = "DataReimbursementBusiness";

    // 全局变量
    // 报销临时缓存对象
    private static SubmitReimbursementBean sSubmitReimbursementBean;
    /**
     * The slot is static, so every screen and helper reads and replaces the same object. It may be
     * null: changeReimbursementType accepts that, and convertToSubmitReimbursementBean creates a
     * new bean in that case.
     */
    public static SubmitReimbursementBean getSubmitReimbursementBean() {
        return sSubmitReimbursementBean;
    }

    /**
     * Passing null empties the slot, as the restore helper does when no local cache exists.
     */
    public static void setSubmitReimbursementBean(SubmitReimbursementBean submitReimbursementBean) {
        DataReimbursementBusiness.sSubmitReimbursementBean = submitReimbursementBean;
    }

    /**
     * 修改报销类型后，需要将后面已经设置的申请单等数据重置
     */
    public static void changeReimbursementType() {
        // Nothing to reset when no bean is held.
        if (sSubmitReimbursementBean == null) {
            return;
        }
        sSubmitReimbursementBean.setRelatedApplyFormMap(null);
        sSubmitReimbursementBean.setLoanBillList(null);
        sSubmitReimbursementBean.setLoanBillAmount(0.0);
        sSubmitReimbursementBean.setAttachmentIds(null);

        // The temp values are copied from a server draft in convertToSubmitReimbursementBean and
        // are cleared here together with the live selections. The subject text is reset to an
        // empty string rather than null.
        sSubmitReimbursementBean.setComsumeRecords(null);
        sSubmitReimbursementBean.setTempApplicationList(null);
        sSubmitReimbursementBean.setTempLoanList(null);
        sSubmitReimbursementBean.setTempApplicationSubjects("");
        sSubmitReimbursementBean.setTempExpenseAmount(null);
        sSubmitReimbursementBean.setTempLoanBillAmount(null);
    }

    /**
     * Returns null both for null or empty input and when reading fails; a failure logs the whole
     * JSON text with the exception. Only the applyList part of the response is returned, and
     * configValue is dropped.
     */
    public static List<HHRelatedApplyFormBean> parseRelatedApplyForms(String jsonResult) {
        List<HHRelatedApplyFormBean> results = null;
        if (Util.isNullOrEmpty(jsonResult)) {
            return results;
        }
        try {
            JsonRelatedApplyFormResult jsonResultBean = JacksonUtil.getJsonObjectMapper().readValue(jsonResult, JsonRelatedApplyFormResult.class);
            results = jsonResultBean.getRelatedApplyForms();
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "Failed to parseRelatedApplyForms: " + jsonResult, e);
        }
        return results;
    }

    /**
     * Same contract as parseRelatedApplyForms, returning the list bound from the response's
     * approveInfo field.
     */
    public static List<HHApprovalChainBean> parseApprovalChains(String jsonResult) {
        List<HHApprovalChainBean> results = null;
        if (Util.isNullOrEmpty(jsonResult)) {
            return results;
        }
        try {
            JsonApprovalChainResult jsonResultBean = JacksonUtil.getJsonObjectMapper().readValue(jsonResult, JsonApprovalChainResult.class);
            results = jsonResultBean.getApprovalChains();
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "Failed to parseApprovalChains: " + jsonResult, e);
        }
        return results;
    }

    /**
     * Keeps list order, with one type name per entry. Returns null rather than an empty list for
     * null or empty input.
     */
    public static ArrayList<String> getReimbursementTypeStringList(List<ReimbursementTypeBean> reimbursementTypes) {
        ArrayList<String> results = null;
        if (reimbursementTypes == null || reimbursementTypes.isEmpty()) {
            return results;
        }
        results = new ArrayList<>();
        for (ReimbursementTypeBean reimbursementTypeBean : reimbursementTypes) {
            results.add(reimbursementTypeBean.getTypeName());
        }
        return results;
    }

    // 获取合计消费金额
    public static RespondData.Two<Double,String> getAmountMoney(SubmitReimbursementBean submitReimbursementBean,boolean isNeedCaclRecorIds){
        // Returns a pair. data1 is the total of all consumption records. data2 is the JSON array
        // text of their ids and fee details, filled only when isNeedCaclRecorIds is true and
        // otherwise left unset. For a null bean or a null record map the total is 0.0 and the
        // array text is "[]". The pair type is an inner class, so it is created through a new
        // RespondData instance.
        RespondData.Two<Double,String> two= new RespondData().new Two<>();
        JSONArray sourceIdsJsonArray=new JSONArray();
        if (submitReimbursementBean == null) {
            two.setData1(0.0);
            if(isNeedCaclRecorIds){
                two.setData2(sourceIdsJsonArray.toString());
            }
            return two;
        }
        Map<String, ConsumeBean> comsumeRecords = submitReimbursementBean.getComsumeRecords();
        if (comsumeRecords == null) {
            two.setData1(0.0);
            if(isNeedCaclRecorIds){
                two.setData2(sourceIdsJsonArray.toString());
            }
            return two;
        }
        double result = 0d;
        for(Map.Entry<String, ConsumeBean> itemMap :comsumeRecords.entrySet()){
            ConsumeBean tempBean=itemMap.getValue();

            try{
                if(isNeedCaclRecorIds){
                    // Each record becomes one object with orderId, sourceId and, only if it has
                    // fee infos, a sourceFeeInfos array. Every fee entry is written with
                    // expenseFlag "1" whatever its selection state.
                    JSONObject tempJsonObj=new JSONObject();
                    if(tempBean.getSourceFeeInfos()!=null){
                        if(tempBean.getSourceFeeInfos().size()>0){
                            JSONArray sourceFeeinfosArrays=new JSONArray();
                            for (ConsumeBean.SourceFeeInfosBean sourceFeeInfos: tempBean.getSourceFeeInfos()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("fee", sourceFeeInfos.fee);
                                jsonObject.put("feeType", sourceFeeInfos.feeType);
                                jsonObject.put("operateType", sourceFeeInfos.operateType);
                                jsonObject.put("sourceDateStr", sourceFeeInfos.sourceDateStr);
                                jsonObject.put("sourceFeeId", sourceFeeInfos.sourceFeeId);
                                jsonObject.put("expenseFlag","1");
                                jsonObject.put("remarks", sourceFeeInfos.remarks);
                                sourceFeeinfosArrays.put(jsonObject);
                            }
                            tempJsonObj.put("sourceFeeInfos",sourceFeeinfosArrays);
                        }
                    }
                    tempJsonObj.put("orderId",tempBean.getOrderId());
                    tempJsonObj.put("sourceId",tempBean.getSourceId());
                    sourceIdsJsonArray.put(tempJsonObj);
                }

                // sum
                double sum=Double.parseDouble(tempBean.getAmount());
                // The record total starts from its amount. A selected fee of type "0" is added,
                // and a fee of type "1" adds its fee minus the record amount, selected or not.
                // Example: amount "100" with a selected type "0" fee "20" and a type "1" fee "150"
                // gives 100 + 20 + (150 - 100) = 170.
                if(tempBean.getSourceFeeInfos()!=null){
                    if(tempBean.getSourceFeeInfos().size()>0){
                        for (ConsumeBean.SourceFeeInfosBean sourceFeeInfos: tempBean.getSourceFeeInfos()) {
                                if(sourceFeeInfos.isSelected()&&("0".equals(sourceFeeInfos.feeType))){
                                    sum+=Double.parseDouble(sourceFeeInfos.fee);
                                } else
                                if("1".equals(sourceFeeInfos.feeType)){
                                    sum+=Double.parseDouble(sourceFeeInfos.fee)-Double.parseDouble(tempBean.getAmount());
                                }
                        }
                    }
                }
                // Records are summed in map iteration order through MathUtil.add.
                result = MathUtil.add(result, sum);
            }catch(JSONException e){
                // The JSON part runs before the sum in the same try. A JSON error on one record
                // therefore drops both its array entry and its amount, while the other records are
                // still counted.
                SimpleLogUtil.e(TAG,"",e);
            }
        }
        two.setData1(result);
        if(isNeedCaclRecorIds){
            two.setData2(sourceIdsJsonArray.toString());
        }
        return two;
    }

    public static String getRelatedApplyFormFirstItemSubject(LinkedHashMap<String, HHRelatedApplyFormBean> relatedApplyForms, int line) {
        String result = "";
        if (relatedApplyForms == null || relatedApplyForms.isEmpty()) {
            return result;
        }
        StringBuilder contentString = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, HHRelatedApplyFormBean> relatedApplyForm : relatedApplyForms.entrySet()) {
            contentString.append(relatedApplyForm.getValue().getApplyFormSubject()).append("; ");
            if (index == line) {
                break;
            }
            index += 1;
        }
        result = contentString.toString();
        return result;
    }

    /**
     * A null or empty map gives 0; otherwise the result is the number of entries.
     */
    public static int getConsumeRecordCount(Map<String, ConsumeBean> comsumeRecords) {
        int result = 0;
        if (comsumeRecords == null || comsumeRecords.isEmpty()) {
            return result;
        }
        result = comsumeRecords.size();
        return result;
    }

    /**
     * Strings of 13 or more characters get the smaller size 10. All others, including null or
     * empty, get 14. For example, "1234567890.00" has 13 characters and gets 10.
     */
    public static int getConsumeRecordAmountTextSize(String amountString) {
        if (Util.isNullOrEmpty(amountString) || amountString.length() < 13) {
            return 14;
        }
        return 10;
    }

    /**
     * Each entry is the approval name with the flow description in parentheses on a second line.
     * Returns null for null or empty input.
     */
    public static ArrayList<String> getApprovalChainStringList(List<HHApprovalChainBean> approvalChains) {
        ArrayList<String> results = null;
        if (approvalChains == null || approvalChains.isEmpty()) {
            return results;
        }
        results = new ArrayList<>();
        for (HHApprovalChainBean approvalChain : approvalChains) {
            results.add(approvalChain.getApprovalName() + "\n(" + approvalChain.getFlowDesc() + ")");
        }
        return results;
    }

    /*
     * 1.拼接申请单编号，如果草稿中存在，就只拿草稿中的编号（草稿适用于再次打开或恢复的时候）
     */
    public static String getApplicationNoStrings(LinkedHashMap<String, HHRelatedApplyFormBean> selectForms, ArrayList<String> temporarySelectFormNos) {
        String result = "";
        StringBuilder formNosStringBuilder = new StringBuilder();
        // 草稿
        if (!Util.isNullOrEmpty(temporarySelectFormNos)) {
            for (String temporarySelectFormNo : temporarySelectFormNos) {
                formNosStringBuilder.append(temporarySelectFormNo).append(",");
            }
            // Drops the trailing comma; the list is non-empty here, so the builder always has one.
            // Example: ["A1","A2"] becomes "A1,A2".
            formNosStringBuilder.deleteCharAt(formNosStringBuilder.length() - 1);
            result = formNosStringBuilder.toString();
            return result;
        }
        // 是否存在
        if (selectForms == null || selectForms.isEmpty()) {
            return result;
        }
        // 拼接已选申请单的编号
        for (Map.Entry<String, HHRelatedApplyFormBean> selectForm : selectForms.entrySet()) {
            formNosStringBuilder.append(selectForm.getValue().getApplyFormNo()).append(",");
        }
        // Same trailing comma removal; form numbers appear in map insertion order.
        formNosStringBuilder.deleteCharAt(formNosStringBuilder.length() - 1);
        result = formNosStringBuilder.toString();
        return result;
    }

    /**
     * 拼接报销附件ID
     */
    public static String getAttachmentIds(String[] attachmentIds) {
        // Ids are joined with commas and the last comma is removed, so ["7","9"] becomes "7,9".
        if (attachmentIds == null || attachmentIds.length == 0) {
            return "";
        }
        StringBuilder attachmentIdStringBuilder = new StringBuilder();
        for (String attachmentId : attachmentIds) {
            attachmentIdStringBuilder.append(attachmentId).append(",");
        }
        attachmentIdStringBuilder.deleteCharAt(attachmentIdStringBuilder.length() - 1);
        return attachmentIdStringBuilder.toString();
    }

    /**
     * 解析服务器返回的草稿信息
     */
    public static ReimbursementDetailBean parseReimbursementDetail(String jsonResult) {
        // Returns null on empty input or a failed parse; a failure logs the raw JSON.
        if (Util.isNullOrEmpty(jsonResult)) {
            return null;
        }
        try {
            return JacksonUtil.getJsonObjectMapper().readValue(jsonResult, ReimbursementDetailBean.class);
        }catch (Exception e) {
            SimpleLogUtil.e(TAG, "Failed to parseReimbursementDetail: " + jsonResult, e);
        }
        return null;
    }

    /**
     * 拼接借款单编号
     */
    public static String getLoanBillIds(ArrayList<String> selectedLoanBillIds, ArrayList<String> loanBillIds) {
        String result = "";
        ArrayList<String> temporaryLoanBillIds = null;
        // 优先取当前选中的借款单
        if (!Util.isNullOrEmpty(selectedLoanBillIds)) {
            temporaryLoanBillIds = selectedLoanBillIds;
        } else if (!Util.isNullOrEmpty(loanBillIds)) {
            temporaryLoanBillIds = loanBillIds;
        }
        if (Util.isNullOrEmpty(temporaryLoanBillIds)) {
            return result;
        }
        StringBuilder loanBillIdsStringBuilder = new StringBuilder();
        for (String loanBillId : temporaryLoanBillIds) {
            loanBillIdsStringBuilder.append(loanBillId).append(",");
        }
        // Removes the comma left after the last id.
        loanBillIdsStringBuilder.deleteCharAt(loanBillIdsStringBuilder.length() - 1);
        result = loanBillIdsStringBuilder.toString();
        return result;
    }

    /**
     * 计算要显示的借款金额
     */
    public static double getLoanBillDisplay(double loanBillTotalAmount, Double draftLoanBillTotalAmount, double reimbursementTotalAmount) {
        // The draft amount, when present, replaces loanBillTotalAmount, and either way the result
        // is capped at the reimbursement total. Example: loan 500 with no draft and a
        // reimbursement total of 300 gives 300; a draft of 200 with the same total gives 200.
        double result = loanBillTotalAmount;
        if (draftLoanBillTotalAmount != null) {
            result = draftLoanBillTotalAmount > reimbursementTotalAmount ? reimbursementTotalAmount : draftLoanBillTotalAmount;
        } else {
            result = loanBillTotalAmount > reimbursementTotalAmount ? reimbursementTotalAmount : loanBillTotalAmount;
        }
        return result;
    }

    /**
     * 转成提交用的对象
     */
    public static void convertToSubmitReimbursementBean(ReimbursementDetailBean reimbursementDetailBean) {
        // Expects a non-null detail bean. An existing shared bean is updated in place, so fields
        // not copied here keep their earlier values.
        if (sSubmitReimbursementBean == null) {
            sSubmitReimbursementBean = new SubmitReimbursementBean();
        }
        sSubmitReimbursementBean.setServerDraft(true);
        sSubmitReimbursementBean.setExpenseNo(reimbursementDetailBean.getExpenseNo());
        sSubmitReimbursementBean.setPayeeNo(reimbursementDetailBean.getPayeeNo());
        sSubmitReimbursementBean.setPayeeName(reimbursementDetailBean.getPayeeName());
        // The payee description takes the payee name value.
        sSubmitReimbursementBean.setPayeeDesc(reimbursementDetailBean.getPayeeName());
        sSubmitReimbursementBean.setDeptId(reimbursementDetailBean.getDeptId());
        sSubmitReimbursementBean.setDeptName(reimbursementDetailBean.getDeptName());
        sSubmitReimbursementBean.setFlowTypeId(reimbursementDetailBean.getFlowTypeId());
        sSubmitReimbursementBean.setFlowTypeCategaryId(reimbursementDetailBean.getExpenseCategoryId());
        sSubmitReimbursementBean.setFlowTypeDesc(reimbursementDetailBean.getExpenseSubject());
        sSubmitReimbursementBean.setExpenseContent(reimbursementDetailBean.getExpenseContent());
        // These temp values are the ones changeReimbursementType clears when the type changes.
        sSubmitReimbursementBean.setTempApplicationSubjects(reimbursementDetailBean.getApplicationSubjects()); // 用于页面显示
        sSubmitReimbursementBean.setTempExpenseAmount(reimbursementDetailBean.getExpenseAmount());
        sSubmitReimbursementBean.setTempLoanBillAmount(reimbursementDetailBean.getRemainUnLoanAmount());
        sSubmitReimbursementBean.setCostCenterId(reimbursementDetailBean.getCostCenterId());
        sSubmitReimbursementBean.setCostCenterName(reimbursementDetailBean.getCostCenterName());
        sSubmitReimbursementBean.setCostCenterNo(reimbursementDetailBean.getCostCenterNo());
        sSubmitReimbursementBean.setFillInAmount(reimbursementDetailBean.getFillInAmount()); // 是否可以编辑费用列表
        // The record id string goes into a one-entry map keyed by the draft's flow type id, tying
        // it to the type the draft was saved under.
        final Map<String, String> recordMap = new HashMap<>(1);
        recordMap.put(reimbursementDetailBean.getFlowTypeId(), reimbursementDetailBean.getRecordIds());
        sSubmitReimbursementBean.setTempRecordMap(recordMap);
        sSubmitReimbursementBean.setTempApplicationList(reimbursementDetailBean.getApplicationList());
        sSubmitReimbursementBean.setTempLoanList(reimbursementDetailBean.getLoanList());
        sSubmitReimbursementBean.setAttachmentIds(reimbursementDetailBean.getAttachmentIds());
    }

    /**
     * Keys each form by its number in list order. A repeated number keeps the later bean at the
     * position of the first one. Returns an empty map, never null.
     */
    public static LinkedHashMap<String, HHRelatedApplyFormBean> convertApplyFormToMap(ArrayList<HHRelatedApplyFormBean> relatedApplyForms) {
        LinkedHashMap<String, HHRelatedApplyFormBean> results = new LinkedHashMap<>();
        if (relatedApplyForms == null || relatedApplyForms.isEmpty()) {
            return results;
        }
        for (HHRelatedApplyFormBean relatedApplyForm : relatedApplyForms) {
            results.put(relatedApplyForm.getApplyFormNo(), relatedApplyForm);
        }
        return results;
    }

    /**
     * Values come out in map insertion order; returns an empty list, never null.
     */
    public static ArrayList<HHRelatedApplyFormBean> convertApplyFormToList(LinkedHashMap<String, HHRelatedApplyFormBean> selectForms) {
        ArrayList<HHRelatedApplyFormBean> results = new ArrayList<>();
        if (selectForms == null || selectForms.isEmpty()) {
            return results;
        }
        for (Map.Entry<String, HHRelatedApplyFormBean> selectForm : selectForms.entrySet()) {
            results.add(selectForm.getValue());
        }
        return results;
    }

    /**
     * Ids come out in list order; returns an empty list for null or empty input.
     */
    public static ArrayList<String> convertLoanBillToStringList(ArrayList<LoanBean> loanBeanReturns) {
        ArrayList<String> results = new ArrayList<>();
        if (loanBeanReturns == null || loanBeanReturns.isEmpty()) {
            return results;
        }
        for (LoanBean loanBeanReturn : loanBeanReturns) {
            results.add(loanBeanReturn.getId());
        }
        return results;
    }

    /**
     * 判断金额是不是超过上限
     */
    public static boolean isAmountOverflow(Double expenseAmount) {
        // A null amount counts as within the limit. Otherwise the Double's string form is checked
        // against 9999999999999.99 by the shared utility.
        if (expenseAmount == null) {
            return false;
        }
        return Util.isAmountOverflow(expenseAmount.toString(), "9999999999999.99");
    }

    /**
     * 获取赋值给操作轨迹的值
     */
    public static String getOperationOrbitMaxValue(String operationOrbit) {
        // Returns the highest of "3", "2" and "1" found anywhere in the string, defaulting to "1".
        // Example: "1,2" gives "2", "13" gives "3", and a string with none of these digits gives
        // "1".
        String result = "1";
        if (Util.isNullOrEmpty(operationOrbit)) {
            return result;
        }
        if (operationOrbit.contains("3")) {
            result = "3";
        } else if (operationOrbit.contains("2")) {
            result = "2";
        } else if (operationOrbit.contains("1")) {
            result = "1";
        }
        return result;
    }
}
