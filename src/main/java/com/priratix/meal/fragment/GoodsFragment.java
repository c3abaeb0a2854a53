/*
 * Drives a goods screen with a category list, a subcategory strip and one product grid page. The
 * grid is filtered by the selected category and a typed keyword. Tapping a category highlights it,
 * updates the title, refilters the grid and shows its children. Children come from memory, parsed
 * JSON or a network load. Categories arrive from the presenter through showCategories, and
 * swipe-to-refresh reloads them. A toggle button flips a stored show-mode flag and rebuilds the
 * grid. initViews must run first, because it sets activity, prefs and the adapters that the other
 * methods use.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;
import com.priratix.pos.helper.TitleHelper;

import app.enums.ThemeMode;
import app.adapter.TabFragmentAdapter;
import app.base.BaseMvpFragment;
import app.config.PreferenceManager;
import app.fragments.ProductGridFragment;
import app.pos.config.PosSettings;
import app.pos.sale.CategoryPresenter;
import app.pos.tableview.CategoryView;
import pos.api.PosApi;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GoodsFragment extends  BaseMvpFragment<CategoryPresenter> implements CategoryView {
    @BindView(R.id.iv_cancel)
    public ImageView iv_cancel;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.rv_sub)
    public RecyclerView rv_sub;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et)
    public EditText et;
    /**
     * Position highlighted in the main category list. It starts at 0, so the first row is drawn
     * highlighted before any tap.
     */
    public int selectedIndex = 0;
    public ProductGridFragment goodsListFragment;
    /**
     * Current grid filter. It starts as a local "all" entry with sid -1 and is replaced by a
     * tapped category or subcategory.
     */
    public Category selectedCategory;
    public Activity activity;
    public BaseRecyclerAdapter<Category> categoryAdapter,subCategoryAdapter;
    public SharePreferenceUtils prefs;
    /**
     * Both hold color resource ids, not resolved colors. The night theme swaps them in initViews.
     */
    public int backgroundColor, textColor;

    @OnClick({R.id.btn_search, R.id.iv_cancel})
    public void clickEvent(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            // Reads the flag (default false) and writes its negation with commit, so the reads
            // below already see the new value. For example, false becomes true, the icon switches
            // to ml_show1, and the grid reloads in that mode.
            boolean showMode = prefs.getBoolean("GOODS_SHOW_MODE", false);
            prefs.put("GOODS_SHOW_MODE", !showMode).commit();
            updateShowModeIcon();
            // The grid exists only after initPages has run.
            if (goodsListFragment != null) {
                goodsListFragment.tryLoadData(prefs.getBoolean("GOODS_SHOW_MODE", false));
                goodsListFragment.initAdapter();
                goodsListFragment.onRefresh();
            }
        } else if (id == R.id.btn_search) {
            // Search goes through the same steps as the keyboard action in initViews.
            clearSearchFocus();
            applySearch();
        }


    }

    private void clearSearchFocus() {
        UIHelper.hideSystemKeyBoard(et);
        et.setSelection(0, et.length());
        et.clearFocus();
    }

    /**
     * Builds a one-page pager holding the single grid, paired with one title. The grid starts
     * filtered by the "all" entry and an empty keyword.
     */
    private void initPages() {
        selectedCategory = new Category();
        selectedCategory.name = getString(R.string.all);
        selectedCategory.sid = -1L;

        goodsListFragment = ProductGridFragment.newInstance(activity);
        goodsListFragment.tryLoadData(prefs.getBoolean("GOODS_SHOW_MODE", false));
        goodsListFragment.setFilter(selectedCategory, "");

        List<String> titles = new ArrayList<>();
        titles.add("ALL");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(goodsListFragment);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setFragments(fragments, titles);
        viewPager.setAdapter(adapter);
    }

    private void applySearch() {
        // Trimming drops surrounding spaces, so "  tea " filters as "tea". A blank field filters
        // by category alone.
        String keyword = et.getText().toString().trim();
        if (goodsListFragment != null) {
            goodsListFragment.setFilter(selectedCategory, keyword);
            goodsListFragment.onRefresh();
        }
    }

    public void onRefresh() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_goods;
    }


    private void updateShowModeIcon() {
        // A true flag shows ml_show1 and false shows ml_show2, matching the default false used by
        // the other reads.
        int showMode = prefs.getBoolean("GOODS_SHOW_MODE", false) ? R.mipmap.ml_show1 : R.mipmap.ml_show2;
        iv_cancel.setImageResource(showMode);
    }

    @Override
    public void initViews() {

        // activity and prefs are assigned first, because the adapters, initPages and
        // updateShowModeIcon below read them.
        this.activity = getActivity();
        prefs = PreferenceManager.getInstance().getAppPrefs();
        backgroundColor = R.color.app_panelColor;
        textColor = R.color.app_textColor;
        // The stored theme name is compared without case. Only a match to Night switches to the
        // night panel color and white text.
        if (PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            backgroundColor = R.color.app_panelColor_night;
            textColor = R.color.white_color;
        }
        swipe.setBackgroundResource(backgroundColor);
        recyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<Category>(R.layout.ml_item_category) {
            @Override public void convert(ViewHolder viewHolder, Category category, int i) {
                RelativeLayout root = (RelativeLayout) viewHolder.getView(R.id.root);
                TextView tv = (TextView) viewHolder.getView(R.id.tv);
                // The row at selectedIndex gets the highlight background and theme text color.
                // Other rows are transparent with the theme's text color.
                root.setBackgroundResource(selectedIndex == i ? R.color.app_bgColor : R.color.transparent);
                tv.setTextColor(activity.getResources().getColor(selectedIndex == i ? R.color.ml_theme_color : textColor));
                tv.setText(category.name);
            }
        });
        categoryAdapter.setSelectable(false);
        // On tap, the index and category are stored and every row is redrawn to move the
        // highlight. Then the title is updated, the grid is refiltered and the children strip is
        // refreshed, in that order.
        categoryAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
            selectedIndex = i;
            selectedCategory = categoryAdapter.getItem(i);
            categoryAdapter.notifyDataSetChanged();
            updateTitle(selectedCategory);
            applySearch();
            showChildren(selectedCategory);
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                clearSearchFocus();
                applySearch();
                return false;
            }
        });

        // The spinner started by a swipe is stopped in showCategories once the presenter delivers
        // the list.
        swipe.setOnRefreshListener(() -> presenter.loadCategories(activity));
        presenter.loadCategories(activity);
        initPages();
        updateShowModeIcon();
    }

    /**
     * The strip is shown only when childrenCount is above 0; otherwise rv_sub is hidden. An empty
     * children list is first filled from childrenJson. If it is still empty, it is loaded from the
     * network; otherwise it is bound at once. For example, childrenCount 3, no children and
     * non-empty JSON gives the parsed list bound directly.
     */
    private void showChildren(Category category) {
        if (category.childrenCount > 0) {
            if (ListUtils.isEmpty(category.children) && !StringUtils.isEmpty(category.childrenJson)) {
                category.children = Json2Bean.getList(category.childrenJson, Category.class);
            }
            if (ListUtils.isEmpty(category.children)) {

                loadSubCategories(category);
            } else {
                bindSubCategories(category.children);
            }
        } else {
            rv_sub.setVisibility(View.GONE);
        }
    }

    private void updateTitle(Category category) {
        TitleHelper titleHelper = new TitleHelper(activity);
        // The title is formatted by TitleHelper from the category, the sale display-title setting
        // and a "/" separator.
        String title = titleHelper.formatCategoryName(category, PosSettings.getInstance().getSaleDisplayTitle(), "/");
        tvTitle.setText(title);
    }

    /**
     * A new adapter is built on every call, so a subcategory selection made under one parent does
     * not carry over to the next.
     */
    private void bindSubCategories(List<Category> list) {
        rv_sub.setVisibility(View.VISIBLE);
        rv_sub.setAdapter(subCategoryAdapter = new BaseRecyclerAdapter<Category>(R.layout.ml_item_category_children, list) {
            @SuppressWarnings("deprecation")
            @Override
            public void convert(ViewHolder viewHolder, Category category, int i) {
                RelativeLayout root = (RelativeLayout) viewHolder.getView(R.id.root);
                TextView tv = (TextView) viewHolder.getView(R.id.text1);
                // Highlight here follows the adapter's own selected position, not selectedIndex.
                boolean isSelected = subCategoryAdapter.getSelectedPosition() == i;
                root.setBackgroundResource(isSelected ? R.color.app_bgColor : R.color.transparent);
                tv.setTextColor(activity.getResources().getColor(isSelected ? R.color.ml_theme_color : textColor));
                tv.setText(category.name);
            }
        });
        subCategoryAdapter.setSelectable(false);
        // Picking a child replaces selectedCategory, so the grid filters by the child.
        // selectedIndex and the title stay on the parent.
        subCategoryAdapter.setOnItemClickListener((adapterView, view, i, l) -> {
            subCategoryAdapter.setSelectedPosition(i);
            subCategoryAdapter.notifyDataSetChanged();
            selectedCategory = subCategoryAdapter.getItem(i);
            applySearch();
        });
    }

    @Override
    public void showCategories(List<Category> categories) {
        // The list is replaced and the spinner stopped. A null or empty list leaves the title
        // unchanged; otherwise the title shows the first entry.
        categoryAdapter.setData(categories);
        swipe.setRefreshing(false);
        if (!ListUtils.isEmpty(categories)) {
            updateTitle(categories.get(0));
        }
    }

    //加载子分类
    private void loadSubCategories(final Category category) {
        // With no network this returns without touching rv_sub, so the strip keeps whatever it
        // showed before.
        if (!NetUtil.isNetworkAvailable(activity)) return;
        final ReqCategory request = new ReqCategory();
        // parentId plus a limit of 9999 asks for this category's children in a single page.
        request.limit = 9999;
        request.parentId = category.sid;
        // just emits one value. map subscribes to queryCategories, saves the category and returns
        // it. The result is delivered through normalSchedulers to _onNext, which binds
        // category.children.
        rxManager.add(Observable.just("loadSub")
                .map(new Func1<String, Category>() {
                    @Override
                    public Category call(String s) {
                        PosApi.getInstance().queryCategories(request).subscribe(new RxSubscriber<ResData<Data<Category>>>(activity) {
                            @Override public void _onNext(ResData<Data<Category>> listData, int id) {
                                // Children are assigned only when the response error code is 0.
                                if (listData.error.code == 0) {
                                    category.children = listData.data.list;
                                }
                            }

                            @Override public void _onError(ErrData errData) {

                            }
                        });
                        List<Category> list = new ArrayList<>();
                        list.add(category);
                        // The category is saved through LitePalManager wrapped in a one-element
                        // list.
                        LitePalManager.getInstance().saveCategories(list);
                        return category;
                    }
                })
                .compose(RxSchedulers.<Category>normalSchedulers())
                .subscribe(new RxSubscriber<Category>(activity) {

                    @Override
                    public void _onNext(Category category, int i) {
                        if (category != null) {
                            bindSubCategories(category.children);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        // Failures of the outer chain are shown as a toast.
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                }));


    }
}
