/*
 * Lets the user pick images from the device's media store, compresses the chosen ones and uploads
 * them, then returns the upload result to the calling activity. startForResult passes how many
 * images the caller already holds, and initView turns that into the remaining allowance. initView
 * then queries image paths and hands them to ImageChooseRecyclerAdapter, which reads and updates
 * checkImageSet through the OnImageCheckStateChangeListener callbacks. The done button starts
 * asynchronous compression for each selected image, and once every callback has reported, the
 * collected paths go to the upload presenter. Cancelling the loading dialog sets isCancelUpload,
 * and later upload results are then ignored.
 */
package com.pingan.caiku.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.util.BitmapUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.img.upload.UploadImageContract;
import com.pingan.caiku.common.img.upload.UploadImageModel;
import com.pingan.caiku.common.img.upload.UploadImagePresenter;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.FileNameUtil;
import com.pingan.caiku.common.view.GridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选择相册。需要实现以下功能:
 * <ul>
 * <li>最多能选择X张图片</li>
 * <li>选择的图片会压缩后上传</li>
 * <li>对图片进行预览</li>
 * </ul>
 */
@Instrumented
public class ImageChooseActivity extends BaseActivity
        implements ImageChooseRecyclerAdapter.OnImageCheckStateChangeListener, UploadImageContract.View {
    /**
     * Intent extra key under which startForResult stores the caller's current image count;
     * initView reads it back.
     */
    private static final String PARAM_CURRENT_IMAGE_COUNT = "param_img_count";

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    /**
     * 已选择图片路径集合
     */
    private List<String> checkImageSet = new ArrayList<>();

    /**
     * 最多可选择图片的张数
     */
    private int maxImageCount;

    /**
     * 是否取消上传
     */
    private boolean isCancelUpload = false;

    /**
     * Built in onCreate with this activity as its view, so upload results come back through
     * onUploadImageSuccess and onUploadImageFailed.
     */
    private UploadImageContract.Presenter uploadImagePresenter;

    /**
     * 设置最大可以传递图片的数量，并开始选择相册
     *
     * @param activity        上下文
     * @param currentImgCount 目前已经传递到Activity的图片数量
     * @param requestCode     返回值标识
     */
    public static void startForResult(Activity activity, int currentImgCount, int requestCode) {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra(PARAM_CURRENT_IMAGE_COUNT, currentImgCount);
        // The caller receives the result in onActivityResult under requestCode; the "data" extra
        // is always a String array, which is empty when nothing was uploaded.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        // The presenter exists before any click can reach onOkClickListener, which is the method
        // that uses it.
        uploadImagePresenter = new UploadImagePresenter(new UploadImageModel(), this);
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        // The allowance is 9 minus the images the caller already holds. For example, a caller
        // holding 3 gets maxImageCount 6, and a missing extra defaults to 0, which gives 9.
        maxImageCount = 9 - getIntent().getIntExtra(PARAM_CURRENT_IMAGE_COUNT, 0);
        // The counter is formatted with the selected count and the allowance, for example 0 and 6
        // right after opening; onImageCheckStateChange refreshes it the same way.
        tvCount.setText(String.format(getString(R.string.image_choose_img_count), checkImageSet.size(), maxImageCount));
        // 初始化RecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.grid_decoration)));

        // 查询设备中所有的图片
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA
        };
        // Rows come newest first because they are sorted by DATE_MODIFIED descending; of the
        // projected columns, only the DATA path column is read later.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // moveToFirst returns false for an empty result, so a device with no images takes the
        // toast branch, as a null cursor does.
        if (cursor != null && cursor.moveToFirst()) {
            List<String> imagePathList = new ArrayList<>();
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            do {
                String imgPath = cursor.getString(pathIndex);
                if (imgPath == null) {
                    // In a do-while loop, continue jumps to the moveToNext condition, so a null
                    // path skips only that row and does not end the loop.
                    continue;
                }
                // 判断图片是否存在
                File file = new File(imgPath);
                // File.length() returns 0 for a file that does not exist, so rows whose file is
                // gone or empty are dropped; paths ending in gif are left out as well.
                if (file.length() > 0 && !Util.isEmpty(imgPath) && !imgPath.endsWith("gif")) {
                    imagePathList.add(imgPath);
                }
            } while (cursor.moveToNext());

            // The cursor is closed once all rows are copied into imagePathList, before the adapter
            // is built from that list.
            cursor.close();

            ImageChooseRecyclerAdapter adapter = new ImageChooseRecyclerAdapter(imagePathList, this);
            recyclerView.setAdapter(adapter);
        } else {
            toast("查找图片失败!");
            log().e("遍历设备图片失败!");
        }
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public boolean isImageCheckBoxCanCheck(int position, String imagePath) {
        // This runs before a tick is accepted. With maxImageCount 6 and six images already
        // selected, a seventh tick is refused and the adapter unchecks the box.
        if (checkImageSet.size() < maxImageCount) {
            // 当已选的图片数量小于最大数量时允许继续选择图片
            return true;
        } else {
            DialogUtil.showMessageDialog(this, "提示", "您最多只能选择9张图!");
            return false;
        }
    }

    @Override
    public void onImageCheckStateChange(int position, String imagePath, boolean isChecked) {
        if (isChecked) {
            // Unchecking a path that is not in the list changes nothing; the counter text is
            // refreshed either way.
            checkImageSet.add(imagePath);
        } else if (checkImageSet.contains(imagePath)) {
            checkImageSet.remove(imagePath);
        }
        tvCount.setText(String.format(getString(R.string.image_choose_img_count), checkImageSet.size(), maxImageCount));
    }

    @Override
    public boolean isImageChecked(int position, String imagePath) {
        // The adapter calls this on every bind to restore the checkbox state of recycled rows.
        return checkImageSet.contains(imagePath);
    }

    @OnClick(R.id.btn_done)
    public void onOkClickListener() {
        // Reset at the start of each attempt so this attempt's upload results are acted on, even
        // if an earlier loading dialog was cancelled.
        isCancelUpload = false;
        // With nothing selected, the activity returns RESULT_OK with an empty array at once and
        // starts no compression.
        if (checkImageSet.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("data", new String[0]);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showLoadingDialog();

            try {
                // Both lists are shared by all compression callbacks; their combined size is how
                // the code tells that every selected image has reported.
                final List<String> targetImageList = new ArrayList<>();
                final List<String> errImgList = new ArrayList<>();
                // 启动压缩线程
                for (int i = 0; i < checkImageSet.size(); i++) {
                    final String path = checkImageSet.get(i);
                    // Each source image gets a fresh jpg file name under Config.PHOTO_DIR, built
                    // by FileNameUtil.
                    String destPath = Config.PHOTO_DIR + FileNameUtil.createFileName("jpg");
                    Bitmap bm = BitmapUtil.createBitmapFromFile(path);
                    // compressAsync only starts the work, so the loop ends before the results
                    // arrive; they are gathered in the two callbacks below.
                    BitmapUtil.compressAsync(bm, destPath, 2000000L, new BitmapUtil.OnCompressResultListener() {
                        @Override
                        public void onCompressComplete(boolean isCompressSuccess, String destPath) {
                            if (isCompressSuccess) {
                                log().d("压缩图片成功!" + destPath);
                                // 压缩成功
                                targetImageList.add(destPath);
                            } else {
                                // 压缩失败
                                log().w("压缩图片失败!将尝试上传原文件!");
                                // When compression reports failure, the original file is used if
                                // it ends in .jpg or .png; any other ending counts as an error and
                                // is not uploaded.
                                if (path.endsWith(".jpg") || path.endsWith(".png")) {
                                    // 压缩失败时使用原图
                                    targetImageList.add(path);
                                } else {
                                    log().d("原图格式不正确!" + path);
                                    errImgList.add(path);
                                }
                            }

                            // For example, with 3 selected images, two compressed and one .webp
                            // that failed give 2 + 1 == 3, so the upload starts with 2 paths.
                            if (targetImageList.size() + errImgList.size() == checkImageSet.size()) {
                                // 所有图片已经压缩完成(允许部分成功)
                                if (errImgList.size() > 0) {
                                    toast("有" + errImgList.size() + "张图片因格式不符合而取消上传!");
                                }
                                // The list is copied into a String[] because uploadImage takes an
                                // array.
                                Object[] checkSetArr = targetImageList.toArray();
                                String[] data = new String[targetImageList.size()];
                                System.arraycopy(checkSetArr, 0, data, 0, targetImageList.size());
                                if (targetImageList.size() > 0) {
                                    uploadImagePresenter.uploadImage(data);
                                } else {
                                    // If every image ended in errImgList there is nothing to
                                    // upload, so only the loading dialog is closed and the
                                    // activity stays open.
                                    closeLoadingDialog();
                                }
                            }
                        }

                        @Override
                        public void onCompressFailed(String destPath, Exception e) {
                            // Uses the same original-file fallback and the same completion check
                            // as the failure branch of onCompressComplete, this time for
                            // compression that ended with an exception.
                            log().e("压缩图片失败!将尝试上传原文件!", e);
                            if (path.endsWith(".jpg") || path.endsWith(".png")) {
                                // 压缩失败时使用原图
                                targetImageList.add(path);
                            } else {
                                log().d("原图格式不正确!" + path);
                                errImgList.add(path);
                            }

                            if (targetImageList.size() + errImgList.size() == checkImageSet.size()) {
                                // 所有图片已经压缩完成(允许部分成功)
                                if (errImgList.size() > 0) {
                                    toast("有" + errImgList.size() + "张图片因格式不符合而取消上传!");
                                }
                                Object[] checkSetArr = targetImageList.toArray();
                                String[] data = new String[targetImageList.size()];
                                System.arraycopy(checkSetArr, 0, data, 0, targetImageList.size());
                                if (targetImageList.size() > 0) {
                                    uploadImagePresenter.uploadImage(data);
                                } else {
                                    closeLoadingDialog();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Only exceptions thrown while the loop is starting the jobs reach this block;
                // failures reported later arrive through the callbacks instead.
                log().e("上传图片:创建目标文件失败!");
                closeLoadingDialog();
                toast("创建图片文件失败!");
            }
        }
    }

    @OnClick(R.id.btn_right)
    public void onCancelClick() {
        // Cancel returns RESULT_OK with an empty data array, so the caller sees the same result as
        // an empty selection.
        Intent intent = new Intent();
        intent.putExtra("data", new String[0]);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUploadImageSuccess(String result) {
        log().d("上传成功!" + result);
        // A result that arrives after the user cancelled the loading dialog is logged but
        // otherwise ignored.
        if (!isCancelUpload) {
            final String[] imgArr;
            if (!Util.isEmpty(result)) {
                // The result is treated as a comma-separated list. For example, "a,b" yields two
                // entries in the data extra, and an empty result yields an empty array.
                imgArr = result.split(",");
            } else {
                imgArr = new String[0];
            }
            Intent intent = new Intent();
            intent.putExtra("data", imgArr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onUploadImageFailed(String errMsg) {
        log().e("上传失败!" + errMsg);
        if (!isCancelUpload) {
            // The error is toasted only while the upload has not been cancelled; the activity
            // stays open either way.
            toast(errMsg);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once and reused on later attempts; its cancel listener is the only
        // place that sets isCancelUpload to true.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, true, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isCancelUpload = true;
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Like the lifecycle overrides below, this reports to ActivityInfo keyed by the class
        // name.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause(){
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume(){
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart(){
        // onStart and its end trace are keyed by the simple class name, while the other lifecycle
        // traces use the full class name.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop(){
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
