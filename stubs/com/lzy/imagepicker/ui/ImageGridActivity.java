// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity of jeasonlzy ImagePicker (JCenter only, not on Maven Central).
// Instead of its own image grid it opens Android's image chooser (ACTION_GET_CONTENT, or ACTION_PICK on MediaStore),
// turns what the user chose into ImageItems backed by readable files (at most ImagePicker's select limit) and
// returns them as RESULT_OK with the ArrayList in ImagePicker.EXTRA_RESULT_ITEMS; RESULT_CANCELED when nothing was chosen.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openChooser();
        }
    }

    private void openChooser() {
        boolean multiple = ImagePicker.getInstance().getSelectLimit() > 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple && Build.VERSION.SDK_INT >= 18) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int limit = ImagePicker.getInstance().getSelectLimit();
            for (Uri uri : pickedUris(data)) {
                if (items.size() >= limit) {
                    break;
                }
                ImageItem item = toImageItem(uri);
                if (item != null && !items.contains(item)) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The image behind uri as an item with a readable file path, or null when it cannot be read. */
    private ImageItem toImageItem(Uri uri) {
        ContentResolver resolver = getContentResolver();
        ImageItem item = new ImageItem();
        File file = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            Cursor cursor = query(resolver, uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        item.name = stringOf(cursor, OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            item.size = cursor.getLong(sizeIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            // MediaStore rows also name the file itself; other providers do not have this column
            cursor = query(resolver, uri, new String[]{MediaStore.Images.Media.DATA});
            if (cursor != null) {
                try {
                    String data = cursor.moveToFirst() ? stringOf(cursor, MediaStore.Images.Media.DATA) : null;
                    if (data != null && new File(data).canRead()) {
                        file = new File(data);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (item.name == null || item.name.isEmpty()) {
            String last = file != null ? file.getName() : uri.getLastPathSegment();
            item.name = last != null ? last : "image_" + System.currentTimeMillis();
        }
        if (file == null || !file.canRead()) {
            file = copyToCache(resolver, uri, item.name);
            if (file == null) {
                return null;
            }
        }
        item.path = file.getAbsolutePath();
        if (item.size <= 0) {
            item.size = file.length();
        }
        item.mimeType = resolver.getType(uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, bounds);
        item.width = Math.max(bounds.outWidth, 0);
        item.height = Math.max(bounds.outHeight, 0);
        if (item.mimeType == null) {
            item.mimeType = bounds.outMimeType;
        }
        item.addTime = file.lastModified();
        return item;
    }

    private static Cursor query(ContentResolver resolver, Uri uri, String[] projection) {
        try {
            return resolver.query(uri, projection, null, null, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String stringOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    /** Copies the content into the app's cache, so the item has a file path (content from other apps has none). */
    private File copyToCache(ContentResolver resolver, Uri uri, String name) {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + name.replaceAll("[\\\\/:*?\"<>|]", "_"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
