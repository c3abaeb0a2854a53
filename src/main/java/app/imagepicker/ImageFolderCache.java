/*
 * Keeps one process-wide map from string keys to lists of image items, so one screen can store a
 * folder's items under a key and another can fetch them later. The single instance is created
 * lazily on the first getInstance call. putItems and getItems work on that instance's map and
 * store the lists by reference.
 */
package app.imagepicker;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFolderCache {
    public static final String KEY_CURRENT_FOLDER_ITEMS= "dh_current_image_folder_items";
    public Map<String, List<ImageItem>> folderItems = new HashMap<>();

    public static ImageFolderCache instance;

    /**
     * 这里使用了双重校验锁(单例模式)
     *
     * @return ImageFolderCache对象
     */
    public static ImageFolderCache getInstance() {
        if (instance == null) {
            synchronized (ImageFolderCache.class) {
                if (instance == null) {
                    instance = new ImageFolderCache();
                }
            }
        }
        return instance;
    }

    public void putItems(String key, List<ImageItem> items) {
        if (folderItems != null) {
            folderItems.put(key, items);
        }
    }

    /**
     * Returns Object, so callers must cast the result to a list; an absent key gives null, and
     * calling this before any getInstance call throws.
     */
    public Object getItems(String key) {
        if (folderItems == null || instance == null) {
            throw new RuntimeException("你必须先初始化");
        } else {
            return folderItems.get(key);
        }
    }
}
