/*
 * Lets an activity pick images. A bottom popup offers camera or gallery: the gallery opens the
 * ImagePicker grid, and the camera writes to a fixed file whose location is handed to the caller
 * first. Results come back to the activity through startActivityForResult, with request code 1004
 * for the grid, 1001 for the camera and 1 for preview. The popup is kept in a field so the click
 * handlers can dismiss it.
 */
package pos.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import com.lzy.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

public class PhotoPicker {
    /**
     * Replaced on each showPickPopup call; the listeners read it through getPopup when clicked.
     */
    public SelectPicPopup popup;

    public static SelectPicPopup getPopup(PhotoPicker picker) {
        return picker.popup;
    }

    public void openImageGrid(AppCompatActivity activity) {
        openImageGridWithLimit(activity, 6);
    }

    public void openImageGridWithLimit(AppCompatActivity activity, int count) {
        // The limit is set on the ImagePicker instance before the grid starts.
        ImagePicker.getInstance().setSelectLimit(count);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, 1004);
    }

    public void showPickPopup(AppCompatActivity activity, View rootView, PickCallback pickCallback) {
        popup = new SelectPicPopup(activity, new View.OnClickListener() {
            //点击从相册选择
            @Override
            public void onClick(View v) {
                getPopup(PhotoPicker.this).dismiss();
                openImageGrid(activity);
            }
        }, new View.OnClickListener() {
            //点击拍照
            @Override
            public void onClick(View v) {
                getPopup(PhotoPicker.this).dismiss();
                String filePath;
                // Uses external storage when it is mounted, otherwise the app's private files
                // directory.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    filePath = Environment.getExternalStorageDirectory().getPath();
                } else {
                    filePath = activity.getFilesDir().getAbsolutePath();
                }
                File dir = new File(filePath + "/small");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is fixed, so each capture overwrites the previous one at the same path.
                File noteFile = new File(dir, "ptu_camera.jpg");
                // The caller gets the file before the camera starts, so it can read the picture
                // when result 1001 arrives.
                pickCallback.onPicked(noteFile);
                openCamera(activity, noteFile);
            }
        });
        //显示窗口
        popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    public void openCamera(AppCompatActivity activity, File noteFile) {
        // Take a picture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(noteFile);
        } else
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", noteFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 1001);
    }

    public void previewImages(Activity activity, String title, ArrayList<ImageItem> items, int position) {
        previewImagesWithSave(activity, title, items, position, false);
    }

    /**
     * Opens the preview at position with the delete button hidden; save is passed through as
     * enable_save, and previewImages passes false.
     */
    public void previewImagesWithSave(Activity activity, String title, ArrayList<ImageItem> items, int position, boolean save) {
        Intent imagePreviewIntent = new Intent(activity, ImagePreviewDelActivity.class);
        imagePreviewIntent.putExtra("extra_image_items", items);
        imagePreviewIntent.putExtra("selected_image_position", position);
        imagePreviewIntent.putExtra("extra_from_items", true);
        imagePreviewIntent.putExtra("extra_show_btn_del", false);
        imagePreviewIntent.putExtra("extra_show_append_title", title);
        imagePreviewIntent.putExtra("enable_save", save);
        activity.startActivityForResult(imagePreviewIntent, 1);
    }
}
