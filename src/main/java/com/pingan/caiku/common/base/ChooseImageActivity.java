package com.pingan.caiku.common.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;

import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.util.BitmapUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.img.upload.UploadImageContract;
import com.pingan.caiku.common.img.upload.UploadImageModel;
import com.pingan.caiku.common.img.upload.UploadImagePresenter;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.FileNameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 选择图片 弹窗
 *
 */
@Instrumented
public class ChooseImageActivity extends BaseActivity implements UploadImageContract.View {
    /**
     * Extra key under which onUploadImageSuccess returns the uploaded image ids as a String array.
     */
    public static final String RESULT_DATA = "data";
    //是否有相机权限的请求码
    private static final int REQ_PERMISSION_CAMERA = 1;
    //请求访问DCIM目录的请求码
    private static final int REQ_ACCESS_DCIM = 2;
    //拍照请求码
    private static final int REQ_TAKE_PHOTO = 3;
    //选择图片的请求码
    private static final int REQ_CHOOSE_IMG = 4;

    /**
     * Intent extra keys written by startForResult and read back by initData.
     */
    private static final String PARAM_CURRENT_COUNT = "current_image_count";
    private static final String PARAM_MAX_IMAGE_COUNT = "max_image_count";
    /**
     * Keeps photoSavePath across recreation: this screen may be destroyed while the camera app is
     * in front, and onActivityResult still needs the path.
     */
    private static final String STATE_PHOTO_SAVE_PATH = "photo_save_path";
    /**
     * Projection shared by both cursor queries in dealPhotoUri; the display name and document id
     * columns are the ones read.
     */
    private static final String[] DIRECTORY_SELECTION = new String[]{
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID
    };

    /**
     * Created in onCreate; uploads the camera image and answers through onUploadImageSuccess or
     * onUploadImageFailed.
     */
    private UploadImageContract.Presenter uploadImagePresenter;
    /**
     * 当前已有的图片数量
     */
    private int currentCount;
    /**
     * 最多可选择图片数量
     */
    private int maxCount;
    /**
     * Obtained in onCreate and used only to reach the primary storage volume for the DCIM access
     * request.
     */
    private StorageManager mStorageManager;
    /**
     * 照片保存路径
     */
    private String photoSavePath;

