package com.brirolin.sdk.util;

import com.a.a.d.config.NetworkUtils;
import com.a.a.d.http.ReportSender;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * File functions
 *
 */
public class FileUtils {

    /**
     * Directory stores log files.
     */
    private static String logDir = "";

    /**
     * Directory stores crash file.
     */
    private static String crashDir = "";

    /**
     * Directory stores backup file.
     */
    private static String backupDir = "";

    /**
     *
     * @return Log directory dir.
     */
    public static String getLogDir() {
        return logDir;
    }

    /**
     * @return Generated crash directory.
     * @see #getFileInDir(String, boolean, boolean)
     */
    public static String getCrashDir() {
        return crashDir;
    }


    /**
     * To be called to setup the basic directories.
     *
     * @param dirBasePath Where result dirs to be created.
     */
    public static void init(String dirBasePath) {
        // An empty base leaves earlier directories unchanged. Each dir keeps a trailing separator
        // because callers join file names straight on, e.g. "/base" gives "/base/log/" and
        // "/base/log/a.txt".
        if (!StringHelper.isEmpty(dirBasePath)) {
            logDir = dirBasePath + File.separator + "log" + File.separator;
            crashDir = dirBasePath + File.separator + "crash" + File.separator;
            backupDir = dirBasePath + File.separator + "backup" + File.separator;
        }

        if (!StringHelper.isEmpty(logDir)) {
            File logDirFile = new File(logDir);
            if (!logDirFile.exists()) {
                // The mkdirs result is not checked; a failure shows up later when files are
                // created.
                logDirFile.mkdirs();
            }
        }

        if (!StringHelper.isEmpty(crashDir)) {
            File crashDirFile = new File(crashDir);
            if (!crashDirFile.exists()) {
                crashDirFile.mkdirs();
            }
        }

        if (!StringHelper.isEmpty(backupDir)) {
            File backupDirFile = new File(backupDir);
            if (!backupDirFile.exists()) {
                backupDirFile.mkdirs();
            }
        }
    }

    /**
     * Get generated log file, if not exist, return null.
     *
     * @param logFileName File name
     * @return File's instance; return null if the log file doesn't exist.
     */
    public static File getFile(String logFileName, boolean createIfNotExist) {
        if (StringHelper.isEmpty(logFileName)) {
            return null;
        }

        File currLogFile = new File(logDir + logFileName);
        if (currLogFile.exists()) {
            return currLogFile;
        }

        // Only reached when the file is missing, so an existing log is never truncated here.
        if (createIfNotExist) {
            return getLogFile(logFileName, true);
        }

        return null;
    }

    /**
     * 获取目录下的文件
     *
     * @param fileName 文件名
     * @return File's instance; return null if the crash file doesn't exist and isn't created.
     */
    public static File getFileInDir(String fileName, boolean isCrashFile, boolean isBackupDir) {
        if (StringHelper.isEmpty(fileName)) {
            return null;
        }

        // isCrashFile only matters outside the backup dir. Backup files are never created here,
        // and a missing one still comes back as a File object, not null.
        String fileDir = isBackupDir ? backupDir : crashDir;
        File file = new File(fileDir + fileName);
        // 备份目录下的文件不自动创建
        if (!file.exists() && !isBackupDir) {
            if (isCrashFile) {
                // 如果是创建文件，则在目录中创建对应文件
                file = getFileFromDir(fileName, true, isBackupDir);
            } else {
                file = null;
            }
        }

        return file;
    }

    /**
     * Get file.
     *
     * @param fileName The file name
     * @param isBackup  Is backup file operation, for
     *                  when true is backup file and when false, is crash file.
     * @return {@link File} instance.
     */
    public static File getFileFromDir(String fileName, boolean createIfNeeded, boolean isBackup) {
        if (isBackup) {
            return ensureFile(new File(backupDir + fileName), createIfNeeded);
        }

        return ensureFile(new File(crashDir + fileName), createIfNeeded);
    }

    /**
     * Get log file.
     *
     * @param logFilename The file name
     * @return {@link File} instance.
     */
    public static File getLogFile(String logFilename, boolean createIfNotExist) {
        return ensureFile(new File(logDir + logFilename), createIfNotExist);
    }

