package com.pingan.caiku.common.kit.cityselector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnonia.caiku.common.util.HanziToPinyinUtil;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市列表: 读取内置的城市表 (R.array.p_kit_cities, "城市名" 或 "城市名|拼音"), 转为拼音并按 A-Z 排序,
 * 在后台线程完成后回到主线程回调
 */
public class CitiesUtil {

    public interface OnLoadedCallback {
        void onLoaded(List<City> cities);
    }

    private static List<City> cache;

    public static void loadCities(Context context, final OnLoadedCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<City> loaded = cache;
        if (loaded != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(loaded);
                }
            });
            return;
        }
        final String[] entries = context.getApplicationContext().getResources().getStringArray(R.array.p_kit_cities);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<City> cities = parse(entries);
                cache = cities;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(cities);
                    }
                });
            }
        }, "load-cities").start();
    }

    private static List<City> parse(String[] entries) {
        List<City> cities = new ArrayList<>(entries.length);
        for (String entry : entries) {
            int bar = entry.indexOf('|');
            String name = bar < 0 ? entry : entry.substring(0, bar);
            String pinyin = bar < 0 ? HanziToPinyinUtil.convertAll(name) : entry.substring(bar + 1);
            if (pinyin != null && pinyin.length() > 0 && Character.isLetter(pinyin.charAt(0))) {
                cities.add(new City(pinyin.toUpperCase(), name));
            }
        }
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City c1, City c2) {
                return c1.getA().compareTo(c2.getA());
            }
        });
        return Collections.unmodifiableList(cities);
    }

    /** @return 列表中第一个以该字母开头 (没有则为其后最近的字母) 的城市的下标, 列表为空时为 -1 */
    public static int findTheFirstCityStartWithTheLetter(List<City> cities, String letter) {
        if (cities == null || cities.isEmpty() || letter == null || letter.length() == 0) {
            return -1;
        }
        char target = Character.toUpperCase(letter.charAt(0));
        for (int i = 0; i < cities.size(); i++) {
            char first = cities.get(i).getA().charAt(0);
            if (first >= 'A' && first >= target) {
                return i;
            }
        }
        return cities.size() - 1;
    }
}
