package com.pingan.caiku.main.fragment.message;

import java.util.List;

/**
 * 消息列表: 总条数与当前页的消息
 */
public class MessageBean {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** 一条消息; useObject 为空表示未读 */
    public static class ListBean {
        private String id;
        private String pageType;
        private String fcsOrderId;
        private String updatedDate;
        private String pageContent;
        private String pageTitle;
        private String useObject;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getFcsOrderId() {
            return fcsOrderId;
        }

        public void setFcsOrderId(String fcsOrderId) {
            this.fcsOrderId = fcsOrderId;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public String getPageContent() {
            return pageContent;
        }

        public void setPageContent(String pageContent) {
            this.pageContent = pageContent;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public String getUseObject() {
            return useObject;
        }

        public void setUseObject(String useObject) {
            this.useObject = useObject;
        }
    }
}
