/*
 * Speaks a number by playing an MP3 that is cached per language on external storage. speakNumber
 * plays a cached file at once. On a cache miss with the network up, it records the request time,
 * asks the remote service for an audio URL, and starts a DownloadTask that saves that URL into the
 * cache path. onPostExecute plays the download only if it arrived within three seconds of the
 * request. requestTimes links each request to its finished download through the file name, and
 * playFile applies the saved volume and speed.
 */
package com.priratix.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;

import app.price.api.PriceApi;
import app.config.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TtsHelper {
    public Context          context;
    /**
     * Holds the most recently started download; each cache miss replaces it with a new task.
     */
    public DownloadTask     task;
    /**
     * Maps a key of the form t_<formatted number> to the millisecond time its audio was requested;
     * onPostExecute reads each entry and removes it.
     */
    public Map<String,Long> requestTimes;
    public String dirName = "tts";
    /**
     * Percent from 0 to 100, divided by 100 for MediaPlayer, so 80 becomes 0.8 on both channels.
     */
    public int volume = 100;
    public float speed = 1.0f;
    /**
     * Names the cache subdirectory and is sent with the audio request, so each language keeps its
     * own files.
     */
    public String language = "poland";

    public TtsHelper(Context context){
        this.context = context;
        // Volume and speed are read from preferences only here; a later preference change reaches
        // an existing instance only if these fields are set directly.
        this.volume = PreferenceManager.getInstance().getAppPrefs().getInt("APP_PlayVolume",100);
        this.speed  = PreferenceManager.getInstance().getAppPrefs().getFloat("APP_PlaySpeed", 1.0f);
        requestTimes = new HashMap<>();
    }

    public void setLanguage(String language){
        this.language = language;
    }

    public void speakNumber(final double number){
        try {
            // If formatDouble returns 12.5, the cache file is t_12.5.mp3 under yx_tts/<language>/
            // on external storage.
            String fileName = NumericFormat.formatDouble(number);
            String parentPath = Environment.getExternalStorageDirectory()+"/yx_tts/"+language+"/";
            File parentPathFile = new File(parentPath);
            if (!parentPathFile.exists()){
                parentPathFile.mkdirs();
            }
            String path = String.format("t_%s.mp3", fileName);
            final File file = new File(parentPath+path);
            if (file.exists()){
                playFile(file.getPath(), speed);
            }else{
                // An offline cache miss returns quietly: no request time is stored and nothing is
                // spoken.
                if (NetUtil.isNetworkAvailable(context)==false) return;
                // The key equals the cache file name without .mp3, which is how onPostExecute
                // finds this start time.
                requestTimes.put("t_"+ NumericFormat.formatDouble(number), System.currentTimeMillis());
                new PriceApi("voice-api.example").getPrice(number,language).compose(RxSchedulers.<ResData<String>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<String>>(this.context) {@Override
                        public void _onError(ErrData errData) { showToast(errData.message); }
                            @Override
                            public void _onNext(ResData<String> entity, int statCode) {
                                // Only error code 200 starts a download; any other code leaves the
                                // request time in the map and nothing plays.
                                if (entity.error.code == 200){
                                    String fileName = dirName;
                                    String url = entity.data;
                                    String path = entity.data;
                                    String filePath = file.getPath();
                                    // Arguments go in as local path then URL, the order in which
                                    // doInBackground reads them.
                                    task = new DownloadTask();
                                    task.execute(filePath, path);
                                }
                            }
                        }
                        );
            }
        }catch (Exception e){
        }
    }

    private void showToast(String msg){
        ToastUtil.getInstance().showToast(context, msg);
    }

    /**
     * Downloads a URL into a given file on a background thread, then plays it if the download is
     * still timely.
     */
    public class DownloadTask extends AsyncTask<Object, Integer, File> {

        @Override
        public File doInBackground(Object... strings) {
            InputStream input  = null;
            OutputStream output = null;
            HttpURLConnection conn =null;
            File file = new File((String) strings[0]);
            try {
                String info = strings[0]+"==="+strings[1];
                // The file and any missing parent directories are created before writing.
                if (file.exists() == false){
                    File parent = file.getParentFile();
                    if (parent.exists()==false) parent.mkdirs();
                    file.createNewFile();
                }
                byte[] data = new byte[2048];
                URL url = new URL((String) strings[1]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.connect();
                input = new BufferedInputStream(conn.getInputStream());
                output = new FileOutputStream(file.getAbsoluteFile());
                long total = conn.getContentLength();
                long hasRead = 0;
                int count;
                // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                while ((count=input.read(data))!=-1){
                    hasRead+=count;
                    output.write(data, 0, count);
                    // Percent done: with 8192 bytes in total, the first 2048-byte chunk gives
                    // 2048*100/8192 = 25.
                    int per = (int) (hasRead * 100 / total);
                    publishProgress(per);
                }
                output.close();
                input.close();
                conn.disconnect();
            }catch (IOException e){
                // On an I/O failure the partial file is deleted so it is not later taken as a
                // cache hit, and returning null makes onPostExecute do nothing.
                file.delete();
                e.getMessage();
                return null;
            }

            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file!=null && file.exists()){
                // Turns t_12.5.mp3 back into the key t_12.5 used in requestTimes.
                String key = file.getName().replace(".mp3", "");
                if (requestTimes.containsKey(key)){
                    long requestTime = requestTimes.get(key);
                    // A late download stays cached but is not played. If the request was at 0 ms,
                    // a finish at 2500 ms plays and a finish at 4000 ms stays silent until the
                    // number is asked for again.
                    if (System.currentTimeMillis()-requestTime>3*1000){
                    }else{
                        playFile(file.getPath(), speed);
                    }
                    // The entry is removed either way, so one request plays at most once.
                    requestTimes.remove(key);
                }
            }
        }

    }

    /**
     * Plays a file once at the current volume and the given speed; any failure shows a toast with
     * the error text.
     */
    public void playFile(String path, float speed){
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(path));
            // PlaybackParams exists only from Android 6.0, so older devices play at normal speed.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
            mediaPlayer.setVolume(Float.valueOf(volume)/100f,Float.valueOf(volume)/100f);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself once playback completes, so no outside reference
                    // has to be kept.
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        }catch (Exception e){
            ToastUtil.getInstance().showToast(context, "play error:"+e.getMessage());
        }
    }
}
