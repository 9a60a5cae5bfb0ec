/*
 * Keeps an ordered stack of page URLs in a linked list, with the newest at the end. Pages are
 * pushed with put. popUrlAndClearTop removes a position and everything after it, so a caller can
 * go back several pages at once, and pop and both ...PositionAndClearTop methods work through it.
 * Positions out of range are logged and leave the stack unchanged.
 */
package com.pingan.caiku.common.util;

import com.garnonia.caiku.common.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 1.前端页面的跳转有几种情况有几个常见的跳转问题:
 * 1.1 APP页面的跳转包含页面的前进跳转和后退
 * 1.2 页面的调整分为跳转到不同的页面和重复的页面
 * 1.3有时需要删除当前页面及当前页面之前的N个web页面,也就是退到某个页面
 */

public class UrlJumpUtil {
    private LogUtil log = new LogUtil(UrlJumpUtil.class.getSimpleName());
    private List<String> urlList = new LinkedList<>();

    /**
     * 在{@param index}位置添加{@param url}
     * @param url
     * @param index
     */
    public void put(String url, int index) {
        // index must lie in 0..size, or List.add throws IndexOutOfBoundsException.
        urlList.add(index, url);
    }

    /**
     * 在尾部添加, 返回该新Url在url栈中的index
     */
    public int put(String url) {
        urlList.add(url);
        return urlList.size()-1;
    }

    public void remove(int postion) {
        // This removes by position, and an invalid index throws, unlike popUrlAndClearTop.
        urlList.remove(postion);
    }

    public void remove(String url) {
        // Removes only the first equal URL, and does nothing if the URL is absent.
        urlList.remove(url);
    }

    public void clear() {
        urlList.clear();
    }

    public int getSize() {
        return urlList.size();
    }

    public boolean isEmpty() {
        return getSize()==0;
    }

    /**
     *
     * @param url
     * @return 返回第一次出现过的url序号
     */
    public int indexOf(String url) {
        return urlList.indexOf(url);
    }

    /**
     * url出栈
     */
    public String pop() {
        // On an empty stack size - 1 is -1, so this logs and returns null.
        return popUrlAndClearTop(urlList.size() - 1);
    }

    /**
     *
     * @param url
     * @return 返回最后一次出现过的url序号
     */
    public int lastIndexOf(String url) {
        return urlList.lastIndexOf(url);
    }

    /**
     * 返回第一次出现的url的index,并清除该index之上的所有url, 相当于清除所有url>= url 的route
     * @return index
     */
    public int popPositionAndClearTop(String url) {
        int index = indexOf(url);
        // If url is absent, index is -1, nothing is removed, and -1 is returned.
        popUrlAndClearTop(index);

        return index;
    }

    /**
     * 返回最后一次出现的url的index,并清除该index之上的所有url, 相当于清除所有url >= url 的route
     * @return index
     */
    public int popLastPositionAndClearTop(String url) {
        int index = lastIndexOf(url);
        popUrlAndClearTop(index);

        return index;
    }

    /**
     * 返回{@param index}位置的url, 并清除该位置及之上的所有url
     * @return url
     */
    public String popUrlAndClearTop(int index) {
        String result = null;

        if (index < 0 || index >= urlList.size()) {
            log.e("getUrlAndClearTop: position: " + index + " >= List.size(): " + urlList.size());
        } else {
            // Example: with [a,b,c,d] and index 1, this returns "b" and leaves [a].
            result = urlList.get(index);
            while (urlList.size() > index) {
                // Removing at the same index again and again pulls each later element down, until
                // only positions below index remain.
                urlList.remove(index);
            }
        }

        return result;
    }

}
