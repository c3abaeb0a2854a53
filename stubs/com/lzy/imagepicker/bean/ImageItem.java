// Stand-in for com.lzy.imagepicker.bean.ImageItem of jeasonlzy ImagePicker (JCenter only, not on Maven Central):
// one image on the device. Serializable, as the app passes lists of them in intent extras.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** File name shown to the user. */
    public String name;
    /** Absolute path of a readable file holding the image. */
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    /** When the image was made or copied, in milliseconds. */
    public long addTime;

    /** Two items are the same image when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
