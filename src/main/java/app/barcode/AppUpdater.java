/*
 * Downloads a file through the Android DownloadManager and hands the resulting content URI to a
 * listener once the system reports that download as complete. Callers configure an instance with
 * the fluent setters, at least a context and a listener, and then call startDownload.
 * startDownload enqueues the request and registers a broadcast receiver that matches completion
 * broadcasts by download id.
 */
package app.barcode;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

public class AppUpdater {
    public DownloadListener listener = null;
    public Context context;
    public String downloadUrl = "https://updates.example/download/meal_dev_v2.apk";
    public String fileName = "test";
    public final String savePath = "/down/";


    public static AppUpdater newInstance() {
        return new AppUpdater();
    }

    public static DownloadListener getListener(AppUpdater appUpdater) {
        return appUpdater.listener;
    }

    public AppUpdater() {
    }


    /**
     * Requires context to be set first, because the DownloadManager service is looked up from it.
     * The receiver is registered only when context is an Activity; with any other Context the
     * download still runs, but the listener is never called.
     */
    public void startDownload() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        // The file goes to the public Downloads directory under a fixed name, whatever the URL or
        // the fileName field holds.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "pos_v2.apk");


        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);


        final long downloadId = manager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // Every finished download on the device sends this broadcast, so the id check
                // keeps other downloads from reaching the listener.
                if (ID == downloadId) {
                    Uri uri = manager.getUriForDownloadedFile(ID);
                    AppUpdater.getListener(AppUpdater.this).onDownloaded(uri);
                }

            }

        };

        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            ac.registerReceiver(receiver, filter);
        }

    }

    public AppUpdater setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public AppUpdater setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public AppUpdater setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AppUpdater setContext(Context context) {
        this.context = context;
        return this;
    }

    // Callback invoked when the download has completed
    public interface DownloadListener {

        /**
         * Receives the URI from getUriForDownloadedFile, which is null when the download did not
         * finish successfully.
         */
        void onDownloaded(Uri downloadUri);
    }
}
