/*
 * Static helpers that read and write the preferences file opened by AgentConfig.loadPreferences,
 * via its preferences and prefsEditor fields; before that call every read returns a fallback value
 * and every write is skipped. Each write commits at once. String arrays are saved as a string set
 * on API 11 and above and as one "#"-joined string below it, with an append path that merges into
 * the stored value. An instance also owns a HandlerThread whose looper backs the handler that
 * initHandler creates.
 */
package com.welvilio.core;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.welvilio.agent.android.util.NamedHandlerThread;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AgentPrefs {

    long lastActivityMs;
    AgentImpl agentContext;
    Logger logger;
    private HandlerThread handlerThread;
    private Handler handler;

    
    private AgentPrefs() {

        lastActivityMs = 0;
        logger = LogManager.getLogger();
        handlerThread = new NamedHandlerThread("BRSDK-AgentImplHandler");
    }

    AgentPrefs(byte byte0)
    {
    	this();
    }
    
    public static void putLong(String key, long data) {

        SharedPreferences.Editor localEditor = AgentConfig.getInstance().prefsEditor;
        
        if (localEditor != null)
        {
            localEditor.putLong(key, data);
            localEditor.commit();
        }
    }

    public static void putBoolean(String key, boolean value) {

        SharedPreferences.Editor localEditor = AgentConfig.getInstance().prefsEditor;
        
        if (localEditor != null)
        {
            localEditor.putBoolean(key, value);
            localEditor.commit();
        }
    }

    /**
     * Replaces the value stored under key with data.
     */
    public static void saveStringArray(String key, String[] data) {

        if(Build.VERSION.SDK_INT >= 11)
        {
            saveStringSet(key, data, false);
        }
        else
        {
            saveJoinedString(key, data, false);
        }
    }

    /**
     * Merges data into the value already stored under key, so repeated calls accumulate entries.
     */
    public static void appendStringArray(String key, String[] data, boolean flag) {

        if(Build.VERSION.SDK_INT >= 11)
        {
            saveStringSet(key, data, true);
        }
        else
        {
            saveJoinedString(key, data, true);
        }
    }

    /**
     * Reads the "#"-joined form: "a#b" gives ["a", "b"], while a missing key or unloaded
     * preferences give the one-element array [""].
     */
    public static String[] getStringArray(String key) {

        SharedPreferences sharedPreferences = AgentConfig.getInstance().preferences;
        String dataStr = "";
        
        String[] dataArray = null;
        
        if (sharedPreferences != null)
        {
            dataStr = sharedPreferences.getString(key, dataStr);
        }
        
        dataArray = new String[1];
        
        if(dataStr.contains("#"))
        {
        	dataArray = dataStr.split("#");
        }
        else
        {
        	dataArray[0] = dataStr;
        }
        
        return dataArray;
    }

    /**
     * When flag is set and key already holds a set, stores the union of old and new entries;
     * otherwise stores data alone. Example: stored {x} plus [x, y] becomes {x, y}, since the
     * HashSet drops duplicates.
     */
    private static void saveStringSet(String key, String[] data, boolean flag)
    {
        SharedPreferences.Editor localEditor = AgentConfig.getInstance().prefsEditor;
        
        if(localEditor != null)
        {
            if(flag)
            {
                String[] cacheData = getStringSet(key);
                
                // With nothing stored yet (getStringSet gives null), it falls through to the plain
                // write of data below.
                if(cacheData != null)
                {
                    Set cache = new HashSet();
                    String[] array = cacheData;
                    int arraySize = array.length;
                    
                    for(int i = 0; i < arraySize; i++)
                    {
                        String dataItem = array[i];
                        cache.add(dataItem);
                    }

                    array = data;
                    arraySize = array.length;
                    int j = 0;
                    
                    for(; j < arraySize; j++)
                    {
                        String newItem = array[j];
                        cache.add(newItem);
                    }
                    
                    localEditor.putStringSet(key, cache);
                    localEditor.commit();
                    
                    return;
                }
            }
            
            Set newSet = new HashSet();
            String[] array = data;
            int arraySize = array.length;
            int k = 0;

            for(; k < arraySize; k++)
            {
                String setData = array[k];
                newSet.add(setData);
            }

            localEditor.putStringSet(key, newSet);
            localEditor.commit();
        }
    }

    /**
     * Returns false, whatever defaultValue says, when preferences are not loaded yet; otherwise
     * the stored value or defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        SharedPreferences sharedPreferences = AgentConfig.getInstance().preferences;
        
        if (sharedPreferences != null)
        {
            defaultValue = sharedPreferences.getBoolean(key, defaultValue);
        }
        else
        {
        	defaultValue = false;
        }
        
        return defaultValue;
    }

    /**
     * Returns an empty array when preferences are not loaded but null when the key is missing, so
     * callers must handle both.
     */
    public static String[] getStringSet(String key) {
    	
        String[] setData = null;
        SharedPreferences sharedPreferences = AgentConfig.getInstance().preferences;
        
        if(sharedPreferences == null)
        {
            setData = new String[0];
        }
        else
        {
            Set cache = sharedPreferences.getStringSet(key, null);
            
            if(cache == null)
            {
                setData = null;
            }
            else
            {
                setData = new String[cache.size()];
                int j = 0;
                
                Iterator iterator = cache.iterator();
                // Takes exactly cache.size() elements from the iterator; a null element leaves a
                // null slot at that index.
                while(j < cache.size())
                {
                    String item = (String)iterator.next();
                    if(item != null)
                    {
                        setData[j] = item;
                    }

                    j++;
                }
            }
        }
        
        return setData;
    }

    /**
     * Zero when the key is missing or preferences are not loaded.
     */
    public static long getLong(String key)
    {
        SharedPreferences sharedPreferences = AgentConfig.getInstance().preferences;
        long defValue = 0L;
        
        if (sharedPreferences != null)
        {
        	defValue = sharedPreferences.getLong(key, defValue);
        }
        
        return defValue;
    }

    /**
     * Builds one "#"-joined string from data, first prefixed with the stored entries when flag is
     * set. Example: stored "a#b" with append of ["c"] gives "a#b#c"; without flag it gives "c".
     */
    private static void saveJoinedString(String key, String[] data, boolean flag) {

        String[] array = getStringArray(key);
        String builder = "";
        if(flag)
        {
            // A missing key yields [""], and joining that leaves builder empty, so no leading "#"
            // appears.
            for(int i = 0; i < array.length; i++)
            {
                builder = builder.equals("") ? array[i] : (new StringBuilder()).append(builder).append("#").append(array[i]).toString();
            }
        }
        String[] cache = data;
        int size = cache.length;
        for(int j = 0; j < size; j++)
        {
            String item = cache[j];
            if(flag)
            {
            	builder = builder.equals("") ? item : (new StringBuilder()).append(builder).append("#").append(item).toString();
            } else
            {
                builder = builder.equals("") ? item : (new StringBuilder()).append(builder).append("#").append(item).toString();
            }
        }

        // An empty result writes nothing, leaving any stored value untouched.
        if(!builder.equals(""))
        {
            SharedPreferences.Editor localEditor = AgentConfig.getInstance().prefsEditor;
            
            if(localEditor != null)
            {
                localEditor.putString(key, builder);
                localEditor.commit();
            }
        }
    }

    Handler getHandler() {

        return handler;
    }

    /**
     * Starts the worker thread and builds the handler on its looper only on the first call;
     * HandlerThread.getLooper waits until the started thread has prepared its looper. Later calls
     * only replace agentContext, and getHandler returns null until this has run.
     */
    void initHandler(AgentImpl agentImpl) {
        agentContext = agentImpl;
        
        if(handler == null)
        {
            try
            {
                handlerThread.start();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            handler = new AgentHandler(this, handlerThread.getLooper());
        }
    }
}
