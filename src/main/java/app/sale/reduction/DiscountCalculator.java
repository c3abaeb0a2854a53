/*
 * Works out threshold promotions for an order total. When there is no coupon and the sale settings
 * are enabled, it reads fixed-amount Reduction rules and percentage Discount rules from the local
 * store and applies at most one rule of each kind. It returns a map holding the total, the summed
 * reduction, the matched rule ids and every loaded rule.
 */
package app.sale.reduction;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.MarketReduction;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于计算折扣
 */
public class DiscountCalculator {

    /**
     * 计算优惠
     *
     * @return 包含 total、reductionRuleIds、reductionRules、reductionMoney 的结果
     */
    public Map<String, Object> calculateReductions(double total, Coupon coupon) {
        // The total key is always present; a non-null coupon returns only that key, so a coupon
        // and threshold promotions never combine.
        Map<String, Object> map = new HashMap<>();
        map.put("total", total);
        if (coupon != null) return map;
        // An exception inside is swallowed; because the result keys are put at the end, such a map
        // holds only the total.
        try {
            SharePreferenceUtils preferenceUtils = PreferenceManager.getInstance().getSalePrefs();
            boolean EnableSaleReductionThreshold = preferenceUtils.getBoolean("EnableSaleReductionThreshold", false);
            boolean EnableSaleDiscountThreshold = preferenceUtils.getBoolean("EnableSaleDiscountThreshold", false);
            double reductionMoney = 0;
            List<MarketReduction> reductions = new ArrayList<>();
            Set<String> reductionIds = new HashSet<>();
            int decimals = PosSettings.getInstance().getCurrencyDecimals();
            if (EnableSaleReductionThreshold) {
                // Rules arrive sorted by maxPrice descending. The first active rule with a
                // positive value whose range holds the total wins, with minPrice inclusive and
                // maxPrice exclusive, and the loop stops there.
                List<MarketReduction> rs = LitePalManager.getInstance().getMarketReductions("Reduction", "maxPrice desc");
                if (!ListUtils.isEmpty(rs)) {
                    reductions.addAll(rs);
                    for (int i = 0; i < rs.size(); i++) {
                        MarketReduction reduction = rs.get(i);
                        if (reduction.active && reduction.value > 0) {
                            if (total >= reduction.minPrice && total < reduction.maxPrice) {
                                // A Reduction value is a fixed amount: for example, a total of 150
                                // with a rule from 100 to 200 of value 20 gives 20.
                                reductionMoney = Double.parseDouble(NumericFormat.subToStr(reduction.value, decimals));
                                reductionIds.add(String.valueOf(reduction.sid));
                                break;
                            }
                        }
                    }
                }
            }
            if (EnableSaleDiscountThreshold) {
                List<MarketReduction> rs = LitePalManager.getInstance().getMarketReductions("Discount", "maxPrice desc");
                if (!ListUtils.isEmpty(rs)) {
                    // reductionRules receives every loaded rule of both kinds, whether or not it
                    // matched.
                    reductions.addAll(rs);
                    for (int i = 0; i < rs.size(); i++) {
                        MarketReduction reduction = rs.get(i);
                        if (reduction.active && reduction.value > 0) {
                            if (total >= reduction.minPrice && total < reduction.maxPrice) {
                                // A Discount value is a percent of the total, added to any fixed
                                // reduction. Continuing the example, a rule from 100 to 500 of
                                // value 5 adds 150 × 5 × 0.01 = 7.5 before formatting to the
                                // currency's decimals, giving 27.5 with both rule ids recorded.
                                reductionMoney += Double.parseDouble(NumericFormat.subToStr(reduction.value * total * 0.01, decimals));
                                reductionIds.add(String.valueOf(reduction.sid));
                                break;
                            }
                        }
                    }
                }
            }
            map.put("reductionRuleIds", reductionIds);
            map.put("reductionRules", reductions);
            map.put("reductionMoney", reductionMoney);
        } catch (Exception e) {
        }
        return map;
    }
}
