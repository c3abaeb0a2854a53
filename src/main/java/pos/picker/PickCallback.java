/*
 * Receives the file that a camera capture is about to write.
 */
package pos.picker;

import java.io.File;

public interface PickCallback {
    public void onPicked(File image);
}
