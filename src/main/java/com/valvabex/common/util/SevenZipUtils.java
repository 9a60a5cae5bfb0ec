package com.valvabex.common.util;

/**
 * Second name of {@link FileUtils}' 7z extraction ({@code SevenZipUtils.extract} = {@code FileUtils.extract}).
 */
public class SevenZipUtils extends FileUtils {
}
