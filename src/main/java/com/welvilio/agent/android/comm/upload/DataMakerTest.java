/*
 * Singleton that reads a make-data switch once from an asset properties file and keeps a repeat
 * counter that callers raise, lower, reset or set. needMakeData reports true only while the switch
 * is on and the counter is nonzero. The counter stays at zero or above on every path, because
 * setRepeatCount ignores negatives and reduceSelf clamps at zero.
 */
package com.welvilio.agent.android.comm.upload;

import android.content.res.AssetManager;

import com.welvilio.agent.android.util.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 自产数据
 * <p>
 * 单例
 */

public class DataMakerTest {
    private int repeatCount = 0;

    /**
     * 是否开启自产数据（读取自 welvilio_make_data.properties）
     */
    private boolean makeDataOpen = false;

    public static DataMakerTest getInstance() {
        return DataMakerHolder.instance;
    }

    /**
     * Any exception while getting the context or opening or parsing the asset is swallowed,
     * leaving makeDataOpen false.
     */
    private DataMakerTest() {
        try {
            AssetManager am = ContextHolder.getContext().getAssets();
            InputStream is = am.open("welvilio_make_data.properties");
            Properties properties = new Properties();
            properties.load(is);

            String open = properties.getProperty("make_data_open");
            // parseBoolean gives true only for "true" in any letter case, so a missing key or any
            // other text means off.
            makeDataOpen = Boolean.parseBoolean(open);
        } catch (IOException e) {
            // 出现异常
        } catch (Exception e) {
            // 异常
        }
    }

    /**
     * Package-private entry used by DataMakerHolder to build the single instance; the byte
     * argument is ignored.
     */
    DataMakerTest(byte b) {
        this();
    }

    /**
     * 返回 TRUE 表示设置成功
     */
    public boolean increaseSelf() {
        // A counter at zero or below restarts at 1, so 0 becomes 1 while 3 becomes 4.
        if (repeatCount <= 0) {
            repeatCount = 1;
        } else {
            repeatCount++;
        }
        return true;
    }

    /**
     * 返回 TRUE 表示设置成功，返回 FALSE 表示设置失败
     */
    public boolean reduceSelf() {
        // From 1 the counter drops to 0 and true is returned; from 0 it would reach -1, so it is
        // put back to 0 and false is returned.
        repeatCount--;
        if (repeatCount < 0) {
            repeatCount = 0;
            return false;
        }

        return true;
    }

    public boolean needMakeData() {
        return makeDataOpen && repeatCount != 0;
    }
    
    public void resetRepeatCount() {
        repeatCount = 0;
    }

    /**
     *
     * @param count
     *          开关用
     *          次数以及如何
     *              0   表示不生成，不刷新数据
     *              大于0   表示要生成数据
     */
    public void setRepeatCount(int count) {
        if (count < 0) {
            // 表示不做修改
            return;
        }
        this.repeatCount = count;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }
}
