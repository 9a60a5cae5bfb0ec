/*
 * Keeps crash reports in two private SharedPreferences stores: one maps a hash-based crash
 * signature to the last time that crash was saved, and the other holds each crash as Base64 of
 * gzipped serialized data, a separator and a timestamp. saveCrash and saveNativeCrash both check
 * the signature store first and drop a crash saved under five minutes ago, then write to the crash
 * store. loadCrashes reads the String entries back and deletes those older than keepTime seconds,
 * while clearAll empties the crash store. A single lazily created instance holds the context, the
 * logger and the last bean passed to saveCrash.
 */
package com.welvilio.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.comm.data.CrashLogBean;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.agent.android.util.DataUtils;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 崩溃信息的管理器
 * 该类负责本地崩溃信息的存储、待发送崩溃信息的读取和获取当前未发送出的崩溃信息。
 */
public final class CrashManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CrashManager instance;

    private String crashStoreName = "WelvilioCrashStore";

	private String crashedStoreName = "WelvilioCrashedStore";

    private CrashLogBean currentBean;

    private Logger log;

    private Context context;

    /**
     * Seconds a stored crash may stay before loadCrashes deletes it.
     */
    private int keepTime;
    
    private CrashManager() {
    	this.log = LogManager.getLogger();
    	this.context = ContextHolder.getContext();
    	this.keepTime = ActivityTracker.readIntPref(ContextHolder.getContext(),
				"CrashKeepTime", 
				"crashKeepTime");
    	// A stored value of zero or below falls back to 259200 seconds, which is 3 × 24 × 3600.
    	if (this.keepTime <= 0) {
    		this.keepTime = 259200; // 3 days, until the collector's "ckt" is stored
    	}
    }

    /**
     * 获取CrashManager单实例对象
     * @return {@link CrashManager}
     */
    public static CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();
        }
        return instance;
    }

    /**
     * 保存崩溃信息
     * @param crashEntry 崩溃实体
     */
    boolean saveCrash(CrashEntry crashEntry) {
    	
    	boolean flag = false;

        synchronized (this) {
        	
            // Set before the null and duplicate checks, so getCurrentBean returns this bean even
            // when the save is filtered or fails.
            this.currentBean = crashEntry.getBean();

            try {

				boolean isContain = false;

				if (currentBean == null) {

					return isContain;

				} else {

					String errDump=currentBean.mErrorDump;
					String errName=currentBean.mErrorName;
					String appVersion=currentBean.mAppVersion;

					// A null field adds 0 to the signature, and a zero hash is left out of the key
					// below. For example, hashes 12, -5 and 7 give the key "12-57".
					int dumpHash=errDump==null?0:errDump.hashCode();
					int nameHash=errName==null?0:errName.hashCode();
					int versionHash=appVersion==null?0:appVersion.hashCode();

					int result=dumpHash+nameHash+versionHash;

					// When the three hashes sum to 0, isContain stays false and the method returns
					// false without storing anything.
					if(result!=0){

						SharedPreferences sp = context.getSharedPreferences(crashedStoreName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();

						StringBuffer errorKey=new StringBuffer();

						if(dumpHash!=0)
							errorKey.append(dumpHash);
						if(nameHash!=0)
							errorKey.append(nameHash);
						if(versionHash!=0)
							errorKey.append(versionHash);

						String storeKey=errorKey.toString();


						// The default of 0 lets a signature that has never been seen pass the
						// five-minute check.
						long lastTimeKey=sp.getLong(storeKey, 0);

						long currentTimeKey=System.currentTimeMillis();

						// 5分钟内相同的崩溃只保存一次
						if(currentTimeKey-lastTimeKey>5*60*1000){

							editor.putLong(storeKey,currentTimeKey);
							editor.commit();

							isContain=true;

						}else{

							log.info("filter crash");

						}

					}

				}

				if(!isContain){
					return isContain;
				}

				SharedPreferences sp=context.getSharedPreferences(crashStoreName,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				String beanStr=Base64.encodeToString(ActivityTracker.gzipBytes(DataUtils.serialize(currentBean)), 0);
				// The key comes from the entry, so a crash with the same key overwrites the
				// earlier value; loadCrashes splits the value on SEPARATOR.
				editor.putString(crashEntry.getKey().toString(), beanStr+ DataUtils.SEPARATOR+crashEntry.timestamp);
				editor.commit();
				flag=true;
                log.info("save crash key : "+crashEntry.getKey().toString()); 
                log.info("Save crash success.");
            } catch (Exception e) {
                // Any exception is logged and flag stays false.
                log.error(logTag, e);
            }
        }

        return flag;
    }

	public final boolean saveNativeCrash(Map map) {

		boolean flag=false;

		try {

			// The map values under "ed", "en" and "av" form the signature; a missing value throws
			// when hashCode is called, and the catch below then returns false.
			String erroDump = (String) map.get("ed");
			String desc = (String) map.get("en");
			Object appVersion = map.get("av");

			SharedPreferences sp = context.getSharedPreferences(crashedStoreName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			StringBuffer errorKey = new StringBuffer();
			// Unlike saveCrash, all three hashes are appended, including zeros.
			errorKey.append(erroDump.hashCode()).append(desc.hashCode()).append(appVersion.hashCode());

			String storeKey = errorKey.toString();

			long lastTimeKey = sp.getLong(storeKey, 0);

			long currentTimeKey = System.currentTimeMillis();

			boolean isContain = false;

			// 5分钟内相同的崩溃只保存一次
			if (currentTimeKey - lastTimeKey > 5 * 60 * 1000) {

				editor.putLong(storeKey, currentTimeKey);
				editor.commit();

				isContain = true;

			} else {

				log.info("filter native crash");

			}

			if (!isContain) {
				return isContain;
			}

			SharedPreferences.Editor editor1=context.getSharedPreferences(crashStoreName,Context.MODE_PRIVATE).edit();

			String beanStr=Base64.encodeToString(ActivityTracker.gzipBytes(DataUtils.serialize(map)), 0);
			// The map's "cg" value is the store key, and the timestamp is the current time.
			editor1.putString((String) map.get("cg"), beanStr+ DataUtils.SEPARATOR + System.currentTimeMillis());
			editor1.commit();
			flag=true;

			log.info("save crash key : "+(String) map.get("cg"));
			log.info("Save crash success.");

		} catch (Exception e) {
			this.log.error(logTag, e);
		}

		return flag;

	}

    /**
     * 获取当前的崩溃信息
     * @return 当前的崩溃信息
     */
    public final CrashLogBean getCurrentBean() {
        return currentBean;
    }

    /**
     * 清除当前的崩溃信息
     */
    public final void clearCurrentBean() {
        currentBean = null;
    }

    /**
     * 获取所有的崩溃信息
     * @return 崩溃信息列表
     */
    public final List loadCrashes() {

        SharedPreferences sp = context.getSharedPreferences(crashStoreName, Context.MODE_PRIVATE);

        List list=new ArrayList<CrashEntry>();

        Map<String, ?> storeList=sp.getAll();

        for(String key:storeList.keySet()){

            Object object=storeList.get(key);

            if(object!=null&&object instanceof String){

                try {

                    String[] dates=((String)object).split(DataUtils.SEPARATOR);
                    long timeStamp=Long.parseLong(dates[1]);
                    byte[] bytes=Base64.decode(dates[0],Base64.DEFAULT);
                    long storeTime=Long.parseLong(dates[1]);
                    // 超过保存时长的崩溃信息直接删除
                    boolean isFilter=((System.currentTimeMillis()-storeTime)/1000>= keepTime);

                    if(isFilter){
                        synchronized (this){
                            SharedPreferences.Editor editor=context.getSharedPreferences(crashStoreName,Context.MODE_PRIVATE).edit();
                            editor.remove(key);
                            editor.commit();
                        }
                        continue;
                    }

                    // Each entry is decoded as a CrashLogBean, including values that
                    // saveNativeCrash wrote from a Map; on failure the entry is logged and skipped
                    // but left in the store.
                    CrashLogBean bean=(CrashLogBean)DataUtils.deserialize(
                            ActivityTracker.gunzipBytes(bytes),
                            CrashLogBean.class
                    );

                    CrashEntry crashEntry=new CrashEntry();
                    crashEntry.setBean(bean);
                    crashEntry.timestamp=timeStamp;
                    crashEntry.setKey(key);
                    list.add(crashEntry);
                } catch (Exception e) {
                    log.error("Exception encountered while deserializing crash", e);
                }

            }

        }

        return list;
    }
    
	/**
	 * Only the crash store is cleared; the signature timestamps remain, so the five-minute filter
	 * still applies afterwards.
	 */
	public final void clearAll() {
		
		synchronized (this) {
			
			SharedPreferences.Editor editor=context.getSharedPreferences(crashStoreName,Context.MODE_PRIVATE).edit();
			
			editor.clear();
			
			editor.commit();
			
		}
		
	}

    /**
     * Tag passed to log.error by both save methods.
     */
    private static String logTag = "BRSDK-CS";
}
