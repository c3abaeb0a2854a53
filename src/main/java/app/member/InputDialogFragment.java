/*
 * Hosts a child fragment inside a dialog that also has a title, a text field, an action button,
 * close and cancel controls, and an optional confirm button. Callers set the content, texts, flags
 * and size ratios through the setters before the view is created, because onCreateView reads those
 * fields only once. Entered text goes to InputListener when the editor action fires or when the
 * action button is tapped. The confirm button calls ConfirmListener. onStart sizes the window as a
 * fraction of the screen, and the custom Dialog hides the keyboard on dismiss and focuses the
 * field on show.
 */
package app.member;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pos.R;

public class InputDialogFragment extends DialogFragment {

    /**
     * Added into R.id.container when the view is created. Close and cancel set it back to null
     * after dismissing, so a later show adds no child unless setContent is called again.
     */
    public BaseFragment content;
    public EditText inputField;
    public int spacing = 3;
    public String title;
    public String buttonText;
    public String hint;
    public Button confirmButton;
    public InputListener inputListener;
    public ConfirmListener confirmListener;

    /**
     * The window size is the screen size divided by the divisor and then multiplied by the
     * multiplier, with integer division first. The defaults 4 and 2 give about half the screen: a
     * width of 1366 gives 1366 / 4 = 341, then 341 * 2 = 682.
     */
    public int widthDivisor = 4;
    public int widthMultiplier = 2;
    public int heightDivisor = 4;
    public int heightMultiplier = 2;

    public boolean showButton = true;
    /**
     * When false, onCreateView leaves the confirm button at the visibility the layout gives it and
     * attaches no click listener.
     */
    public boolean showConfirm = false;

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setContent(BaseFragment content, String title) {
        this.title = title;
        this.content = content;
    }

    /**
     * Neither divisor may be zero, because onStart divides by both and would throw
     * ArithmeticException.
     */
    public void setSizeRatios(int widthDivisor, int widthMultiplier, int heightDivisor, int heightMultiplier) {
        this.widthDivisor = widthDivisor;
        this.widthMultiplier = widthMultiplier;
        this.heightDivisor = heightDivisor;
        this.heightMultiplier = heightMultiplier;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setButtonTexts(String buttonText, String hint) {
        this.buttonText = buttonText;
        this.hint =  hint;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    /**
     * Works only after onCreateView has found R.id.et. Before that inputField is null and this
     * throws NullPointerException.
     */
    public void focusInput(){
        inputField.requestFocus();
    }

    public interface InputListener {
        void onButtonClick(String input);

        void onEditorAction(String input);
    }

    public interface ConfirmListener {

        void onConfirm(String pwd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, so that getTheme() in
        // onCreateDialog returns R.style.StandardDialog. The value 0 is
        // DialogFragment.STYLE_NORMAL.
        setStyle(0, R.style.StandardDialog);
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // dismiss and show are overridden so the soft keyboard is hidden before the window closes,
        // and the field takes focus each time the dialog appears. Both null checks cover a layout
        // without R.id.et and a call before the view exists.
        Dialog dialog = new Dialog(requireContext(), getTheme()){
            @Override
            public void dismiss() {
                if(inputField != null){
                    UIHelper.hideSystemKeyBoard(inputField);
                }
                super.dismiss();
            }

            @Override
            public void show() {
                super.show();
                if(inputField != null){
                    inputField.requestFocus();
                }
            }
        };
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_container, container);
        TextView titleView = view.findViewById(R.id.tv);
        titleView.setText(title);

        if (content != null) {
            // A child transaction ties the content fragment's lifecycle to this dialog. commit()
            // runs asynchronously, so the child is not attached yet when this method returns.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, content)
                    .commit();
        }

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            content = null;
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            content = null;
        });

        inputField = view.findViewById(R.id.et);

        if (inputField != null) {
            // On the editor action, the keyboard is hidden and all text is selected so that the
            // next typing replaces it. Then the string the helper listener supplies is passed on
            // to onEditorAction.
            inputField.setOnEditorActionListener(new MyOnEditorActionListener() {
                @Override
                public void handleAction(String action) {
                    UIHelper.hideSystemKeyBoard(inputField);
                    inputField.selectAll();
                    if (inputListener != null) {
                        inputListener.onEditorAction(action);
                    }
                }
            });

            // consume DPAD_DOWN presses and Enter releases so they don't move focus out of the input
            inputField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true consumes the event. Every other key, and the other phase of
                    // these keys, falls through to the default handling.
                    return (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) ||
                            ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && event.getAction() == KeyEvent.ACTION_UP);
                }
            });
            if(hint != null){
                inputField.setHint(hint);
            }
        }

        TextView btnInput = view.findViewById(R.id.btn);
        btnInput.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (btnInput != null) {
            if(buttonText != null){
                btnInput.setText(buttonText);
            }
            // Reads the field's current text at click time and leaves it unchanged. If no listener
            // is set, the click only hides the keyboard.
            btnInput.setOnClickListener(v -> {
                UIHelper.hideSystemKeyBoard(inputField);
                if (inputListener != null) {
                    inputListener.onButtonClick(inputField.getText().toString());
                }
            });
        }

        confirmButton = view.findViewById(R.id.btn_confirm);

        if (showConfirm) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null) {
                        // onConfirm always receives an empty string, never the field's text.
                        confirmListener.onConfirm("");
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, and in that case no
        // sizing happens. The window exists only after the dialog has been created, which is why
        // the sizing is done here and not in onCreateView.
        Dialog dialog = getDialog();
        if (null != dialog) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            int screenHeight = DensityUtils.getScreenHeight(getContext());
            Window window = dialog.getWindow();
            window.setLayout(screenWidth / widthDivisor * widthMultiplier, screenHeight / heightDivisor * heightMultiplier);
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.2f);
        }
    }
}
