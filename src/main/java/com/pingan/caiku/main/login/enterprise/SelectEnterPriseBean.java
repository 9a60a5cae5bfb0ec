package com.pingan.caiku.main.login.enterprise;

import java.util.List;

/**
 * 用户所属企业列表
 */
public class SelectEnterPriseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String entId;
        private String entName;
        private String entFullName;
        private boolean select;

        public String getEntId() {
            return entId;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public String getEntName() {
            return entName;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public String getEntFullName() {
            return entFullName;
        }

        public void setEntFullName(String entFullName) {
            this.entFullName = entFullName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
