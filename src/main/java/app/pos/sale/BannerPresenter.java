/*
 * Fetches the customer-display banner ads for the current store and caches them as JSON in the
 * sale preferences under FrontBanners, or removes that key when the server returns no usable
 * resources. loadBanners wraps the work in an Observable registered with the presenter's
 * RxManager. Its map step starts the adsense request only when the network is available and then
 * returns null. The outer subscriber therefore receives only null, and the cached preference is
 * the only output.
 */
package app.pos.sale;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.AdsenseResourceBean;
import com.priratix.pos.bean.BannerItem;
import com.priratix.pos.bean.ImageInfo;

import app.store.tax.api.VoucherApi;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BannerPresenter extends BasePresenter {
    public void loadBanners(final AppCompatActivity activity) {
        // The map runs under normalSchedulers. The adsense request inside it is subscribed
        // directly, so its result is written by its own callbacks instead of being passed down
        // this chain.
        getRxManager().add(Observable.just("banner")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String o) {
                        if (NetUtil.isNetworkAvailable(activity)) {
                            new VoucherApi().queryAdsense("pos_customer_display_banner", PosSettings.getInstance().getMyStore().storeId).subscribe(new RxSubscriber<ResData<AdsenseData>>(activity) {
                                @Override
                                public void _onNext(ResData<AdsenseData> resData, int position) {
                                    List<BannerItem> banners = new ArrayList<>();
                                    // A zero error code with at least one resource rebuilds the
                                    // whole cache. Any other reply, including a nonzero code or an
                                    // empty resource list, deletes the key.
                                    if (resData.error.code == 0 &&
                                            resData.data != null && !ListUtils.isEmpty(resData.data.resource)) {
                                        AdsenseResourceBean resourceBean;
                                        ImageInfo imageInfo;
                                        for (int i = 0; i < resData.data.resource.size(); i++) {
                                            resourceBean = resData.data.resource.get(i);
                                            imageInfo = resourceBean.resource;
                                            // Resources without image info are skipped, so three
                                            // resources with one missing image give a two-item
                                            // JSON array.
                                            if (imageInfo != null) {
                                                BannerItem bannerItem = new BannerItem(imageInfo.url).setTitle(resourceBean.name).setLink(resourceBean.link);
                                                banners.add(bannerItem);
                                            }
                                        }
                                        // The list is saved even if every resource was skipped,
                                        // which stores an empty JSON array instead of removing the
                                        // key.
                                        PreferenceManager.getInstance().getSalePrefs()
                                                .put("FrontBanners", Json2Bean.toJsonFromBean(banners)).commit();
                                    } else {
                                        PreferenceManager.getInstance().getSalePrefs()
                                                .remove("FrontBanners").commit();
                                    }
                                }

                                // Request failures leave the existing cached banners untouched.
                                @Override
                                public void _onError(ErrData errData) {

                                }
                            });
                        }
                        return null;
                    }
                }).compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onNext(Object object, int position) {

                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }
}
