/*
 * Shows a rotating image banner on a secondary display and keeps local copies of the banner images
 * for offline use. initViews sets the slide delay, then loadBanners builds the slide list and
 * cacheBannerPaths starts one background download per configured URL. Both read the "FrontBanners"
 * JSON from the sale prefs. Each download records its saved file under
 * "FrontBanners_path_<index>", and loadBanners reads those keys back when no network is available.
 * BannerImageLoader then draws each slide from a local path, a URL or a bundled resource, in that
 * order of preference.
 */
package app.pos.frontlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.widget.ImageView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;
import com.priratix.pos.bean.BannerItem;
import com.youth.banner.Banner;

import app.config.PreferenceManager;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rx.Observable;
import rx.functions.Func1;

public class BannerPresentation
extends BasePresentation {
    public Banner banner;
    /**
     * Last list built by loadBanners, stored from inside the Rx map step through setBanners.
     */
    public List<BannerItem> banners;
    public Context context;
    /**
     * Number of "FrontBanners_path_" slots, indices 0 to 5, that cacheBannerPaths fills or clears
     * and the offline branch of loadBanners reads back.
     */
    public int maxBanners = 6;

    public BannerPresentation(Context context, Display display) {
        // The Presentation itself is built on the application context, while the field below keeps
        // whatever context the caller passed in.
        super(context.getApplicationContext(), display);
        this.context = context;
    }

    /**
     * Static accessor used from the anonymous Func1 in loadBanners.
     */
    public static int getMaxBanners(BannerPresentation bannerPresentation) {
        return bannerPresentation.maxBanners;
    }

    /**
     * Returns the same list it stores, so the caller can keep using it.
     */
    public static List setBanners(BannerPresentation bannerPresentation, List list) {
        bannerPresentation.banners = list;
        return list;
    }

    private void downloadBanner(final String key, final String url) {
        // An empty URL returns at once and starts no task, so its slot keeps whatever path it
        // already had.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Integer, File>(){

            @Override
            public void onProgressUpdate(Integer ... values) {
                super.onProgressUpdate(values);
            }

            @Override
            public File doInBackground(Void ... params) {
                try {
                    String fileName = "banner_" + url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(PathUtil.getInstance().getBannerPath(), fileName);
                    // A file already saved under that name is reused and its path re-recorded
                    // without downloading again.
                    if (file.exists()) {
                        this.savePath(key, file.getPath());
                        return file;
                    }
                    InputStream inputStream = new URL(url).openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // The decoded bitmap is always re-encoded as PNG at quality 100, while the
                    // file name keeps the URL's own extension.
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The path is recorded only when compress reports success; the file is
                    // returned either way.
                    if (compressed) {
                        this.savePath(key, file.getPath());
                    }
                    return file;
                }
                catch (Exception exception) {
                    // Any exception, including one from a failed decode, ends here: null is
                    // returned and no path is recorded for the key.
                    exception.getMessage();
                    return null;
                }
            }

            // Does nothing, so the result of doInBackground is not used further.
            @Override
            public void onPostExecute(File file) {
            }

            private void savePath(String prefKey, String path) {
                // commit writes the slot key at once, so loadBanners can read it on a later
                // offline run.
                PreferenceManager.getInstance().getSalePrefs().put(prefKey, path).commit();
            }
        }.execute(new Void[0]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_banner;
    }

    @Override
    public void initViews() {
        // The delay is read in seconds with a default of 5; zero or a negative value also falls
        // back to 5, so a setting of 3 gives 3000 ms and -1 gives 5000 ms.
        int duration = PreferenceManager.getInstance().getAppPrefs().getInt("app_front_duration", 5);
        int delaySeconds = duration;
        if (duration <= 0) {
            delaySeconds = 5;
        }
        this.banner = (Banner)this.findViewById(R.id.bannerContainer);
        this.banner.setImageLoader(new BannerImageLoader());
        this.banner.setDelayTime(delaySeconds * 1000);
        // loadBanners runs before cacheBannerPaths, so this screen shows what is already stored,
        // and the downloads started here only help later offline loads.
        this.loadBanners();
        this.cacheBannerPaths();
    }

    @Override
    public void loadBanners() {
        // The list is built in the map step and delivered to the RxSubscriber below; the
        // subscription is added to rxManager, so release can clear it.
        this.rxManager.add(Observable.just("banner").map(new Func1<String, List<BannerItem>>(){

            @Override
            public List<BannerItem> call(String key) {
                List list = new ArrayList();
                // Online, the slides carry the URLs from the stored JSON; offline, they carry
                // saved file paths from slots 0 to maxBanners - 1, with empty slots skipped.
                if (NetUtil.isNetworkAvailable(BannerPresentation.this.getContext())) {
                    String json = PreferenceManager.getInstance().getSalePrefs().getString("FrontBanners", "");
                    if (!StringUtils.isEmpty(json)) {
                        list = Json2Bean.getList(json, BannerItem.class);
                    }
                } else {
                    // Offline: use the banner images already saved on disk.
                    SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
                    for (int i = 0; i < BannerPresentation.getMaxBanners(BannerPresentation.this); ++i) {
                        String path = prefs.getString("FrontBanners_path_" + i, "");
                        if (StringUtils.isEmpty(path)) continue;
                        list.add(new BannerItem("title" + i, path));
                    }
                }
                // When neither source yields a slide, one bundled image is shown so the banner is
                // never empty.
                if (list.size() <= 0) {
                    list.add(new BannerItem("title4", R.mipmap.front_pos0));
                }
                BannerPresentation.setBanners(BannerPresentation.this, list);
                return list;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<BannerItem>>(this.getContext()){

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(BannerPresentation.this.getContext(), errData);
            }

            @Override
            public void _onNext(List<BannerItem> list, int code) {
                BannerPresentation.this.banner.setImages(list);
                // Titles are set only when SDK_INT is above 26; on older versions the banner
                // starts with images alone.
                if (Build.VERSION.SDK_INT > 26) {
                    Stream stream = list.stream().map(new Function<BannerItem, String>(){

                        @Override
                        public String apply(BannerItem bannerItem) {
                            // An item with an empty title is shown with the plain text "title".
                            String title = StringUtils.isEmpty(bannerItem.title) ? "title" : bannerItem.title;
                            return title;
                        }
                    });
                    BannerPresentation.this.banner.setBannerStyle(4);
                    BannerPresentation.this.banner.setBannerTitles((List)stream.collect(Collectors.toList()));
                }
                BannerPresentation.this.banner.start();
            }
        }));
    }

    /**
     * Slot i takes the URL of item i; with 2 items, slots 0 and 1 start downloads and slots 2 to 5
     * have their saved paths removed. Any exception stops the loop at that slot and is swallowed.
     */
    public void cacheBannerPaths() {
        try {
            SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
            String json = prefs.getString("FrontBanners", "");
            List items = new ArrayList();
            if (!StringUtils.isEmpty(json)) {
                items = Json2Bean.getList(json, BannerItem.class);
            }
            int count = items.size();
            // Download each configured banner; clear the slots that have none.
            for (int i = 0; i < this.maxBanners; ++i) {
                String url = null;
                if (i < count) {
                    url = ((BannerItem)items.get(i)).url;
                }
                String key = "FrontBanners_path_" + i;
                if (!StringUtils.isEmpty(url)) {
                    this.downloadBanner(key, url);
                    continue;
                }
                prefs.remove(key).commit();
            }
        }
        catch (Exception exception) {
        }
    }

    @Override
    public void release() {
        // Clears the banner's images before dropping the references; super.release then clears the
        // Rx subscriptions.
        this.banner.setImages(new ArrayList());
        this.banner = null;
        this.banners = null;
        super.release();
    }

    /**
     * Prefers a local path, then a URL, then the resource id in pic; an item with neither path nor
     * URL and a pic of 0 leaves the ImageView as it was.
     */
    public class BannerImageLoader
    extends ImageLoader {

        @Override
        public void displayImage(Context context, Object data, ImageView imageView) {
            BannerItem item = (BannerItem)data;
            if (!StringUtils.isEmpty(item.path)) {
                Glide.with(context.getApplicationContext()).load(item.path).into(imageView);
            } else if (StringUtils.isEmpty(item.url)) {
                if (item.pic != 0) {
                    imageView.setImageResource(item.pic);
                }
            } else {
                Glide.with(context.getApplicationContext()).load(item.url).into(imageView);
            }
        }
    }

}
