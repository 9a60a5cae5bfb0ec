/*
 * Decodes image files with downsampling, and encodes bitmaps to PNG bytes or to size-bounded JPEG
 * files. createBitmapFromFile decodes the bounds first to pick an inSampleSize. compress writes
 * JPEG at quality 80 and re-decodes its first encoding at growing sample sizes until the output
 * fits maxLength. compressAsync runs compress on a new thread and reports through a main-thread
 * Handler. On its normal paths compress recycles the bitmap it is given.
 */
package com.garnonia.caiku.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片相关操作工具类
 */
@Instrumented
public class BitmapUtil {
    private static final int MAX_IMG_WIDTH = 800;           // 默认最大宽
    private static final int MAX_IMG_HEIGHT = 600;          // 默认最大高

    /**
     * 根据路径获取大小压缩后的Bitmap的实际
     *
     * @param path
     * @param maxW
     * @param maxH
     * @return Bitmap
     */
    public static Bitmap createBitmapFromFile(String path, int maxW, int maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactoryInstrumentation.decodeFile(path, options);

        int w = options.outWidth;
        int h = options.outHeight;
        int scale = 1;

        if (w > maxW || h > maxH) {
            // w / maxW is integer division, done before rounding, and the smaller ratio is kept.
            // For example, 2000x1000 against 800x600 gives 2 and 1, so the scale is 1.
            int widthRatio = Math.round(w / maxW);
            int heightRatio = Math.round(h / maxH);
            if (widthRatio > heightRatio) {
                scale = heightRatio;
            } else {
                scale = widthRatio;
            }
        }

        options.inJustDecodeBounds = false;
        // The scale can be 0 when only one side exceeds its limit; BitmapFactory treats
        // inSampleSize values below 1 as 1.
        options.inSampleSize = scale;
        return BitmapFactoryInstrumentation.decodeFile(path, options);
    }

    /**
     * 根据路径获取大小压缩后的Bitmap的实际
     *
     * @param path
     * @return Bitmap
     */
    public static Bitmap createBitmapFromFile(String path) {
        return createBitmapFromFile(path, MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
    }

    /**
     * @param filePath
     * @param compressionRatio
     * @return
     */
    public static Bitmap createBitmapFromFile(String filePath,int compressionRatio){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The caller's sample size is used directly, with no bounds pass; BitmapFactory returns
        // null when the file cannot be decoded.
        options.inSampleSize = compressionRatio;
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath,options);
        return bitmap;
    }

    /**
     * Bitmap 转换为byte[]
     *
     * @param bmp
     * @param needRecycle
     * @return byte[]
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. When needRecycle is true, bmp must
        // not be drawn after this call.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存图片到指定的文件
     *
     * @param bmp
     * @param filePath
     * @param maxLength
     * @return
     * @throws IOException
     */
    public static boolean compress(Bitmap bmp, String filePath, long maxLength) throws IOException {
        FileOutputStream outputStream = null;
        try {
            //创建文件
            File f = new File(filePath);
            // Parent directories and the file are created before any encoding, so an empty file
            // can remain if encoding later throws.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            f.createNewFile();
            //文件输出流
            outputStream = new FileOutputStream(f);
            boolean result = false;
            int recursion = 0;
            int quality = 80;


            ByteArrayOutputStream output = new ByteArrayOutputStream();
            result = bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            byte[] source = output.toByteArray();
            // Each pass decodes the first JPEG encoding, not the previous pass, at inSampleSize 4,
            // 8, 12 and so on. The decoder may round these sizes to powers of two. The loop ends
            // when the output fits, encoding fails, decoding returns null, or the bitmap reaches
            // 1x1.
            while (result && output.size() > maxLength && (bmp.getWidth() > 1 || bmp.getHeight() > 1)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = (++recursion) * 4;
                Bitmap scaled = BitmapFactory.decodeByteArray(source, 0, source.length, options);
                if (scaled == null) {
                    break;
                }
                bmp.recycle();
                bmp = scaled;
                output.reset();
                result = bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            }
            // The last encoding is written even if it is still larger than maxLength; the return
            // value only reports whether the last compress call succeeded.
            outputStream.write(output.toByteArray());


            return result;
        } catch (Exception e) {
            SimpleLogUtil.w("BitmapUtil", "压缩图片出错!", e);
            // The exception is logged and rethrown; the finally block still closes the stream and
            // recycles bmp.
            throw e;
        } finally {
            try {
                if (outputStream != null) {//关闭输出流，释放内存
                    outputStream.flush();
                    outputStream.close();
                }
                bmp.recycle();
            } catch (Exception e) {
                SimpleLogUtil.w("BitmapUtil", "关闭文件输出流失败!", e);
            }
        }
    }

    /**
     * 图片压缩监听回调接口
     */
    public interface OnCompressResultListener {
        /**
         * Runs on the main thread with compress's return value, which is false when JPEG encoding
         * failed.
         */
        void onCompressComplete(boolean ok, String destPath);

        /**
         * Runs on the main thread when compress throws an IOException; unchecked exceptions are
         * not caught and end the worker thread instead.
         */
        void onCompressFailed(String filePathDest, Exception e);
    }

    /**
     * 异步压缩图片
     *
     * @param srcBitmap 源图片
     * @param destPath  目标图片路径
     * @param maxLength 压缩后的最大字节数
     */
    public static void compressAsync(final Bitmap srcBitmap, final String destPath, final long maxLength, final OnCompressResultListener listener) {
        // The Handler is bound to the main looper, so both callbacks reach the UI thread whichever
        // thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread. srcBitmap is recycled by compress, so the caller should
        // not keep drawing it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean isCompressSuccess = compress(srcBitmap, destPath, maxLength);
                    //回到主线程回调
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressComplete(isCompressSuccess, destPath);
                        }
                    });
                } catch (final IOException e) {
                    SimpleLogUtil.w("BitmapUtil", "压缩图片时出错了!", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressFailed(destPath, e);
                        }
                    });
                }
            }
        });
        thread.start();
    }
}