    /**
     * 启动选择图片界面
     *
     * @param activity         调用者
     * @param requestCode      请求码, 通过在 {@link Activity#onActivityResult onActivityResult()} 参数中
     *                         {@link Activity#setResult setResult()} 设置值. 可以使用 {@link Activity#RESULT_OK RESULT_OK},
     *                         {@link Activity#RESULT_CANCELED RESULT_CANCELED}以及自定义返回状态码.
     * @param currentImageCount 当前已有图片数量
     * @param maxImageCount     最多可选择图片数量
     */
    public static void startForResult(Activity activity, int requestCode, int currentImageCount, int maxImageCount) {
        // Both counts travel as intent extras, and the slide-in animation is set right after the
        // start call so it applies to this transition.
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_CURRENT_COUNT, currentImageCount);
        bundle.putInt(PARAM_MAX_IMAGE_COUNT, maxImageCount);
        IntentUtil.startActivityForResult(activity, ChooseImageActivity.class, bundle, requestCode);
        activity.overridePendingTransition(R.anim.ck_widget_anim_slide_in_bottom, R.anim.ck_widget_anim_slide_out_bottom);
    }

    /**
     * 启动选择图片界面
     *
     * @param activity          调用者
     * @param requestCode       请求码, 通过在 {@link Activity#onActivityResult(int, int, Intent)} 参数中
     *                          {@link Activity#setResult(int)} 设置值. 可以使用 {@link Activity#RESULT_OK},
     *                          {@link Activity#RESULT_CANCELED}以及自定义返回状态码.
     * @param currentImageCount 当前已有图片数量
     */
    public static void startForResult(Activity activity, int requestCode, int currentImageCount) {
        // Defaults the limit to 9, the same default initData uses when the extra is absent.
        startForResult(activity, requestCode, currentImageCount, 9);
    }

    public ChooseImageActivity() {
    }

    /**
     * No toolbar is provided for this popup screen.
     */
    @Override
    protected Toolbar getCustomToolBar() {
        return null;
    }

    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Restores the camera output path first; on a fresh launch it stays null until a photo is
        // requested.
        if (savedInstanceState != null) {
            photoSavePath = savedInstanceState.getString(STATE_PHOTO_SAVE_PATH);
        }
        setContentView(R.layout.activity_choose_image);
        initData();
        uploadImagePresenter = new UploadImagePresenter(new UploadImageModel(), this);

        mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_SAVE_PATH, photoSavePath);
    }

    private void initData() {
        // Missing extras default to 0 images already held and at most 9.
        currentCount = getIntent().getIntExtra(PARAM_CURRENT_COUNT, 0);
        maxCount = getIntent().getIntExtra(PARAM_MAX_IMAGE_COUNT, 9);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission request is handled; other codes are ignored.
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA: {
                // Stays true unless the CAMERA entry was denied, so an empty result array, which
                // the platform delivers when the request is interrupted, also leads to takePhoto.
                boolean result = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    takePhoto();
                } else {
                    log().w("无Camera权限!");
                    // On denial, the dialog's button starts the permission flow again, and that
                    // flow may show the rationale dialog first.
                    DialogUtil.showDialog(this, "提示", "无相机使用权限,请赋予权限后重试!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            log().w("无Camera权限,重新请求权限!");
                            requestCameraPermission();
                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker's result intent is returned unchanged; a cancel or null data leaves this
            // screen open.
            case REQ_CHOOSE_IMG: {
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
            break;
            case REQ_TAKE_PHOTO: {
                //拍照后
                if (resultCode == RESULT_OK) {
                    // Only a successful capture triggers the rotate, compress and upload step, and
                    // photoSavePath must already point at the output file.
                    uploadCameraImageAndCallback();
                }
            }
            break;
            case REQ_ACCESS_DCIM: {
                // Persisting the grant keeps access to the DCIM tree beyond this result; the
                // granted tree Uri is then resolved to the photo's document Uri.
                if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //把读写权限永久赋给该Uri
                    getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        dealPhotoUri(data.getData());
                    } catch (IOException e) {
                        log().e("处理图片Uri出错:", e);
                        toast("创建照片文件出错!");
                    }
                }
            }
            break;
        }
    }

    @OnClick(R.id.tv_type_choose_photo)
    protected void onChooseImageClick() {
        // Opens the picker only while fewer than maxCount images are held.
        if (shouldChooseImage()) {
            chooseImageFromGallery();
        }
    }

    @OnClick(R.id.tv_type_take_photo)
    protected void onTakePhotoClick() {
        //判断相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, only the request is made, and onRequestPermissionsResult
            // continues to takePhoto once it is granted.
            requestCameraPermission();
        } else if (shouldChooseImage()) {
            takePhoto();
        }
    }

    @OnClick(R.id.tv_cancel)
    protected void onCancelClick() {
        // An explicit cancel reports RESULT_CANCELED and suppresses the exit animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Closes without calling setResult, so the caller receives the platform default
     * RESULT_CANCELED with no data.
     */
    @OnClick(R.id.fragment_choose_image)
    protected void clickGrayAreaCancel() {
        //外部点击取消
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Suppresses the exit animation after the default back handling finishes this screen.
        overridePendingTransition(0, 0);
    }


    private boolean shouldChooseImage() {
        // Example: currentCount 9 with maxCount 9 gives false and shows the limit dialog, while 8
        // of 9 passes.
        boolean result = currentCount < maxCount;
        if (!result) {
            DialogUtil.showMessageDialog(this, "提示", "您最多只能选择" + maxCount + "张图片!");
        }
        return result;
    }

    /**
     * 打开图片选择器
     */
    private void chooseImageFromGallery() {
        // The picker receives currentCount, and its result comes back under REQ_CHOOSE_IMG.
        ImageChooseActivity.startForResult(this, currentCount, REQ_CHOOSE_IMG);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestTakePhoto();
        } else {
            startTakePhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void requestTakePhoto() {
        String directoryName = Environment.DIRECTORY_DCIM;
        // createAccessIntent asks the user for access to DCIM on the primary volume, and the grant
        // arrives in onActivityResult under REQ_ACCESS_DCIM.
        StorageVolume storageVolume = mStorageManager.getPrimaryStorageVolume();
        Intent intent = storageVolume.createAccessIntent(directoryName);
        startActivityForResult(intent, REQ_ACCESS_DCIM);
    }

    private void startTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Config.PHOTO_DIR + FileNameUtil.createFileName("png"));
        file.setWritable(true, true);
        // An existing file with this name is not reused; takePhoto is entered again, and below N
        // it calls this method once more.
        if (file.exists()) {
            takePhoto();
        } else {
            //创建照片文件
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // The empty file must exist before the camera writes to it, and photoSavePath is
                // set only after creation succeeds, so a failure leaves the previous path in
                // place.
                file.createNewFile();
                photoSavePath = file.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, REQ_TAKE_PHOTO);
            } catch (IOException e) {
                log().e("创建照片文件失败!", e);
                toast("抱歉,无法创建照片文件!");
            }
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Does nothing if the permission is already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, the request is sent only after the user
            // presses the explanation dialog's button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //给用户提示以获取权限
                log().d("给用户提示以获取Camera权限!");
                DialogUtil.showDialog(this, "提示", "财酷需要相机权限来拍摄照片,无相机权限将无法拍照!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(ChooseImageActivity.this, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION_CAMERA);
                    }
                });
            } else {
                log().d("请求相机权限!");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * 处理授权的图片Uri的读写,7.0的要求。需要重新生成图片文件。
     *
     * @param treeUri
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void dealPhotoUri(Uri treeUri) throws IOException {
        // Both Uris come from the tree's root document id: one addresses the granted DCIM
        // directory itself, the other lists its children.
        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri));
        ContentResolver mResolver = getContentResolver();
        // A local .png file is created first, and its name is then looked up among the documents
        // in the granted tree.
        File file = new File(Config.PHOTO_DIR + FileNameUtil.createFileName("png"));
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        //先找到caiku文件夹id
        log().d("docUri = " + docUri);
        log().d("childrenUri = " + childrenUri);
        // Scans the DCIM children for the folder with the fixed display name; with no break the
        // last match wins, and a null cursor leaves the id null.
        Cursor cursor = mResolver.query(childrenUri, DIRECTORY_SELECTION, null, null, null);
        String caikuDocumentId = null;
        try {
            while (cursor != null && cursor.moveToNext()) {
                log().d("dir name= " + cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
                //如果文件夹名称为caiku
                if ("caiku".equals(cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)))) {
                    caikuDocumentId = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //再找到对应文件id
        if (!Util.isEmpty(caikuDocumentId)) {
            log().d("caikuDirId: " + caikuDocumentId);
            // That folder's children are listed through a tree Uri built on the folder's own
            // document id.
            Uri caikuUri = DocumentsContract.buildDocumentUriUsingTree(docUri, caikuDocumentId);
            log().d("caikuUri=" + caikuUri.toString());
            Uri caikuDocumentUri = DocumentsContract.buildChildDocumentsUriUsingTree(caikuUri, caikuDocumentId);
            log().d("caikuDirUri=" + caikuDocumentUri.toString());
            Cursor fileCursor = mResolver.query(caikuDocumentUri, DIRECTORY_SELECTION, null, null, null);
            String imgDocmentId = null;
            try {
                // Looks for a document whose display name equals the file just created, so the
                // lookup succeeds only if that file is visible inside the folder in the granted
                // tree.
                while (fileCursor != null && fileCursor.moveToNext()) {
                    log().d("file name= " + fileCursor.getString(fileCursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
                    //如果文件名与文件夹下文件名称相同
                    if (file.getName().equals(fileCursor.getString(fileCursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)))) {
                        imgDocmentId = fileCursor.getString(fileCursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                    }
                }
            } finally {
                if (null != fileCursor) {
                    fileCursor.close();
                }
            }
            //返回文件的Document Uri
            if (!Util.isEmpty(imgDocmentId)) {
                log().d("caikuDirId: " + imgDocmentId);
                Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(caikuUri, imgDocmentId);
                log().d("fileUri = " + fileUri);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // photoSavePath keeps the local path that uploadCameraImageAndCallback reads after
                // capture, while the camera writes through the document Uri.
                photoSavePath = file.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, REQ_TAKE_PHOTO);
            } else {
                log().d("图片文件未找到!");
                toast("图片文件未找到!");
            }
        } else {
            log().d("照片文件夹未找到!");
            toast("照片文件夹未找到!");
        }

    }

    private void uploadCameraImageAndCallback() {
        try {
            // The compressed output gets its own .jpg name, so the captured original stays
            // available for the fallback upload.
            String photoName = Config.PHOTO_DIR + FileNameUtil.createFileName("jpg");
            Bitmap bitmap = BitmapUtil.createBitmapFromFile(photoSavePath);

            // The EXIF orientation decides the rotation: ROTATE_90 gives 90, ROTATE_180 gives 180
            // and ROTATE_270 gives 270. Any other value, including flips or a missing tag, leaves
            // 0.
            ExifInterface exifInterface = new ExifInterface(photoSavePath);
            //获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
            int degree = 0;
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            if (degree != 0) {//旋转照片角度
                Matrix m = new Matrix();
                m.setRotate(degree);
                // Rotating a 4000x3000 bitmap by 90 yields a 3000x4000 copy; when degree is 0 the
                // decoded bitmap is used as is.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
            }
            // Either failure callback falls back to uploading the uncompressed original at
            // photoSavePath, and success uploads the compressed file at destPath.
            BitmapUtil.compressAsync(bitmap, photoName, 2 * 1000 * 1000, new BitmapUtil.OnCompressResultListener() {
                @Override
                public void onCompressComplete(boolean success, String destPath) {
                    if (success) {
                        log().d("压缩图片成功!");
                        uploadImagePresenter.uploadImage(new String[]{destPath});
                    } else {
                        log().w("压缩图片失败!将尝试上传原文件!");
                        /*压缩失败的话直接传原图 */
                        uploadImagePresenter.uploadImage(new String[]{photoSavePath});
                    }
                }

                @Override
                public void onCompressFailed(String destPath, Exception e) {
                    log().e("压缩图片失败！尝试上传原文件！destPath=" + destPath, e);
                    uploadImagePresenter.uploadImage(new String[]{photoSavePath});
                }
            });
        } catch (FileNotFoundException e) {
            // An error here stops before compression, so nothing is uploaded and the screen stays
            // open.
            toast("压缩图片失败!");
            log().e("压缩图片时,图片文件未找到!", e);
        } catch (IOException e) {
            toast("创建图片文件失败!");
            log().e("压缩图片时,创建图片文件失败!", e);
        }
    }

    @Override
    public void onUploadImageSuccess(String imgIds) {
        log().d("图片上传成功: " + imgIds);
        Intent intent = new Intent();
        // Ids arrive comma separated, so "12,34" becomes ["12", "34"]; a value Util.isEmpty
        // reports as empty becomes an empty array.
        intent.putExtra(RESULT_DATA, Util.isEmpty(imgIds) ? new String[]{} : imgIds.split(","));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUploadImageFailed(String msg) {
        log().e("图片上传失败。。。" + msg);
        // A failure only shows the message; the screen stays open, so the user can try again.
        toast(msg);
    }

    @Override
    public void finish() {
        // Every path that calls finish, including the cancel handlers and default back handling,
        // also reports to ActivityInfo.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // As in onCreate, ActivityInfo calls bracket the super call; keep each start and end pair
        // together when editing these overrides.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
