/*
 * Builds an order memo from free text plus tags picked from saved memos, and passes the combined
 * string to a MemoListener. reload fills items with one group whose tags come from
 * LitePalManager's SaleOrderMemo memos, and the adapter draws each group as a row of checkbox
 * tags. Tag clicks update each GroupParam's selected flag through ToggleTag, and getSelectedMemos
 * reads those flags at confirm time. reload must run before a confirm with a listener set, because
 * items is created there.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.HandyMemo;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;

import app.model.GroupConfig;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemoDialog extends KeyboardDialog {

    public RecyclerView memoList;
    public TextView confirmButton;
    public MemoListener listener;
    public List<GroupConfig> items;
    public BaseRecyclerAdapter<GroupConfig> adapter;

    public interface MemoListener {
        void onMemoSelected(String memo);
    }


    public MemoDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv);
        editText = (EditText) findViewById(R.id.et);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (editText != null)
                hideKeyboard(context, editText);
            dismissWithKeyboard();
        });

        memoList = (RecyclerView) findViewById(R.id.recyclerView);
        confirmButton = (TextView) findViewById(R.id.btn);

        // Confirm always dismisses, with or without a listener.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                String memo = buildMemoText();
                listener.onMemoSelected(memo);
            }

            dismissWithKeyboard();
        });

    }

    /**
     * Free text and selected tags are joined with ";", so "no ice" and "to go" give "no ice;to
     * go". If either part is empty the other is returned alone, and both empty give an empty
     * string.
     */
    private String buildMemoText() {
        String memo = editText.getText().toString();
        String selected_memo = getSelectedMemos();
        if (StringUtils.isEmpty(memo) || StringUtils.isEmpty(selected_memo)) {
            if (StringUtils.isEmpty(memo)) {
                if (StringUtils.isEmpty(selected_memo))
                    memo = "";
                else
                    memo = selected_memo;
            }
        } else
            memo = memo + ";" + selected_memo;
        return memo;
    }

    private String getStringById(int resId) {
        return context.getString(resId);
    }

    private void loadItems() {
        // Each call replaces items and the adapter, so earlier tag selections are dropped.
        items = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<GroupConfig>(R.layout.item_filter, items) {
            @Override
            public void bindItem(ViewHolder viewHolder, GroupConfig config, int pos) {
                String field = config.name;
                TextView tv = (TextView) viewHolder.getView(R.id.text);
                // The name label is hidden for groups marked finished.
                tv.setVisibility(config.finished ? View.GONE : View.VISIBLE);
                tv.setText(field);
                // Tapping the name hides it and blanks the group's name and timestamp, while its
                // tags stay.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv.setVisibility(View.GONE);
                        config.timestamp = 0;
                        config.name = "";
                    }
                });

                viewHolder.setText(R.id.tv, config.value);
                SkuFlowLayout skuFlowLayout = (SkuFlowLayout) viewHolder.getView(R.id.property);
                bindParams(config, config.getParams(), skuFlowLayout);
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_right);
                // The right-side icon is visible only for flagged groups.
                imageView.setVisibility(config.flagged ? View.VISIBLE : View.INVISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            /**
             * attach 某个属性值流式布局标签对象
             */
            private void bindParams(GroupConfig groupConfig, List<GroupParam> params, final SkuFlowLayout mSkuFlowLayout) {
                // One checkbox is rebuilt per param on every bind, with its checked state taken
                // from the param's selected flag so a recycled row shows the stored choice.
                mSkuFlowLayout.removeAllViews();
                boolean multi = groupConfig.multiSelect;
                for (int i = 0; i < params.size(); i++) {
                    CheckBox mTextView = (CheckBox) View.inflate(MemoDialog.this.context, R.layout.item_filter_flow, null);
                    mTextView.setText(params.get(i).name);
                    if (params.get(i).isSelected()) {
                        mTextView.setChecked(true);
                        params.get(i).setSelected(true);
                    } else {
                        mTextView.setChecked(false);
                        params.get(i).setSelected(false);
                    }
                    // The loop index is copied because the lambda needs an effectively final
                    // value.
                    int final_i = i;
                    mTextView.setOnClickListener(view -> {
                        ToggleTag(multi, mSkuFlowLayout, final_i, params);
                    }); // 添加监听

                    mSkuFlowLayout.addView(mTextView);

                }
            }

            // In multi mode only the clicked tag flips. In single mode the clicked tag flips and
            // all others are cleared, so with tags A and B and A selected, tapping B selects only
            // B, and tapping A instead leaves none selected.
            private void ToggleTag(boolean is_multi, SkuFlowLayout skuFlowLayout, int click_position, List<GroupParam> params) {
                for (int j = 0; j < skuFlowLayout.getChildCount(); j++) {
                    CheckBox childViewAt = (CheckBox) skuFlowLayout.getChildAt(j);
                    if (is_multi) { //多选
                        if (click_position == j) {
                            if (params.get(j).isSelected()) {
                                childViewAt.setChecked(false);
                                params.get(j).setSelected(false);
                            } else {
                                childViewAt.setChecked(true);
                                params.get(j).setSelected(true);
                            }
                        }
                    } else {    //单选
                        if (click_position == j) {
                            if (params.get(j).isSelected()) {
                                childViewAt.setChecked(false);
                                params.get(j).setSelected(false);
                            } else {
                                childViewAt.setChecked(true);
                                params.get(j).setSelected(true);
                            }
                        } else {
                            childViewAt.setChecked(false);
                            params.get(j).setSelected(false);
                        }
                    }
                }
            }
        };

        memoList.setAdapter(adapter);

        // Each saved memo becomes one tag, with its memo text passed to GroupParam for both of the
        // last two arguments.
        List<HandyMemo> handyMemos = LitePalManager.getInstance().getMemos("SaleOrderMemo");

        GroupConfig groupConfig = new GroupConfig();
        List<GroupParam> params = new ArrayList<>();
        groupConfig = new GroupConfig("type", "\u8ba2\u5355\u5907\u6ce8").seal().finish();
        List<GroupParam> groupParams = new ArrayList<GroupParam>();

        for (HandyMemo memo : handyMemos) params.add(new GroupParam(groupConfig.key, memo.memo, memo.memo));
        groupConfig.setParams(params);
        items.add(groupConfig);
    }


    /**
     * A multi-select group collects every selected code, each followed by a comma, as in "a,b,". A
     * single-select group takes its first selected code. Groups are joined with ";" only between
     * non-empty parts, so groups giving "a", "" and "c" return "a;c".
     */
    public String getSelectedMemos() {
        String result = "";
        for (GroupConfig config : items) {
            List<GroupParam> groupParams = config.getParams();
            String key = config.key;
            boolean multi = config.multiSelect;
            String res_str = "";
            for (int i = 0; i < groupParams.size(); i++) {
                GroupParam groupParam = groupParams.get(i);
                if (multi) { //允许多选
                    if (groupParam.isSelected()) res_str += groupParam.code + ",";
                } else {
                    if (groupParam.isSelected()) {
                        res_str = groupParam.code;
                        break;
                    }
                }
            }
            if (!StringUtils.isEmpty(result) && !StringUtils.isEmpty(res_str))
                result += ";";
            result += res_str;
        }

        return result;
    }

    public void reload() {
        loadItems();
    }

    public void setListener(MemoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_with_input;
    }
}