    /**
     * @param file The input file.
     * @return If the input file null, return null directly, else return the
     * expect file, or null if it cannot be created.
     */
    public static File ensureFile(File file, boolean createIfNotExist) {
        File expectedFile = null;
        if (file != null) {
            // With createIfNotExist true an existing file is deleted and recreated empty, so
            // callers that must keep content pass false. With false, a missing file is still
            // created.
            if (file.exists() && createIfNotExist) {
                file.delete();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // null is returned only for a null input or when creation throws.
                    file = null;
                }
            }

            expectedFile = file;
        }

        return expectedFile;
    }


    /**
     * Append data to a log file and the return result of the function
     * tells whether the appending is success or not.
     *
     * @param fileName The file name.
     * @param content  The content to be append to the file
     * @return True if success append, false otherwise.
     */
    public static boolean appendToFile(String fileName, byte[] content) {
        // getFile creates the file only when it is missing, so appends land after existing log
        // content.
        return StringHelper.isEmpty(fileName) ? false : appendBytes(getFile(fileName,
                true), content);
    }

    /**
     * Get file length.
     *
     * @param fileName The file name
     */
    public static long getFileLength(String fileName) {
        // -1 for an empty name, a missing file or a directory.
        long length = -1;

        if (!StringHelper.isEmpty(fileName)) {
            File file = getFile(fileName, false);
            if (file != null && !file.isDirectory()) {
                length = file.length();
            }
        }

        return length;
    }

    /**
     * Append bytes to a file
     *
     * @param file  Input file
     * @param bytes Data to be stored in the file
     * @see #appendToFile(String, byte[])
     */
    public static boolean appendBytes(File file, byte[] bytes) {
        // An empty payload writes nothing and reports false.
        if (bytes == null || bytes.length == 0 || file == null) {
            return false;
        }

        if (!file.exists()) {
            ensureFile(file, true);
        }

        FileOutputStream fos = null;
        try {
            byte[] lenInBuf = ReportSender.encodeLength(bytes.length);

            // Opened in append mode, so each call adds a length-prefixed record after earlier
            // ones.
            fos = new FileOutputStream(file, true);
            // First store the length of the data
            fos.write(lenInBuf);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            // Bytes already written are not rolled back.
            return false;
        } finally {
            NetworkUtils.close(fos);
        }

        return true;
    }

    /**
     * Read bytes from file. This function will read all bytes in the
     * give file and don't check the header of the file.
     *
     * @param fileName The file
     * @return All bytes in the file.
     */
    public static byte[] readBytes(String fileName) {
        return StringHelper.isEmpty(fileName) ? null : readFileBytes(getFile(fileName,
                false));
    }

    /**
     * Read bytes from file. This function will read all bytes in the
     * give file and don't check the header of the file.
     *
     * @param file The file
     * @return All bytes in the file.
     */
    public static byte[] readFileBytes(File file) {
        byte[] bytes = null;
        if (file != null && file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // The buffer is sized from the length at open time. An IOException is swallowed:
                // null if opening failed, otherwise the buffer as filled.
                bytes = new byte[(int) file.length()];
                is.read(bytes);
            } catch (IOException e) {
                // Do nothing here
            } finally {
                NetworkUtils.close((Closeable) null);
                NetworkUtils.close(is);
            }
        }

        return bytes;
    }

    public static ArrayList<String> readLines(File file) {
        // null for a null or missing file. Lines are decoded as UTF-8 without terminators. An
        // IOException returns the lines read before it.
        ArrayList<String> list = null;

        if (file != null && file.exists()) {
            list = new ArrayList<String>();
            FileInputStream fis = null;
            BufferedReader br = null;
            String line;

            try {
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
                while ((line = br.readLine()) != null) {
                    list.add(line);
                }
            } catch (IOException e) {
                // Return the lines read so far
            } finally {
                // The reader is closed before the underlying stream.
                NetworkUtils.close(br);
                NetworkUtils.close(fis);
            }
        }

        return list;
    }

    /**
     * Delete file's data; return value indicates if the file data is deleted or not
     *
     * @param fileName The file
     * @return True if the file data has been deleted, false otherwise.
     */
    public static boolean deleteFile(String fileName) {
        // Only looks in the log directory.
        return !StringHelper.isEmpty(fileName) ? deleteIfPossible(getFile(fileName, false)) : false;
    }

    /**
     * Delete file's data; return value indicates if the file data is deleted or not
     *
     * @param file The file
     * @return True if the file data has been deleted, false otherwise.
     */
    public static boolean deleteIfPossible(File file) {
        if (file == null) {
            return false;
        } else {
            // A missing file counts as deleted.
            if (!file.exists()) {
                return true;
            }
            return file.delete();
        }
    }




}
