package com.welvilio.crash;

import com.welvilio.agent.android.comm.data.CrashLogBean;

/**
 * A captured crash (Java crash, or an ANR through AnrInfo) with its store key and time.
 */
public class CrashEntry {

    public String causedBy;
    public long timestamp;
    private CrashLogBean bean;
    private String key;

    public CrashEntry() {
        timestamp = System.currentTimeMillis();
    }

    public CrashLogBean getBean() {
        return bean;
    }

    public void setBean(CrashLogBean bean) {
        this.bean = bean;
        if (key == null && bean != null) {
            key = bean.mCrashId;
        }
    }

    public CrashLogBean getCrashLog() {
        return bean;
    }

    /** Store key: the crash id ("cg"). */
    public Object getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The report built by CrashCollector.buildExtraInfo. */
    public void setExtraInfo(CrashLogBean info) {
        setBean(info);
    }
}
