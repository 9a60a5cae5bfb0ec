/*
 * Persists crash reports in a private SharedPreferences file keyed by crash id, and reads them
 * back for upload. recordCrash builds a DefinedCrashLogBean from the agent's device and version
 * state. saveCrash stores it as Base64 of gzipped serialized bytes, then the separator, then the
 * save time in milliseconds. loadCrashes splits each value back into a CrashRecord. crashKeys
 * lists the ids that DataCollector.collectCrashes has handed out, so clearSavedCrashKeys can later
 * delete exactly those entries through removeCrash.
 */
package com.welvilio.collector;

import android.content.SharedPreferences;
import android.util.Base64;

import com.welvilio.agent.android.comm.data.DefinedCrashLogBean;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.agent.android.util.DataUtils;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CrashStore extends StoreBase {
    private static String logTag = "BRSDK-UCS";
    private Logger logger = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    protected List crashKeys = null;

    private CrashStore() {
        logger = LogManager.getLogger();

        // Mode 0 is the private mode; the holder's context must already be set when the singleton
        // is first created.
        this.prefs = ContextHolder.getContext().getSharedPreferences("WelvilioUserCrashStore", 0);
        // One editor is kept and reused; saveCrash and removeCrash both synchronize on this store,
        // so their put or remove and commit calls do not interleave.
        this.prefsEditor = prefs.edit();
        this.crashKeys = new ArrayList();
    }

    CrashStore(byte marker) {
        this();
    }

    static CrashStore getInstance() {
        return CrashStoreHolder.INSTANCE;
    }

    /**
     * 保存崩溃的详细信息
     */
    private boolean saveCrash(DefinedCrashLogBean bean) {
        boolean status = false;
        synchronized (this) {
            // With a null bean nothing is stored and false is returned.
            if (bean != null) {
                try {
                    byte[] data = DataUtils.serialize(bean);
                    String bytes = Base64.encodeToString(com.welvilio.activity.ActivityTracker.gzipBytes(data), 0);
                    // The stored value format is payload, separator, save time in milliseconds;
                    // loadCrashes depends on this exact order.
                    this.prefsEditor.putString(bean.mCrashId.toString(), bytes + DataUtils.SEPARATOR + System.currentTimeMillis());
                    this.prefsEditor.commit();

                    logger.info("save user crash key : " + bean.mCrashId.toString());
                    logger.info("Save user crash success.");
                    status = true;
                } catch (Exception e) {
                    logger.error(logTag, e);
                }
            }
        }

        return status;
    }

    protected final void addCrashKey(String key) {
        this.crashKeys.add(key);
    }

    public final boolean recordCrash(String errorName, String causedBy, String errorDump) {

        String mCausedBy = "Caused by: " + causedBy;
        String mErrorDump = mCausedBy + "\r\n" + errorDump;

        DefinedCrashLogBean mDefinedCrashLogBean = null;
        // Unless both the last app version and the device manager are available, the bean stays
        // null and nothing is saved.
        if (AgentImpl.getLastAppVersion() != null && (AgentImpl.getDeviceManager() != null)) {
            mDefinedCrashLogBean = new DefinedCrashLogBean();
            // Milliseconds times 1000 gives microseconds, e.g. 1500 ms becomes 1500000.
            mDefinedCrashLogBean.mCrashTime = System.currentTimeMillis() * 1000;
            // 异常原因
            mDefinedCrashLogBean.mCausedBy = mCausedBy;
            // 异常名称
            mDefinedCrashLogBean.mErrorName = errorName;
            // 堆栈信息
            mDefinedCrashLogBean.mErrorDump = mErrorDump;
            // 设置崩溃ID
            mDefinedCrashLogBean.mCrashId = UUID.randomUUID().toString();
            // 设置设备信息
            mDefinedCrashLogBean.mDeviceStateInfo = AgentImpl.getDeviceManager().getDeviceStateInfo();
            if (AgentConfig.getInstance().isSystemLogcatEnabled()) {
                mDefinedCrashLogBean.mLogcatInfo = DataUtils.readLogcat(1000);
            }
            // 最后一次启动的应用版本
            mDefinedCrashLogBean.mLastAppVersion = AgentImpl.getLastAppVersion();
            // 活跃数据
            mDefinedCrashLogBean.mCrashTrail = com.welvilio.activity.ActivityTrail.getTrail(com.welvilio.core.AgentConfig.getUptimeUs());
            logger.info("DefinedCrashLogBean " + mDefinedCrashLogBean);
        }

        return saveCrash(mDefinedCrashLogBean);
    }

    public final List loadCrashes() {
        List crashes = new ArrayList();
        // 获取崩溃数据
        Map<String, ?> crashessMap = prefs.getAll();
        Iterator it = crashessMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object val = crashessMap.get(key);

            // Non-string entries are skipped; a value that fails to split, parse or decode is
            // logged and left in storage.
            if (val != null && val instanceof String) {
                try {
                    String[] rawData = ((String) val).split(DataUtils.SEPARATOR);
                    long time = Long.parseLong(rawData[1]);
                    byte[] bErbil = Base64.decode(rawData[0], 0);
                    crashes.add(new CrashRecord(this, key, bErbil, time));
                } catch (Exception e) {
                    logger.error("Exception encountered while deserializing crash", e);
                }
            }
        }

        return crashes;
    }

    public final void removeCrash(String key) {
        synchronized (this) {
            this.prefsEditor.remove(key);
            this.prefsEditor.commit();

            logger.info("remove user crash key : " + key);
        }
    }

}
