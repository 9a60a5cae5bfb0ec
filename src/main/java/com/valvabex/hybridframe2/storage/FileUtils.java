/*
 * UTF-8 file reading helpers that swallow I/O errors, printing the stack trace and returning a
 * fallback value instead of throwing.
 */
package com.valvabex.hybridframe2.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * File Utils
 */
public class FileUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * On an IOException returns an empty list, so callers cannot tell an unreadable file from an
     * empty one.
     */
    public static List<String> readLines(File file) {

        List<String> result;
        try {
            result = org.apache.commons.io.FileUtils.readLines(file, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * Returns null for a null, missing or directory argument, or when reading fails.
     */
    public static String readText(File file) {

        String result = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            try {
                result = org.apache.commons.io.FileUtils.readFileToString(file, UTF8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
