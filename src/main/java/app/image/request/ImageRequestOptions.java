package app.image.request;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's own RequestOptions type (the generated-API options class beside ImageRequestBuilder).
 * ImageRequestManager.setRequestOptions keeps options of this type and copies any other options
 * onto a new instance through RequestOptions.apply, which returns the receiver (or its clone,
 * which keeps this runtime type), so every request of the manager carries ImageRequestOptions.
 */
public class ImageRequestOptions extends RequestOptions implements Cloneable {
}
