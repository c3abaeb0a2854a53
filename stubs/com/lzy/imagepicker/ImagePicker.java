// Stand-in for com.lzy.imagepicker.ImagePicker of jeasonlzy ImagePicker (com.lzy.widget:imagepicker, JCenter only,
// not on Maven Central). Only what the app and the stand-in activities use: the shared picker settings
// (how many images one pick may return, which ImageLoader draws them) and the intent extra names.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    /** Result extra of ImageGridActivity: the picked images, an ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Extras of ImagePreviewDelActivity (the names pos.picker.PhotoPicker puts). */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    public static final String EXTRA_SHOW_BTN_DEL = "extra_show_btn_del";
    public static final String EXTRA_SHOW_APPEND_TITLE = "extra_show_append_title";
    public static final String EXTRA_ENABLE_SAVE = "enable_save";

    private static volatile ImagePicker instance;

    private int selectLimit = 9;
    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /** The most images one pick returns (at least 1). */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = Math.max(1, selectLimit);
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** The loader the application set, or null (the activities then decode the file themselves). */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
