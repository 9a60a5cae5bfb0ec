/*
 * Reads device and locale facts as strings for reporting; the locale-based getters swallow any
 * failure and return an "error:" placeholder instead of throwing.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

   public static String getModel(){
	   return Build.MODEL;
   }

   public static String getLanguage(Context context){
	   String language="error:language";
	   try {
		   Configuration config = context.getResources().getConfiguration();
		   Locale locale = config.locale;
		   language = locale.getDisplayLanguage();
		   // Collapses Chinese locales to "CN", matched either by a fixed set of display names or
		   // by an ISO language code of "zh" in any case; other languages keep their display name,
		   // e.g. "English".
		   if("中国".equals(language)||"ZH".equals(language)||"zh".equals(language)||"zh".equalsIgnoreCase(locale.getLanguage())){
			   language="CN";
		   }
	} catch (Throwable e) {
	}
	   return language;
   }

   public static String getOsVersion(){
	   return Build.VERSION.RELEASE;
   }

   public static String getCountry(Context context){
	   String country="error:country";
	   try {
		   Configuration config = context.getResources().getConfiguration();
		   Locale locale = config.locale;
		   country = locale.getDisplayCountry();
		   // Unlike getLanguage, there is no check on the ISO code here, so a country only becomes
		   // "CN" when its display name matches exactly.
		   if("中国".equals(country)||"ZH".equals(country)||"zh".equals(country)){
			  country="CN";
		   }
	} catch (Throwable e) {
	}
	   return country;
   }

   public static String getManufacturer(){
	   return  Build. MANUFACTURER;
   }

   public static String getZone(Context context){
	   String zone="error:zone";
	   try {
		   Configuration config = context.getResources().getConfiguration();
		   Locale locale = config.locale;
		   String country = locale.getDisplayCountry();
	        // Yields the same display country as getCountry but without the "CN" mapping.
	        zone = country;
	} catch (Throwable e) {
	}
	   return zone;
   }

   public static String getTimeZone(Context context){
	   return java.util.TimeZone.getDefault().getID();
   }
   public static String getBrand(){
	   return  Build.BRAND;
   }


   public static String getScreenResolution(Context context){
	   String screenPix="error:pixels";
	   try {
		   int width = context.getResources().getDisplayMetrics().widthPixels;
	       int height = context.getResources().getDisplayMetrics().heightPixels;
	       screenPix= width + "*" + height;
	} catch (Throwable e) {
	}
	   return screenPix;
   }

}
