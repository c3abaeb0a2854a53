/*
 * A centered dialog built on a shared layout with an optional icon, a message, a content area and
 * two buttons, which keeps the soft keyboard in step with its lifecycle. Each constructor sets the
 * layout, wires default button clicks and shows the dialog at once. Later setters replace the
 * button handlers, the content view or the icon. An EditText passed to showWithInput is kept in
 * editText, and then outside touches, button dismissals and the dismiss listener all hide the
 * keyboard for that field.
 */
package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.R;
import com.lorvatia.core.utils.StringUtils;

public class MyDialog extends Dialog{
    public TextView rightButton;
    public LinearLayout contentLayout;
    public TextView messageView;
    public TextView leftButton;
    public EditText editText;
    public ImageView iconView;
    public View customView;

    /**
     * Read at click time by the handlers that setLeftButton and setRightButton install, so
     * changing it after a button is set still takes effect; setSingleButtonAutoDismiss uses its
     * own parameter instead.
     */
    public boolean autoDismiss = true;

    public TextView getRightButton(){
        return rightButton;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the two-argument constructor sets this flag; the other constructors leave it false.
        if (showInputOnStart){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Called by the default button handlers from initViews, with this dialog and the clicked
     * view's id as the which argument; they stop being called once a button setter replaces that
     * click handler.
     */
    public DialogInterface.OnClickListener leftListener, rightListener;
    public Dialog dialog;
    public Context context;
    public boolean showInputOnStart;

    public MyDialog(@NonNull Context context, boolean showInputOnStart) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_common);
        this.context = context;
        // Must be assigned before initViews, because initViews calls show(), which runs onStart,
        // which reads this flag.
        this.showInputOnStart = showInputOnStart;
        initViews();
    }

