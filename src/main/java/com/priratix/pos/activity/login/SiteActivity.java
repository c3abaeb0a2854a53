/*
 * Lets the user choose which service site the app uses, from a list fetched from the server.
 * initView reads whether the screen was opened from login, builds an adapter that highlights the
 * site whose code matches the stored SiteType preference, and starts the fetch. Choosing an item
 * saves it through PosSettings, resets service-dependent state and returns RESULT_OK with the
 * login flag.
 */
package com.priratix.pos.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pos.R;

import pos.api.PosApi;
import app.profile.ProfileApi;
import app.user.api.UserApi;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.util.List;

public class SiteActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public BaseRecyclerAdapter<ServiceInfo> adapter;
    /**
     * Copied into the result intent, so the caller can tell whether this screen was opened from
     * login.
     */
    public boolean fromLogin;

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_site;
    }

    @Override
    public void initView() {
        Intent it = getIntent();
        // With no intent, fromLogin keeps its default of false.
        if (null != it) {
            fromLogin = it.getBooleanExtra("login", false);   // 是否从登陆进入
        }


        // This path calls terminate without setting a result, unlike the item-click path.
        findViewById(R.id.iv_lang).setOnClickListener(v -> terminate(v));

        // Read once here and captured by the adapter, so the highlight shows the site stored when
        // the screen opened, with "CN" when none is stored.
        String siteType = PreferenceManager.getInstance().getAppPrefs().getString("SiteType", "CN");

        adapter = new BaseRecyclerAdapter<ServiceInfo>(R.layout.item_serv) {
            public int index;

            public void loadImage(String url, ImageView img) {
                Glide.with(SiteActivity.this.mActivity).load(url).centerCrop().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
            }

            @Override
            public void convert(ViewHolder holder, ServiceInfo item, int position) {
                ImageView img = (ImageView) holder.getView(R.id.iv);

                // A server image URL takes priority; otherwise the code selects a bundled mipmap,
                // so code " US" becomes "serv_us", and when no such resource exists (id 0) the
                // image is left unchanged.
                if (!StringUtils.isEmpty(item.url)) {
                    loadImage(item.url, img);
                } else {
                    int resId = ResourceUtils.getMipmapId(SiteActivity.this.mActivity, "serv_" + item.code.toLowerCase().trim());
                    if (resId > 0) {
                        img.setImageResource(resId);
                    }
                }

                holder.setText(R.id.tv_title, item.title);
                ImageView iv = (ImageView) holder.getView(R.id.iv_check);
                RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);

                // The match ignores case, so code "cn" highlights when the stored value is "CN";
                // root and check icon share one selected state.
                boolean select = siteType.equalsIgnoreCase(item.code);
                root.setSelected(select);
                iv.setSelected(select);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((v, parent, position, id) -> {
            ServiceInfo item = adapter.getItem(position);
            // Saved before the resets below, so whatever is rebuilt afterwards uses the newly
            // chosen site.
            PosSettings.getInstance().saveSite(item);

            // 服务相关的变量需要重置
            ProfileApi.reset();
            PosApi.clearInstance();
            PreferenceManager.getInstance().clearCache();

            Intent it1 = new Intent();
            it1.putExtra("login", fromLogin);
            setResult(Activity.RESULT_OK, it1);
            terminate(null);
        });


        loadServices();
    }

    private void loadServices() {
        // The subscription is registered with mRxManager rather than kept in a field.
        mRxManager.add(UserApi.getInstance().getServices().compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity, true) {
            @Override
            public void _onError(ErrData errData) {
                showToast(errData);
            }

            @Override
            public void _onNext(List<ServiceInfo> list, int arg) {
                // An empty result is shown to the user as the no-network error through the same
                // _onError path as a failed request.
                if (!ListUtils.isEmpty(list)) {
                    adapter.setData(list);
                } else {
                    _onError(new ErrData(getResources().getString(R.string.no_network)));
                }
            }
        }));
    }
}
