/*
 * Shows an in-app keyboard view in place of the system soft keyboard for EditText fields, and
 * scrolls the activity content so the focused field stays above it. bindKeyboard turns off the
 * system keyboard for a field, stores a BaseKeyboard in the field's tag and installs
 * focusListener. Gaining focus shows the bound keyboard after a delay, and losing focus hides the
 * view. The view is attached once to the bottom of the activity's content frame, then only
 * toggled. layoutChangeListener, registered on each show, scrolls the content's first child, keeps
 * the running total in a tag on rootView and undoes it once the keyboard is gone.
 */
package com.lorvatia.core.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.R;

import com.lorvatia.core.utils.DensityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KeyboardManager {

    public static final String TAG = "KeyboardManager";

    public KeyboardWithSearchView keyboardView;
    public Context context;
    public ViewGroup rootView;
    public FrameLayout.LayoutParams layoutParams;

    public KeyboardManager(Context context) {
        this.context = context;
        // Only an Activity context gets a root, a keyboard view and layout params; for any other
        // context all three stay null.
        if (this.context instanceof Activity){
            rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            keyboardView = (KeyboardWithSearchView) LayoutInflater.from(this.context)
                    .inflate(R.layout.keyboard_view, null);
            // The keyboard view's own search field is also kept from opening the system keyboard.
            disableSoftInput(keyboardView.getEditText());

            // Full width and its own height, pinned to the bottom of the content frame.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
        }
    }

    /**
     * 当控件失去焦点时，隐藏Keyboard
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (hasFocus) {
                    // Showing waits 300 ms after focus arrives, while losing focus hides the
                    // keyboard at once.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard(editText);
                        }
                    }, 300);
                } else {
                    hideKeyboard();
                }
            }
        }
    };

    /**
     * Shared callback given to each bound keyboard that has no callback of its own.
     */
    public BaseKeyboard.KeyboardCallback keyboardCallback = new BaseKeyboard.KeyboardCallback();

    /**
     * 把键盘和edittext绑定起来
     */
    public void bindKeyboard(EditText editor, BaseKeyboard keyboard){
        // Replaces any focus listener already on the editor; showKeyboard finds the keyboard again
        // through the R.id.bind_keyboard_2_editor tag.
        disableSoftInput(editor);
        editor.setTag(R.id.bind_keyboard_2_editor, keyboard);
        if (keyboard.getKeyboardCallback() == null){
            keyboard.setKeyboardCallback(keyboardCallback);
        }
        editor.setOnFocusChangeListener(focusListener);
    }

    private void applyKeyboard(BaseKeyboard keyboard){
        // The keyboard is also set as the action listener, so key presses go to it; the key
        // preview popup is turned off.
        keyboardView.getBaseKeyboardView().setKeyboard(keyboard);
        keyboardView.getBaseKeyboardView().setEnabled(true);
        keyboardView.getBaseKeyboardView().setPreviewEnabled(false);
        keyboardView.getBaseKeyboardView().setOnKeyboardActionListener(keyboard);
    }

    /**
     * 获取绑定在editText上的键盘
     */
    private BaseKeyboard getBoundKeyboard(EditText editor) {
        // Null when the editor is null or was never bound, and showKeyboard then stops early.
        if (editor != null){
            Object keyboard = editor.getTag(R.id.bind_keyboard_2_editor);
            if (keyboard != null){
                return (BaseKeyboard) keyboard;
            }
        }
        return null;
    }

    /**
     * 把 showSoftInputOnFocus 通过反射技术设置为 false
     * 从而 禁用 当前 EditText 的 系统Keyboard！！！
     */
    public static void disableSoftInput(EditText editText) {
        Class<EditText> cls = EditText.class;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Any exception from the reflective call is printed and swallowed, so the field keeps
            // the system keyboard if the call fails.
            try {
                Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // 3.0 以下
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    public void setKeyboardData(List keyboardData, boolean adaptOddNum){
        keyboardView.setKeyboardData(keyboardData, adaptOddNum);
    }

    public void bindRecyclerView(KeyboardListAdapter adapter, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration){
        keyboardView.bindRecyclerView(adapter, layoutManager, decoration);
    }

    /**
     * Same scrolling rules as layoutChangeListener, run on global layout passes; when the keyboard
     * is gone it unregisters with the removal method the platform level offers.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //当前需要滑动的距离
            Object currentOffset = rootView.getTag(R.id.scroll_height_by_keyboard);
            int tempOffset = 0;
            if (currentOffset != null) tempOffset = (int) currentOffset;

            if (keyboardView.getVisibility() == View.GONE){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                }
                if (tempOffset > 0){
                    rootView.getChildAt(0).scrollBy(0,  tempOffset * -1);
                    rootView.setTag(R.id.scroll_height_by_keyboard, 0);
                }
                return;
            }

            EditText editText = ((BaseKeyboard) keyboardView.getBaseKeyboardView().getKeyboard()).getEditText();
            Rect rect = new Rect();

            rootView.getWindowVisibleDisplayFrame(rect);

            int[] coordinate = new int[2];
            editText.getLocationOnScreen(coordinate);
            int editTextBottom = coordinate[1] + editText.getHeight() + editText.getPaddingTop() + editText.getPaddingBottom() + 1;

            Object anchorTag = editText.getTag(R.id.anchor_view);
            if (anchorTag != null && anchorTag instanceof View){
                View anchorView = (View) anchorTag;
                int[] anchorCoordinate = new int[2];
                anchorView.getLocationOnScreen(anchorCoordinate);
                editTextBottom = anchorCoordinate[1] + anchorView.getHeight() + anchorView.getPaddingTop() + anchorView.getPaddingBottom() + 1;
            }

            //界面的底部 - 弹起键盘顶部
            int offset = editTextBottom + keyboardView.getHeight() - rect.bottom;
            if (offset > 0){
                rootView.getChildAt(0).scrollBy(0, offset);
                rootView.setTag(R.id.scroll_height_by_keyboard, tempOffset + offset);
            }else {
                //当前界面需要下滑的距离，只能滑动当时键盘弹起时滑动的距离
                int currentScroll = Math.min(tempOffset, Math.abs(offset));
                if (currentScroll > 0){
                    rootView.getChildAt(0).scrollBy(0,  -1 * currentScroll);
                    rootView.setTag(R.id.scroll_height_by_keyboard, tempOffset - currentScroll);
                }
            }
        }
    };

    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //当前需要滑动的距离
            Object currentOffset = rootView.getTag(R.id.scroll_height_by_keyboard);
            // Total scroll applied so far, kept as a tag on rootView so it persists between
            // callbacks; zero when unset.
            int tempOffset = 0;
            if (currentOffset != null) tempOffset = (int) currentOffset;

            // Keyboard hidden: reverse every scroll recorded in the tag, reset it to zero and stop
            // listening until the next showKeyboard registers again.
            if (keyboardView.getVisibility() == View.GONE){
                rootView.removeOnLayoutChangeListener(layoutChangeListener);
                if (tempOffset > 0){
                    rootView.getChildAt(0).scrollBy(0,  tempOffset * -1);
                    rootView.setTag(R.id.scroll_height_by_keyboard, 0);
                }
                return;
            }

            // The keyboard on the view is cast to BaseKeyboard, whose edit field showKeyboard set
            // before attaching it.
            EditText editText = ((BaseKeyboard) keyboardView.getBaseKeyboardView().getKeyboard()).getEditText();
            Rect rect = new Rect();

            rootView.getWindowVisibleDisplayFrame(rect);

            int[] coordinate = new int[2];
            editText.getLocationOnScreen(coordinate);
            // Screen bottom of the field: top, height, both vertical paddings and one extra pixel.
            int editTextBottom = coordinate[1] + editText.getHeight() + editText.getPaddingTop() + editText.getPaddingBottom() + 1;

            // With an anchor tagged on the field, the anchor's bottom is kept above the keyboard
            // instead of the field's.
            Object anchorTag = editText.getTag(R.id.anchor_view);
            if (anchorTag != null && anchorTag instanceof View){
                View anchorView = (View) anchorTag;
                int[] anchorCoordinate = new int[2];
                anchorView.getLocationOnScreen(anchorCoordinate);
                editTextBottom = anchorCoordinate[1] + anchorView.getHeight() + anchorView.getPaddingTop() + anchorView.getPaddingBottom() + 1;
            }

            //界面的底部 - 弹起键盘顶部
            int offset = editTextBottom + keyboardView.getHeight() - rect.bottom;
            // A positive offset is how far the field bottom plus the keyboard height reaches below
            // the visible frame. Example: field top 900, height 100, paddings 10 and 10 give a
            // bottom of 1021; with a 500 px keyboard and a visible bottom of 1280, offset is 241,
            // so the content scrolls up 241 and the tag becomes 241.
            if (offset > 0){
                rootView.getChildAt(0).scrollBy(0, offset);
                rootView.setTag(R.id.scroll_height_by_keyboard, tempOffset + offset);
            }else {
                //当前界面需要下滑的距离，只能滑动当时键盘弹起时滑动的距离
                int currentScroll = Math.min(tempOffset, Math.abs(offset));
                if (currentScroll > 0){
                    rootView.getChildAt(0).scrollBy(0,  -1 * currentScroll);
                    rootView.setTag(R.id.scroll_height_by_keyboard, tempOffset - currentScroll);
                }
            }
        }
    };

    public void clearRootFocus(){
        if (rootView != null){
            rootView.clearFocus();
        }
    }

    public void showKeyboard(EditText editText){
        //键盘弹起时会导致布局变化
        rootView.addOnLayoutChangeListener(layoutChangeListener);

        // The layout listener is already registered even when no keyboard is bound and this
        // returns early.
        BaseKeyboard keyboard = getBoundKeyboard(editText);
        if (keyboard == null){
            return;
        }
        // Points the keyboard at this field and at the keyboard view's search input before it is
        // applied.
        keyboard.setEditText(editText);
        keyboard.setSearchInput((View) keyboardView.getEditText());

        applyKeyboard(keyboard);
        // The keyboard's padding is in dp and is converted to pixels here.
        keyboardView.getKeyboadViewContainer()
                .setPadding(DensityUtils.dip2px(context, keyboard.getPadding().left),
                        DensityUtils.dip2px(context, keyboard.getPadding().top),
                        DensityUtils.dip2px(context, keyboard.getPadding().right),
                        DensityUtils.dip2px(context, keyboard.getPadding().bottom));
        // Attached on first use and only made visible afterwards, so the view is added to the root
        // once per manager.
        if (rootView.indexOfChild(keyboardView) == -1){
            rootView.addView(keyboardView, layoutParams);
        }else {
            keyboardView.setVisibility(View.VISIBLE);
        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.keyboard_down_to_up));
    }

    public void setAnchorView(View anchorView, EditText editText){
        // Read by the layout listeners when they compute how far to scroll.
        editText.setTag(R.id.anchor_view, anchorView);
    }

    private void hideKeyboard(){
        // Going GONE changes the layout, which lets layoutChangeListener undo its scroll and
        // unregister.
        keyboardView.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.keyboard_up_to_hide));
    }
}