    public MyDialog(@NonNull Context context) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_common);
        this.context = context;
        initViews();
    }

    /**
     * The int is passed to setContentView as the layout, so that layout must hold every id that
     * initViews looks up; the style stays StandardDialog.
     */
    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.StandardDialog);
        super.setContentView(themeResId);
        this.context = context;
        initViews();
    }

    public void setConfirmButton(View.OnClickListener listener){
        setRightButton(getContext().getString(R.string.confirm), listener);
    }

    public void setCancelButton(View.OnClickListener listener){
        setLeftButton(getContext().getString(R.string.cancel), listener);
    }

    public void setHint(String hint){

    }

    public void bindEditText(EditText editText){

    }

    public void setIconVisibility(int visibility){
        iconView.setVisibility(visibility);
    }

    /**
     * Runs from every constructor after the content view is set and ends by calling show(), so a
     * new instance is already on screen when its constructor returns.
     */
    private void initViews(){
        dialog = this;
        iconView = (ImageView) findViewById(R.id.iv_icon);
        iconView.setVisibility(View.GONE);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        // Default handler: notify leftListener, then dismiss and hide the keyboard whatever
        // autoDismiss holds.
        leftButton.setOnClickListener(v->{
            if (leftListener != null){
                leftListener.onClick(dialog, v.getId());
            }
            dismissWithKeyboard();
        });

        rightButton.setOnClickListener(v->{
            if (rightListener != null){
                rightListener.onClick(dialog, v.getId());
            }
            dismissWithKeyboard();
        });
        messageView = (TextView) findViewById(R.id.tv_message);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // By the time this runs the dialog no longer reports showing, so dismissWithKeyboard only
        // hides the keyboard; a later setOnDismissListener call replaces this listener.
        setOnDismissListener(dialog -> {
            dismissWithKeyboard();
        });
        // Focus and the keyboard go to editText only if a field has been assigned by the time the
        // dialog reports itself shown.
        setOnShowListener(dialog -> {
            //如果这时设置了EditText，就有焦点了
            if (editText != null){
                editText.requestFocus();
                showKeyboard(editText);
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        show();
    }

    public void setMessage(String text){
        if (messageView != null){
            messageView.setText(text);
        }
    }

    public void setRightButtonText(String text){
        rightButton.setText(text);
    }

    public void setAutoDismiss(boolean auto){
        this.autoDismiss = auto;
    }

    /**
     * Replaces the default handler from initViews, so rightListener is no longer called; the
     * listener runs first, and the dialog closes only if autoDismiss is true at click time, with
     * the dismiss listener then hiding the keyboard.
     */
    public void setRightButton(String text, View.OnClickListener listener){
        rightButton.setText(text);
        rightButton.setOnClickListener(v -> {
            if (listener != null){
                listener.onClick(v);
            }
            if (autoDismiss){
                dismiss();
            }
        });
    }

    /**
     * Same contract as setRightButton, for the left button.
     */
    public void setLeftButton(String text, View.OnClickListener listener){
        leftButton.setText(text);
        leftButton.setOnClickListener(v -> {
            if (listener != null){
                listener.onClick(v);
            }
            if (autoDismiss){
                dismiss();
            }
        });
    }

    public static void showKeyboard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public View getCustomView(){
        return customView;
    }

    /**
     * Empties contentLayout first, so whatever it held before is removed and the new view is its
     * only child.
     */
    public void setCustomView(View customView){
        this.customView = customView;
        contentLayout.removeAllViews();
        contentLayout.addView(customView);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The dialog gets here the touches its views did not consume; a press outside the window
        // hides the keyboard for editText, then the default handling runs, which can cancel the
        // dialog since cancel-on-touch-outside is on.
        if (isShowing()){
            if (shouldHideKeyboard(getContext(), event)){
                if (editText != null){
                    hideKeyboard(context, editText);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Works only after setCustomView, since both views are looked up in customView, not in the
     * dialog's own layout; each is hidden when StringUtils.isEmpty reports its text empty.
     */
    public void setTitleAndMessage(String title, String msg){
        if (customView != null){
            TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
            TextView messageView = (TextView) customView.findViewById(R.id.tv_message);

            titleView.setText(title);
            messageView.setText(msg);

            titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            messageView.setVisibility(StringUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        }
    }

    public void setIconResource(int resId){
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the left button and hands the click straight to listener, with no autoDismiss check
     * and no dismissal, so the listener has to close the dialog itself; resId becomes the right
     * button's background.
     */
    public void setSingleButton(String buttonText, View.OnClickListener listener, int resId){
        leftButton.setVisibility(View.GONE);

        rightButton.setText(buttonText);
        rightButton.setOnClickListener(listener);
        rightButton.setBackgroundResource(resId);
    }

    /**
     * Like setSingleButton, but runs clickListener first and then closes and hides the keyboard
     * only when the autoDismiss argument is true; the field of that name is not read.
     */
    public void setSingleButtonAutoDismiss(String buttonText,
                                           View.OnClickListener clickListener,
                                           int resId, boolean autoDismiss){
        leftButton.setVisibility(View.GONE);

        rightButton.setText(buttonText);
        rightButton.setOnClickListener(v->{
            if (clickListener != null){
                clickListener.onClick(v);
            }
            if (autoDismiss){
                dismissWithKeyboard();
            }
        });
        rightButton.setBackgroundResource(resId);
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard(Context context, EditText editText){
        InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取InputMethodManager
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void close(){
        dismissWithKeyboard();
    }

    /**
     * Shows or hides the close icon (R.id.iv_close, when the layout has one); tapping it dismisses the dialog.
     */
    public void setCloseable(boolean closeable){
        View closeView = findViewById(R.id.iv_close);
        if (closeView != null){
            closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(v -> dismissWithKeyboard());
        }
    }

    public void show(boolean closeable){
        setCloseable(closeable);
        show();
    }

    /**
     * Shows the dialog with the focus and the soft keyboard on this input.
     */
    public void showWithInput(EditText input){
        // Kept so that outside touches and each dismissal path hide the keyboard for this field.
        this.editText = input;
        if (!isShowing()){
            show();
        }
        if (input != null){
            input.requestFocus();
            // Posted so the keyboard request runs after the work already queued on the main
            // thread, including the dialog being shown.
            input.post(() -> showKeyboard(input));
        }
    }

    /**
     * The keyboard is hidden first; the isShowing check makes repeat calls, such as the one from
     * the dismiss listener, do nothing beyond hiding it.
     */
    public void dismissWithKeyboard(){
        if (editText != null){
            hideKeyboard(context, editText);
        }
        if (isShowing()){
            dismiss();
        }
    }

    /**
     * Event coordinates are relative to the dialog window, so outside means past the decor view's
     * bounds widened by the window touch slop. Example: with a decor width of 600 and a slop of
     * 16, x = 620 counts as outside, x = 610 does not, and x = -20 is outside on the left.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Only ACTION_DOWN counts, so one gesture hides the keyboard once; peekDecorView returns null
     * when the window has no decor view yet.
     */
    private boolean shouldHideKeyboard(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN &&
                isTouchOutside(context, event) && getWindow().peekDecorView() != null;
    }
}
