/*
 * Full-screen popup that lists SDK, device and installed-plugin details in one scrolling list. The
 * constructor inflates the layout, fills pluginDetailList through initListData and hands it to the
 * inner adapter, which reads that shared list for every row. Rows whose value is empty act as
 * section headers. Cordova plugins are found by parsing manifest file names under the Cordova root
 * folder. React Native plugins come from a JSON string in shared preferences and are kept only if
 * their folder under the Apps directory holds files. The static folder helpers pick external or
 * internal storage, create the folder tree and cache its root in SdkContext.
 */
package com.valvabex.common.widget;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.common.util.DeviceUtils;
import com.valvabex.common.util.TextEncoding;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.SdkContext;
import com.valvabex.spileboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PAPluginWindow extends PopupWindow {

    private Application context;
    private View mView;
    private ListView lvPluginDetail;
    /**
     * Ordered rows for the adapter; an entry with an empty value is drawn as a section header, any
     * other entry as "name : value".
     */
    private List<PluginDetailItem> pluginDetailList;

    /**
     * Everything is built synchronously here, including disk reads to list plugins and possible
     * folder creation.
     */
    public PAPluginWindow(Application context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.paf_plugin_detail_dialog, null);
        lvPluginDetail = (ListView) mView.findViewById(R.id.lv_plugin_detail);
        TextView tvClose = (TextView) mView.findViewById(R.id.tv_close);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setText("插件详细信息");
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PAPluginWindow.class);
                dismiss();
            }
        });

        /* 设置弹出窗体的宽 */
        this.setContentView(mView);
        // Fills the screen in both directions; the transparent background set below leaves only
        // the layout's own drawing visible.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.PafPluginWindowStyle);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // 设置listView数据
        initListData();
        // The adapter is an inner class and reads this window's pluginDetailList directly.
        lvPluginDetail.setAdapter(new PluginDetailAdapter(context));
    }

    /**
     * Builds a new list on each call. The SDK and device headers are always added; the Cordova and
     * React Native headers appear only when at least one plugin of that kind is found.
     */
    public void initListData() {
        pluginDetailList = new ArrayList<PluginDetailItem>();
        pluginDetailList.add(new PluginDetailItem("SDK信息", ""));
        pluginDetailList.add(new PluginDetailItem("框架版本号", Portals.getFrameVersion()));
        pluginDetailList.add(new PluginDetailItem("运行版本号", Portals.getSdkVersion(context)));

        pluginDetailList.add(new PluginDetailItem("设备信息", ""));
        pluginDetailList.add(new PluginDetailItem("MODEL", android.os.Build.MODEL));
        pluginDetailList.add(new PluginDetailItem("CPU型号", Build.CPU_ABI));
        pluginDetailList.add(new PluginDetailItem("SDK版本号", String.valueOf(Build.VERSION.SDK_INT)));
        pluginDetailList.add(new PluginDetailItem("设备号", DeviceUtils.getDeviceId(context)));
        pluginDetailList.add(new PluginDetailItem("下包地址", ConfigManager.getInstance().getUrlBase()));
        pluginDetailList.add(new PluginDetailItem("运行环境", ConfigManager.getInstance().getAppEnv().toString()));

        List<CordovaPlugin> cordovaPlugins = getCordovaList();
        if (cordovaPlugins != null && cordovaPlugins.size() > 0) {
            pluginDetailList.add(new PluginDetailItem("Cordova插件", ""));
            for (int i = 0; i < cordovaPlugins.size(); i++) {
                CordovaPlugin cordovaPlugin = cordovaPlugins.get(i);
                pluginDetailList.add(new PluginDetailItem(cordovaPlugin.name, cordovaPlugin.version));
            }
        }

        Map<String, RnPlugin> rnPlugins = getRNList(context);
        if (rnPlugins != null && rnPlugins.size() > 0) {
            pluginDetailList.add(new PluginDetailItem("RN插件", ""));
            // HashMap iteration order is unspecified, so these rows have no fixed order.
            for (String key : rnPlugins.keySet()) {
                RnPlugin rnPlugin = rnPlugins.get(key);
                pluginDetailList.add(new PluginDetailItem(key, "runVersion=" + rnPlugin.runVersion));
            }
        }
    }

    /**
     * Reads the Cordova root folder from SdkContext and creates its Manifest subfolder if missing.
     * A failure is only logged, and then list() returns null and an empty list comes back.
     */
    private List<CordovaPlugin> getCordovaList() {
        File cordovaRootDir = (File) SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT_DIR);

        File manifestFolder = new File(cordovaRootDir, "Manifest");
        if (!manifestFolder.exists()) {
            if (!manifestFolder.mkdirs() && !manifestFolder.isDirectory()) {
                Logger.e("PaPluginDetailDialog", "create manifest directory failed: " + manifestFolder.getAbsolutePath());
            }
        }

        List<CordovaPlugin> cordovaPlugins = new ArrayList<CordovaPlugin>();

        String[] manifestNames = manifestFolder.list();
        if (manifestNames != null) {
            // manifest file name: 8-character plugin name, then the version, then the extension
            for (String manifestName : manifestNames) {
                try {
                    // Example: "ABCDEFGH1.0.2.json" gives name "ABCDEFGH" and version "1.0.2". A
                    // name shorter than 8 characters, one with no dot, or one whose last dot lies
                    // within the first 8 characters throws IndexOutOfBoundsException and is
                    // skipped.
                    String pluginName = manifestName.substring(0, 8);
                    String version = manifestName.substring(8, manifestName.lastIndexOf("."));
                    cordovaPlugins.add(new CordovaPlugin(pluginName, version));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        return cordovaPlugins;
    }

    /**
     * Returns plugins keyed by name; the map is empty when the preference is absent or empty.
     */
    public Map<String, RnPlugin> getRNList(Context context) {
        // key: pluginName, value: RnPlugin
        Map<String, RnPlugin> rnPlugins = new HashMap<String, RnPlugin>();

        SharedPreferences preferences = context.getSharedPreferences("spile_board_preferences", 0);
        // 获取已经安装的RN的插件名和runVersion
        String jsonString = preferences.getString(FileHasher.getPluginConfigKey(true), "");
        try {
            if (!FileHasher.isEmpty(jsonString)) {
                final JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
                Iterator i = jsonObject.keys();
                while (i.hasNext()) {
                    String pluginName = (String) i.next();
                    // getJSONObject throws when a value is not an object. The catch sits outside
                    // the loop, so the remaining plugins are skipped and the map built so far is
                    // returned.
                    JSONObject pluginObject = jsonObject.getJSONObject(pluginName);
                    String runVersion = pluginObject.optString("runVersion");
                    String frameVersion = pluginObject.optString("frameVersion");
                    RnPlugin rnPlugin = new RnPlugin(pluginName, frameVersion, runVersion);
                    // getPluginDir creates the folder when it is missing, so the deciding test is
                    // the file count: a plugin whose folder is empty is left out.
                    File moduleDir = getPluginDir(rnPlugin);
                    if (moduleDir.exists()) {
                        final String[] files = moduleDir.list();
                        if ((files != null && files.length > 0)) {
                            rnPlugins.put(pluginName, rnPlugin);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rnPlugins;
    }

    /**
     * The folder is Apps/<name>_<runVersion>, e.g. name "RNA00001" with runVersion "3" gives
     * Apps/RNA00001_3. Only the name "RNC9999999", matched case-insensitively, uses Apps/<name>
     * with no suffix. The folder is created if absent, and a failure is logged but the path is
     * still returned.
     */
    public static File getPluginDir(RnPlugin rnPlugin) {
        final File rootDir;
        if (rnPlugin.name.equalsIgnoreCase("RNC9999999")) {
            rootDir = new File(getAppsDir(), rnPlugin.name);
        } else {
            rootDir = new File(getAppsDir(), rnPlugin.name + "_" + rnPlugin.runVersion);
        }
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                Logger.e("PaPluginDetailDialog", "create directory failed: " + rootDir.getAbsolutePath());
            }
        }
        return rootDir;
    }

    /**
     * The path is <storage>/HF-Support/<appModel>/RN0382. It is rebuilt whenever the cached value
     * is null, deleted or not a folder.
     */
    private static File getRootDir() {
        File rootDir = (File) SdkContext.getInstance().get(SdkContext.KEY_REACT_ROOT_DIR);

        if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory()) {
            // Create application storage directory, root directory is under it.
            // The application context is used to obtain external storage directory.
            ConfigManager configManager = ConfigManager.getInstance();
            File appDir = getAppStorageDir(SdkContext.getInstance().getApplication(), "HF-Support");
            // A .nomedia file tells the Android media scanner to skip the folder; a failure to
            // create it is only printed.
            File nomedia = new File(appDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            appDir = new File(appDir, configManager.getAppModel());

            rootDir = new File(appDir, "RN0382");
            if (!rootDir.exists()) {
                if (!rootDir.mkdirs() && !rootDir.isDirectory()) {
                    Log.e("PaPluginDetailDialog", "create react root directory failed: " + rootDir.getAbsolutePath());
                }
            }

            // Cached so later calls skip the storage checks while the folder still exists.
            SdkContext.getInstance().put(SdkContext.KEY_REACT_ROOT_DIR, rootDir);
        }
        return rootDir;

    }

    /**
     * The external app files folder is used only when storage is "mounted", the folder exists, has
     * more than 100 MiB free and passes a write and read test; otherwise the internal files folder
     * is used. mkdirs returns false for an existing folder, so that case is not logged.
     */
    private static File getAppStorageDir(Context context, String rootDir) {
        File cacheDir = null;

        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                cacheDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        if ((cacheDir == null)
                || (!cacheDir.exists())
                || (!checkMemorySize(cacheDir))
                || !checkWritable(cacheDir)) {
            cacheDir = context.getFilesDir();
        }

        File result = new File(cacheDir, rootDir);
        if (!result.mkdirs() && !result.isDirectory()) {
            Logger.e("PaPluginDetailDialog", "create directory failed: " + result.getAbsolutePath());
        }
        return result;
    }

    private static boolean checkMemorySize(File path) {
        StatFs statfs = new StatFs(path.getPath());
        long blocSize = statfs.getBlockSize();
        long availaBlock = statfs.getAvailableBlocks();
        long availableSpare = availaBlock * blocSize;
        Log.d("Zygote", "getAvailableExternalMemorySize " + availableSpare);
        // The threshold is 104,857,600 bytes. For example, 4096-byte blocks with 30,000 free give
        // 122,880,000 and pass, while 20,000 free give 81,920,000 and fail. Both factors are long,
        // so the product does not overflow int.
        return availableSpare > 100 * 1024 * 1024;
    }

    /**
     * Writes a short text to "testFile" in the folder and reads it back. An IOException from
     * either step counts as not writable.
     */
    private static boolean checkWritable(File path) {
        File testFile = new File(path, "testFile");
        String content = "This is a test file!";
        boolean success;
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(testFile, content, TextEncoding.DEFAULT_ENCODING);
            org.apache.commons.io.FileUtils.readFileToString(testFile, TextEncoding.DEFAULT_ENCODING);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns the Apps folder under the root, even when creating it failed.
     */
    public static File getAppsDir() {
        final File rootDir = getRootDir();
        final File webDir = new File(rootDir, "Apps");
        if (!webDir.exists()) {
            if (!webDir.mkdirs()) {
                Logger.e("PaPluginDetailDialog", "create directory failed: " + webDir.getAbsolutePath());
            }
        }
        return webDir;
    }

    class PluginDetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PluginDetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows while the list is null.
            return pluginDetailList == null ? 0 : pluginDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return pluginDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.paf_plugin_detail_item, null);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (pluginDetailList != null) {
                PluginDetailItem pluginDetailItem = pluginDetailList.get(position);
                String name = pluginDetailItem.name;
                String value = pluginDetailItem.value;
                // Header rows show only the name in the header color; entry rows use the other
                // color.
                if (TextUtils.isEmpty(value)) {
                    holder.contentView.setText(name);
                    holder.contentView.setTextColor(Color.parseColor("#de000000"));
                } else {
                    holder.contentView.setTextColor(Color.parseColor("#ff33b5e5"));
                    // The two leading spaces indent entries under their header, e.g. "  MODEL :
                    // X1".
                    holder.contentView.setText(String.format("  %s : %s", name, value));
                }

            }
            return convertView;
        }

        class ViewHolder {
            private TextView contentView;
        }
    }

    class PluginDetailItem {
        private String name;
        private String value;

        public PluginDetailItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * name and runVersion choose this plugin's folder in getPluginDir.
     */
    class RnPlugin {
        public final String name;
        public final String frameVersion;
        public final String runVersion;

        RnPlugin(String name, String frameVersion, String runVersion) {
            this.name = name;
            this.frameVersion = frameVersion;
            this.runVersion = runVersion;
        }
    }

    class CordovaPlugin {
        private String name;
        private String version;

        public CordovaPlugin(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }
}
