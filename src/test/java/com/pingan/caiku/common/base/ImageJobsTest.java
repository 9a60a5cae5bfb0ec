package com.pingan.caiku.common.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photos of a consumption record: 添加图片 opens the choose sheet, the gallery multi-selects the
 * device's photos, they are compressed and uploaded, and a tap on one opens the preview where it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImageJobsTest {
    private CaikuBackend backend;
    private StartConsumeActivity consume;

    /**
     * The device's photo gallery (MediaStore) as the gallery screen queries it; registered under the storage's
     * documents authority, the folders and files of the primary storage as the camera's access grant lists them.
     */
    public static class Gallery extends ContentProvider {
        static String[] paths = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (DocumentsContract.isTreeUri(uri)) { // the storage's documents ("primary:DCIM/..."), listed as files
                String parent = DocumentsContract.getDocumentId(uri);
                File root = getContext().getSystemService(StorageManager.class).getPrimaryStorageVolume().getDirectory();
                for (File f : new File(root, parent.replace("primary:", "")).listFiles()) {
                    cursor.addRow(new Object[]{f.getName(), f.isDirectory() ? Document.MIME_TYPE_DIR : "image/png", parent + "/" + f.getName()});
                }
                return cursor;
            }
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1, "1", "Camera", paths[i] == null ? null : new File(paths[i]).getName(), paths[i]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackendAndLogin();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Gallery.paths = new String[]{photo(new File(dir, "p1.png")), photo(new File(dir, "p2.png")), photo(new File(dir, "p3.png"))};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        consume = Robolectric.setupActivity(StartConsumeActivity.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    private static String photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps 添加图片 then 从相册选择: returns the gallery screen. */
    private ImageChooseActivity openGallery(ChooseImageActivity[] sheet) {
        consume.findViewById(R.id.layout_camera).performClick();
        sheet[0] = (ChooseImageActivity) Robolectric.buildActivity(ChooseImageActivity.class,
                shadowOf(consume).peekNextStartedActivityForResult().intent).setup().get();
        TestSupport.idle(); // butterknife's click debouncing
        sheet[0].findViewById(R.id.tv_type_choose_photo).performClick();
        TestSupport.idle();
        ImageChooseActivity gallery = Robolectric.buildActivity(ImageChooseActivity.class,
                shadowOf(sheet[0]).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return gallery;
    }

    /** Hands each screen's result back to the one that started it, as the system does. */
    private static void giveBack(Activity from, Activity to) {
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void twoGalleryPhotosAreUploadedThenOneIsDeletedInThePreview() {
        ChooseImageActivity[] sheet = new ChooseImageActivity[1];
        ImageChooseActivity gallery = openGallery(sheet);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.cb_img).performClick();
        grid.getChildAt(2).findViewById(R.id.cb_img).performClick();
        assertEquals(String.format(gallery.getString(R.string.image_choose_img_count), 2, 9),
                ((TextView) gallery.findViewById(R.id.tv_count)).getText().toString());
        gallery.findViewById(R.id.btn_done).performClick();
        TestSupport.idleUntil(gallery::isFinishing, 10000);

        String[] ids = shadowOf(gallery).getResultIntent().getStringArrayExtra("data");
        assertEquals(2, ids.length);
        assertTrue(BackendCore.state(backend).images.keySet().containsAll(java.util.Arrays.asList(ids)));
        giveBack(gallery, sheet[0]);
        assertTrue(sheet[0].isFinishing());
        giveBack(sheet[0], consume);

        RecyclerView photos = (RecyclerView) consume.findViewById(R.id.con_recycler);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.getChildAt(1).performClick();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(consume).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewpager)).getCurrentItem());
        preview.findViewById(R.id.btn_right).performClick();
        TestSupport.idle();
        preview.onBackPressed();
        assertArrayEquals(new String[]{ids[0]}, shadowOf(preview).getResultIntent().getStringArrayExtra("data"));
        giveBack(preview, consume);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void galleryRowsWithoutAPathAreSkippedAndACameraPhotoSurvivesTheSheetsRecreation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File storage = new File(Config.PHOTO_DIR).getParentFile().getParentFile(); // where the app keeps its photos
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "内部存储", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).build());
        Robolectric.setupContentProvider(Gallery.class, "com.android.externalstorage.documents");
        consume.findViewById(R.id.layout_camera).performClick();
        ActivityController<ChooseImageActivity> sheet = Robolectric.buildActivity(ChooseImageActivity.class,
                shadowOf(consume).getNextStartedActivityForResult().intent).setup();
        TestSupport.idle();
        sheet.get().findViewById(R.id.tv_type_take_photo).performClick();
        shadowOf(sheet.get()).receiveResult(shadowOf(sheet.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:DCIM")));
        ShadowActivity.IntentForResult camera = shadowOf(sheet.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(storage, DocumentsContract.getDocumentId(output).replace("primary:", "")));
        sheet.recreate();
        shadowOf(sheet.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        TestSupport.idleUntil(sheet.get()::isFinishing, 10000);
        String[] ids = shadowOf(sheet.get()).getResultIntent().getStringArrayExtra("data");
        assertEquals(1, ids.length);
        assertTrue(BackendCore.state(backend).images.containsKey(ids[0]));

        Gallery.paths = new String[]{Gallery.paths[0], null, Gallery.paths[1]};
        ImageChooseActivity gallery = openGallery(new ChooseImageActivity[1]);
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void nothingChosenGivesNoPhotoAndAFailedUploadIsToldToTheUser() {
        ChooseImageActivity[] sheet = new ChooseImageActivity[1];
        ImageChooseActivity gallery = openGallery(sheet);
        int requests = backend.log.size();
        gallery.findViewById(R.id.btn_done).performClick();
        TestSupport.idle();
        assertEquals(0, shadowOf(gallery).getResultIntent().getStringArrayExtra("data").length);
        assertEquals(requests, backend.log.size());

        gallery = openGallery(sheet);
        ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.cb_img).performClick();
        TestSupport.stopStandIns();
        gallery.findViewById(R.id.btn_done).performClick();
        TestSupport.idleUntil(() -> "上传图片失败!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(!gallery.isFinishing());
    }
}
