package com.a.a.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.brirolin.sdk.util.RootChecker;
import com.brirolin.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {
    private final String logTag = "DeviceInfo";
    
    private final String resolutionFormat = "%d*%d";
    
    private String resolution;
    private String manufacturer;
    private String model;
    private String osVersion;
    private String userAgent;
    private String ipAddress;
    
    private String cpuAbi;
    private String memTotal;
    
    private int mcc;
    private int mnc;
    private int cellCid;
    private int cellLac;
    private String imsi;
    private String imei;
    private String macAddress;
    private int wifiEnabled;
    private String language;
    private TelephonyManager telephony;
    
    public DeviceInfo(Context context) {
        telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        
        userAgent = System.getProperty("http.agent");
        if (userAgent == null) {
            userAgent = "";
        }
        
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        resolution = String.format(resolutionFormat, dm.widthPixels,
                dm.heightPixels);
        String carrier = telephony.getSimOperator();
        
        macAddress = "";
        ipAddress = "0.0.0.0";
        cpuAbi = "";
        language = "";
        memTotal = "";
        if (new RootChecker().isRooted()) {
            wifiEnabled = 1;
        }
        else {
            wifiEnabled = 0;
        }
        
        language = Locale.getDefault().getLanguage();
        
        if (telephony != null) {
            int phoneType = telephony.getNetworkType();
            
            try {
                if (phoneType == TelephonyManager.NETWORK_TYPE_GPRS
                        || phoneType == TelephonyManager.NETWORK_TYPE_EDGE
                        || phoneType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    GsmCellLocation gsmLocation = null;
                    try {
                        gsmLocation = (GsmCellLocation) telephony
                                .getCellLocation();
                    } catch (Exception e) {
                        gsmLocation = null;
                    }
                    
                    if (gsmLocation == null) {
                        cellCid = 0;
                        cellLac = 0;
                    }
                    else {
                        cellLac = gsmLocation.getLac();
                        cellCid = gsmLocation.getCid();
                    }
                }
                else
                    if (phoneType == TelephonyManager.NETWORK_TYPE_CDMA
                            || phoneType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || phoneType == TelephonyManager.NETWORK_TYPE_1xRTT
                            || phoneType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                        CdmaCellLocation cdmaLocation = null;
                        try {
                            cdmaLocation = (CdmaCellLocation) telephony
                                    .getCellLocation();
                        } catch (Exception e) {
                            cdmaLocation = null;
                        }
                        
                        if (cdmaLocation == null) {
                            cellCid = 0;
                            cellLac = 0;
                        }
                        else {
                            cellLac = cdmaLocation.getNetworkId();
                            cellCid = cdmaLocation.getBaseStationId();
                        }
                    }
                
                imei = telephony.getDeviceId();
                imsi = telephony.getSubscriberId();
                if (imsi == null)
                    imsi = "";
                if (imei == null)
                    imei = "";
                
                // Read information from sim card
                if (carrier != null) {
                    String mccMnc = leadingDigits(carrier);
                    if (mccMnc.length() != 0 && !mccMnc.substring(0, 3).equals(""))
                        this.mcc = Integer.valueOf(mccMnc.substring(0, 3));
                    else
                        this.mcc = 0; // default:unknown mcc
                    if (mccMnc.length() != 0 && !mccMnc.substring(3).equals(""))
                        this.mnc = Integer.valueOf(mccMnc.substring(3));
                    else
                        this.mnc = 0; // default:unknown mnc
                }
                
            } catch (SecurityException e) {
            }
        }
        
        macAddress = readMacAddress(context);
        ipAddress = readIpAddress(context);
        
        manufacturer = android.os.Build.MANUFACTURER;
        model = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        cpuAbi = android.os.Build.CPU_ABI;
        
        memTotal = readMemTotal();
    }
    
    private String leadingDigits(String ccNumber) {
        for (int i = 0; i < ccNumber.length(); i++) {
            if (!Character.isDigit(ccNumber.charAt(i))) {
                return ccNumber.substring(0, i);
            }
        }
        return ccNumber;
    }
    
    public String getLanguage2() {
        return language;
    }
    
    public int getWifiEnabled() {
        return wifiEnabled;
    }
    
    private String readMemTotal() {
        String init[] = null;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            String str2 = localBufferedReader.readLine(); // 读取meminfo第一行，系统实际内存信息
            init = str2.split("//s+");
            
            for (String num : init) {
                Logger.verbose(str2, num + "/t");
            }
            
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return String.valueOf(init[0]).substring(
                String.valueOf(init[0]).lastIndexOf(":") + 1).trim();
    }
    
    private String readMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String macAddr = "";
        try {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            macAddr = wifiInfo.getMacAddress();
        } catch (SecurityException e) {
            
        }
        
        return macAddr;
    }
    
    private static String readIpAddress(Context context) {
        
        String ipAddress = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = false;
        try {
            wifiEnabled = wifiManager.isWifiEnabled();
        } catch (SecurityException e) {
            
        }
        if (wifiEnabled) {
            WifiInfo wifiInfo;
            wifiInfo = wifiManager.getConnectionInfo();
            ipAddress = intToIp(wifiInfo.getIpAddress());
        }
        else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ipAddress = inetAddress.getHostAddress()
                                    .toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                Log.e("WifiPreference IpAddress", ex.toString());
            }
        }
        return ipAddress;
    }
    
    private static String intToIp(int ipAdd) {
        return (ipAdd & 0xFF) + "." + ((ipAdd >> 8) & 0xFF) + "."
                + ((ipAdd >> 16) & 0xFF) + "." + (ipAdd >> 24 & 0xFF);
    }
    
    public int getMcc() {
        return mcc;
    }
    
    public int getMnc() {
        return mnc;
    }
    
    public int getLac() {
        return cellLac;
    }
    
    public int getCid() {
        return cellCid;
    }
    
    public String getImsi() {
        return imsi;
    }
    
    public String getImei() {
        return imei;
    }
    
    public String getMacAddress2() {
        return macAddress;
    }
    
    public String getResolution() {
        return resolution;
    }
    
    public String getManufacturer() {
        return manufacturer;
    }
    
    public String getModel() {
        return model;
    }
    
    public String getOsVersion() {
        return osVersion;
    }
    
    public String getIpAddress2() {
        return ipAddress;
    }
    
    public String getUserAgent() {
        return userAgent;
    }
    
    public String getCpuAbi() {
        return cpuAbi;
    }
    
    public String getMemTotal() {
        return memTotal;
    }
    
}
