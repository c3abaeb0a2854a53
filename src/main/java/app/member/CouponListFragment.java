/*
 * Shows a paged list of coupon releases fetched through VoucherApi, and uses the fragment's single
 * string argument as the search word for each page request. Each row shows the coupon id and
 * title, a price, an HTML rule text and a used or unused marker. The price is either a percentage
 * or a currency amount, and the rule text holds the minimum spend and the validity window. The
 * base currency is read from settings when the fragment is built, and again lazily on first bind.
 */
package app.member;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.fragment.ListFragment;

import app.pos.config.PosSettings;
import app.store.tax.api.VoucherApi;
import widget.adapter.ViewHolder;

import rx.Observable;

public class CouponListFragment extends ListFragment<ListPresenter, Coupon> {
    /**
     * Captured once when the instance is created, so every row's validity check compares against
     * that date, in the same year-month-day form as the coupon dates passed to DateUtil.
     */
    public String today = DateUtil.getCurDateStr("yyyy-MM-dd");
    /**
     * Set directly by newInstance rather than through the arguments, so a fragment rebuilt from
     * its saved arguments starts with null here; bindItem fills it before first use.
     */
    public CurrencyInfo currencyInfo;

    public static CouponListFragment newInstance(String emptyText) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, emptyText);
        fragment.setArguments(args);
        fragment.currencyInfo = PosSettings.getInstance().getBaseCurrency();
        return fragment;
    }

    /**
     * Replaces the arguments with a fresh bundle, so the next getObservable call searches with the
     * new value; it also picks the empty-state image and message for that value.
     */
    public void applyFilter(String emptyText) {
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, emptyText);
        setArguments(args);
        if (emptyText == "-1") {
            setEmptyImageRes(R.mipmap.nav_coupon);
        } else {
            setEmptyImageRes(R.mipmap.empty_box);
            showMessage(getString(R.string.no_data));
        }
    }

    @Override
    public Observable getObservable() {
        ReqCommon common = new ReqCommon();
        // The value stored under the emptyText key is the search word sent to the server.
        common.sw = getArguments().getString(emptyText);
        // The request page is one past the fragment's page counter.
        common.page = page + 1;
        return new VoucherApi().listCouponReleases(common);
    }

    @Override
    public void setupDecoration() {
        super.setupDecoration();
    }

    @Override
    public void bindItem(ViewHolder holder, Coupon o, int position) {
        if (currencyInfo == null) {
            currencyInfo = PosSettings.getInstance().getBaseCurrency();
        }
        String price;
        // Discount coupons show the discount figure with a percent sign; every other type shows a
        // money amount.
        if (o.couponRule.type.equalsIgnoreCase("Discount")) {
            price = NumericFormat.subZeroAndDot(o.couponRule.discount + "") + "%";
        } else {
            // A multiple of zero counts as one, so the rule price is not zeroed out; e.g. price
            // 5.0 with multiple 3 gives 15.0, formatted to the currency's decimals and followed by
            // a space and the currency name.
            int multiple = o.multiple==0?1:o.multiple;
            double dPrice = multiple * o.couponRule.price;
            price = NumericFormat.formatDigitToStr(dPrice, currencyInfo.decimals) + " " + currencyInfo.name;
        }
        // Valid only when both distances are non-negative; only then is the date range wrapped in
        // a blue font tag, otherwise it stays plain text.
        boolean valid = DateUtil.twoDateDistance(o.couponRule.useStartDate, today) >= 0
                && DateUtil.twoDateDistance(today, o.couponRule.useEndDate) >= 0;
        // The minimum spend is formatted to the currency's decimals and wrapped in a red font tag
        // inside the localized conditions string.
        String useFmt = getString(R.string.coupon_use_conditions, "<font color='red'>" + NumericFormat.formatDigitToStr(o.couponRule.useMinPrice, currencyInfo.decimals) + "</font>");
        String timeFmt = getString(R.string.effective_time) + "：";
        String content = timeFmt + o.couponRule.useStartDate + "~" + o.couponRule.useEndDate;
        if (valid)
            content = timeFmt + String.format("<font color='blue'>%s</font>", o.couponRule.useStartDate + "~" + o.couponRule.useEndDate);

        // API 24 and later use the overload with the legacy mode flag, and older versions use the
        // single-argument form; the conditions and time lines are joined with a br tag.
        Spanned rule = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(useFmt + "<br>" + content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(useFmt + "<br>" + content);

        holder.setText(R.id.tv_couponId, o.couponId)
                .setText(R.id.tv_couponTitle, o.couponRule.title)
                .setText(R.id.tv_couponRule, rule)
                .setText(R.id.tv_price, price);
        TextView tvUse = ((TextView) holder.getView(R.id.tv_use));
        if (o.used) {
            tvUse.setTextColor(getResources().getColor(R.color.kRedColor));
            tvUse.setText(getString(R.string.used));
        } else {
            tvUse.setTextColor(getResources().getColor(R.color.kGreenColor));
            tvUse.setText(getString(R.string.unused));
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_coupon;
    }

}
