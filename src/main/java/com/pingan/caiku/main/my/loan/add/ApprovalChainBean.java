package com.pingan.caiku.main.my.loan.add;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 借款单可选的审批流（approve/appQueryTapproveFlowList 的一项）
 */
public class ApprovalChainBean implements Serializable {
    @JSONField(name = "TAPPROVEFLOWDEFINEID")
    private String id;
    @JSONField(name = "APPROVERS")
    private String approvers;
    @JSONField(name = "FLOWDESC")
    private String desc;

    public ApprovalChainBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApprovers() {
        return approvers;
    }

    public void setApprovers(String approvers) {
        this.approvers = approvers;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
