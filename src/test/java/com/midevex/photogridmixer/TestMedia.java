package com.midevex.photogridmixer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store as the editors use it: a picked photo answers with its file path in the
 * data column, and what the editors insert is kept in {@link #inserted}.
 */
class TestMedia extends ContentProvider {
    final List<ContentValues> inserted = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    static TestMedia install() {
        TestMedia media = new TestMedia();
        ShadowContentResolver.registerProviderInternal("media", media);
        return media;
    }

    /**
     * FileProvider keeps its roots from its first use for the process; each test has its own
     * external storage, so a test that shares or captures through it makes it read them afresh.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A photo of one colour written to file, as a camera or the gallery would leave it. */
    static File jpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Installs a camera app that answers ACTION_IMAGE_CAPTURE. */
    static void installCamera(Context app) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
    }

    /**
     * Checks what an editor's Save did: next opens FinalScreenActivity on a JPEG of canvas's size in
     * {@code <external storage>/<app_name>}, added to this media store; returns that file.
     */
    File assertSaved(Intent next, View canvas) {
        assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("final_image_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                canvas.getContext().getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(canvas.getWidth(), size.outWidth);
        assertEquals(canvas.getHeight(), size.outHeight);
        assertEquals(saved.getPath(), inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        return saved;
    }

    /**
     * Clicks an editor's save with the collage folder gone: the editor says the image is not saved and
     * opens nothing. The folder is then made again.
     */
    static void assertSaveFailsWithoutFolder(Activity editor, int save) {
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertTrue(folder.delete());
        editor.findViewById(save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(folder.mkdir());
    }

    /** The uri the gallery hands back for the photo in file. */
    Uri add(File file) {
        paths.add(file.getAbsolutePath());
        return Uri.parse("content://media/external/images/media/" + (paths.size() - 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()))});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
