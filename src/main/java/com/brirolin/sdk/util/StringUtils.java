/*
 * Keeps one UUID device id mirrored in a file in the app's private files directory and in a file
 * of the same name on external storage. It also provides helpers for reading and writing UTF-8
 * text files. getDeviceId decides which copy to trust, checks it with isValidId, creates a new one
 * when needed and rewrites any copy that is missing or bad. Reads go through readFile and
 * readStream, writes go through writeFile, and each IOException is printed and swallowed.
 */
package com.brirolin.sdk.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * Utility class
 *
 */
public class StringUtils {
    /**
     * The internal and external copies of the id both use this name.
     */
    public static String DEVICE_ID_FILE = ".deviceId";
    public static String MID_FILE = ".yqbMID";
    public static String CHANNEL_KEY = ".channel";

    public static boolean isNotEmpty(String str) {
        return !StringHelper.isEmpty(str);
    }

    public static boolean isValidId(String id) {

        boolean valid = false;

        // Ids shorter than 16 characters are rejected before the format check. A 36-character UUID
        // string passes this length test.
        if (!TextUtils.isEmpty(id) && id.length() >= 16) {
            valid = StringHelper.isValidFormat(id);
        }

        return valid;
    }

    public static String getDeviceId(Context context) {
        String id = "";

        try {
            File idFile = new File(context.getFilesDir(), DEVICE_ID_FILE);
            // Null when external storage is not mounted. Later writes pass this null to writeFile,
            // which then does nothing.
            File midFile = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? new File(Environment.getExternalStorageDirectory(), DEVICE_ID_FILE) : null;
            // -1 is PackageManager.PERMISSION_DENIED. Missing either read or write
            // external-storage permission sends the code down the internal-only branch.
            boolean permissionDenied = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == -1;

            if (permissionDenied) {
                // In this branch the internal copy is returned as read, without an isValidId
                // check, and the external file is never touched.
                if (idFile.exists()) {
                    id = readFile(idFile);
                } else {
                    id = UUID.randomUUID().toString();
                    writeFile(idFile, id);
                }
            } else {
                // With permission, the internal file is preferred. For example, a valid internal
                // id with no external file is copied out, so both files end up holding the same
                // id.
                if (idFile.exists()) {
                    id = readFile(idFile);
                    if (!isValidId(id)) {
                        id = UUID.randomUUID().toString();
                        writeFile(idFile, id);
                        writeFile(midFile, id);
                    } else if (midFile != null && !midFile.exists()) {
                        writeFile(midFile, id);
                    }
                } else if (midFile != null && midFile.exists()) {
                    // Internal file is missing but the external one exists. A valid external id is
                    // copied into private storage, and an invalid one is replaced by a new UUID in
                    // both places.
                    id = readFile(midFile);
                    if (!isValidId(id)) {
                        id = UUID.randomUUID().toString();
                        writeFile(idFile, id);
                        writeFile(midFile, id);
                    } else {
                        writeFile(idFile, id);
                    }
                } else {
                    // Neither copy exists, so a new UUID is written to both, or only internally
                    // when storage is unmounted.
                    id = UUID.randomUUID().toString();
                    writeFile(idFile, id);
                    writeFile(midFile, id);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays "" when an IOException, such as a file failing to open, escapes before id is
        // assigned.
        return id;
    }

    public static void saveToFile(Context context, String filename, String id) {
        try {
            File idFile = new File(context.getFilesDir(), filename);
            // Overwrites any existing file of that name in the private files directory.
            writeFile(idFile, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFromFile(Context context, String filename) {
        String id = "";

        try {
            File aFile = new File(context.getFilesDir(), filename);
            if (aFile.exists()) {
                id = readFile(aFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns "" when the file is absent or cannot be opened.
        return id;
    }

    private static void writeFile(File aFile, String data) throws IOException {
        String utf8Data;
        // A null file is skipped. Otherwise the whole file is replaced, because FileWriter is
        // opened without the append flag.
        if (aFile != null) {
            if (!aFile.exists()) {
                aFile.createNewFile();
            }

            // The string's bytes in the platform charset are decoded as UTF-8 before writing.
            utf8Data = EncodingUtils.getString(data.getBytes(), "UTF-8");
            FileWriter fw = new FileWriter(aFile);
            fw.write(utf8Data);
            fw.close();
        }

    }

    public static String readStream(InputStream in) {
        String result = "";
        if (in != null) {
            try {
                InputStreamReader r = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(r);

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with nothing between them, so two lines ab and cd read back
                    // as abcd. A one-line id comes back unchanged.
                    result = result + line;
                }

                reader.close();
                r.close();
            } catch (IOException e) {
                String message = e.getMessage();
                System.out.println("Read file  failed! Error message:" + message);
            }

            // The stream is closed here even after a read failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static String readFile(File aFile) throws IOException {
        if (aFile == null || !aFile.exists()) {
            // Returns null, not "", for a null or missing file. isValidId treats null as invalid
            // through TextUtils.isEmpty.
            return null;
        }

        return readStream(new FileInputStream(aFile));
    }
}
