package com.lorvatia.core.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.R;

import java.util.List;

/**
 * Keypad panel inflated from {@code R.layout.keyboard_view}: a search field, a result list and the keys.
 */
public class KeyboardWithSearchView extends LinearLayout {
    private EditText editText;
    private RecyclerView recyclerView;
    private ViewGroup keyboardViewContainer;
    private KeyboardView keyboardView;
    private KeyboardListAdapter adapter;

    public KeyboardWithSearchView(Context context) {
        super(context);
    }

    public KeyboardWithSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.et_keyboard_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_keyboard_list);
        keyboardViewContainer = (ViewGroup) findViewById(R.id.fl_keyboard_container);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view_base);
    }

    public KeyboardView getBaseKeyboardView() {
        return keyboardView;
    }

    public EditText getEditText() {
        return editText;
    }

    public ViewGroup getKeyboadViewContainer() {
        return keyboardViewContainer;
    }

    public void bindRecyclerView(KeyboardListAdapter adapter, RecyclerView.LayoutManager layoutManager,
                                 RecyclerView.ItemDecoration decoration) {
        this.adapter = adapter;
        recyclerView.setLayoutManager(layoutManager);
        if (decoration != null) recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the items in the list (hidden when empty). With adaptOddNum on a grid, an odd last item takes the
     * whole row.
     */
    public void setKeyboardData(List keyboardData, boolean adaptOddNum) {
        if (adapter == null) return;
        final int size = keyboardData == null ? 0 : keyboardData.size();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adaptOddNum && size % 2 == 1 && position == size - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
        adapter.setData(keyboardData);
        recyclerView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }
}
