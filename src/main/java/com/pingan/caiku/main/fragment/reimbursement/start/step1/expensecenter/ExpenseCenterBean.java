package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

/**
 * 成本中心
 */
public class ExpenseCenterBean {

    public static class DataBean {
        private String costCenterId;
        private String costCenterName;
        private String costCenterNo;
        /** "1" 有下级, "0" 末级 */
        private String gradeSymbolize;
        private String parentCostCenterName;

        public String getCostCenterId() {
            return costCenterId;
        }

        public void setCostCenterId(String costCenterId) {
            this.costCenterId = costCenterId;
        }

        public String getCostCenterName() {
            return costCenterName;
        }

        public void setCostCenterName(String costCenterName) {
            this.costCenterName = costCenterName;
        }

        public String getCostCenterNo() {
            return costCenterNo;
        }

        public void setCostCenterNo(String costCenterNo) {
            this.costCenterNo = costCenterNo;
        }

        public String getGradeSymbolize() {
            return gradeSymbolize;
        }

        public void setGradeSymbolize(String gradeSymbolize) {
            this.gradeSymbolize = gradeSymbolize;
        }

        public String getParentCostCenterName() {
            return parentCostCenterName;
        }

        public void setParentCostCenterName(String parentCostCenterName) {
            this.parentCostCenterName = parentCostCenterName;
        }
    }
}
