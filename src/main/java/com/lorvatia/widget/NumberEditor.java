/*
 * A numeric stepper built from layout_editor: a decimal EditText between minus and plus image
 * buttons. The value exists only as the edit text; readValue parses it and formatValue writes it
 * back. Styled attributes set allowZero and whether each button acts. A single ValueChangeListener
 * is told of every text edit with isBtnAction false, and of button steps and focus loss with true.
 * A button step therefore reports twice: first false from the text watcher during setText, then
 * true.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvatia.tools.R;

import java.text.DecimalFormat;

public class NumberEditor extends FrameLayout {
	public EditText editText;
	public ImageView plusButton; //+按钮
	public ImageView minusButton; //-按钮

	/**
	 * Null means no notifications are sent.
	 */
	public ValueChangeListener changeListener;//值变化监听

	/**
	 * When false, a button step that would land on 0 skips past it to 1 or -1.
	 */
	public boolean allowZero;

	public int focusBg = android.R.color.transparent;//编辑框背景
	/**
	 * When true, setEditBackground always uses the focus background.
	 */
	public boolean showStroke;

	public Context context;

	public interface ValueChangeListener {
		void onValueChanged(boolean isBtnAction, double value);
	}

	public NumberEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public NumberEditor(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.layout_editor, this);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberEditor);

		// Each of these attributes defaults to true when absent from XML.
		allowZero = typedArray.getBoolean(R.styleable.NumberEditor_allowZero, true);

		plusButton = findViewById(R.id.iv_plus);
		minusButton = findViewById(R.id.iv_minus);
		boolean minusBtnEnable = typedArray.getBoolean(R.styleable.NumberEditor_minusBtnEnable, true);
		boolean plusBtnEnable = typedArray.getBoolean(R.styleable.NumberEditor_plusBtnEnable, true);
		// The enable flags are stored as the buttons' selected state, which changeValue checks
		// before stepping.
		plusButton.setSelected(plusBtnEnable);
		minusButton.setSelected(minusBtnEnable);

		editText = findViewById(R.id.et_number);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setSelection(0, editText.getText().length());

		//绑定+事件
		plusButton.setOnClickListener(v -> changeValue(true));

		//绑定-事件
		minusButton.setOnClickListener(v -> changeValue(false));

		//绑定编辑框焦点事件
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				// On focus loss the text is parsed; text that does not parse (for example "" or
				// "-") is silently ignored and nothing is reported.
				if (!focused) {
					try {
						double newValue = Double.parseDouble(editText.getText().toString());
						if (null != changeListener) {
							changeListener.onValueChanged(true, newValue);
						}
					} catch (Exception e) {
					}
				}
			}
		});

		//绑定textChanged事件
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including setText from button steps. readValue reads "",
				// ".", "-" and "-." as 0.
				double newValue = readValue(editText);
				if (null != changeListener) {
					changeListener.onValueChanged(false, newValue);
				}
			}
		});
		typedArray.recycle();
	}

	public void setFocusBg(int res) {
		focusBg = res;
	}

	public void setShowStroke(boolean showStroke) {
		this.showStroke = showStroke;
	}

	/**
	 * 根据焦点状态设置编辑框背景
	 */
	public void setEditBackground(boolean focus, int focusBgId, int unFocusBgId) {
		if (editText == null) {
			return;
		}
		// With showStroke set, the focus background is used whatever the focus state.
		if (showStroke) {
			editText.setBackgroundResource(focusBgId);
		} else {
			if (focus) {
				editText.setBackgroundResource(focusBgId);
			} else {
				editText.setBackgroundResource(unFocusBgId);
			}
		}
	}

	public String getText() {
		if (null != editText) {
			return editText.getText().toString();
		}
		return "";
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * Reads from the editText field. Empty text and the partial inputs ".", "-" and "-." map to
	 * "0" so parsing succeeds mid-typing; "-.5" still parses as -0.5.
	 */
	private double readValue(EditText editor) {
		String numberStr = editText.getText().toString();
		boolean isNull = numberStr == null;
		boolean isEmpty = numberStr.length() == 0;
		// 空内容、单独的负号或小数点按 0 处理
		if (isNull | isEmpty || numberStr.equalsIgnoreCase(".") || numberStr.equals("-") || numberStr.equals("-.")) {
			numberStr = "0";
		}
		return Double.parseDouble(numberStr);
	}

	/**
	 * 点击事件,当执行"+"或者"-"的时候 允许改变数量
	 *
	 * @param plus true:增加 false:减少
	 */
	private void changeValue(boolean plus) {
		// A button whose selected flag is false ignores clicks.
		if (plus) {
			if (!plusButton.isSelected())
				return;
		} else {
			if (!minusButton.isSelected()) {
				return;
			}
		}

		double current = readValue(editText);
		double number;

		if (plus) {
			double tempNumber = current + 1;
			// Example with allowZero false: text "-1" plus gives 0, which is replaced by 1. Text
			// "1" minus gives 0, which becomes -1, and "2.5" plus gives 3.5.
			number = (!allowZero && tempNumber == 0) ? 1 : tempNumber;
		} else {
			double desiredValue = current - 1;
			number = (!allowZero && desiredValue == 0) ? -1 : desiredValue;
		}
		editText.setText(formatValue(number));
		// Moves the cursor to the end of the new text.
		editText.setSelection(editText.length());

		if (null != changeListener) {
			changeListener.onValueChanged(true, number);
		}
	}

	//全选
	public void selectAll() {
		if (null != editText) {
			editText.setSelection(0, editText.length());
		}
	}

	//选择
	public void selectRange(int fromIndex, int toIndex) {
		if (null != editText) {
			editText.setSelection(fromIndex, toIndex);
		}
	}

	public void setEditFocusable(boolean focusable) {
		if (editText != null) {
			editText.setFocusable(focusable);
		}
	}

	/**
	 * value == 0 is also true for -0.0, so this returns "0" instead of a signed zero.
	 */
	private String formatValue(double value) {
		if (value == 0) {
			return "0";
		}

		// The pattern has no grouping and keeps up to ten fraction digits with no trailing zeros.
		// The replace turns a locale's comma decimal separator (for example "3,5") into "3.5" so
		// readValue can parse it back.
		DecimalFormat format = new DecimalFormat("##########.##########");
		String str = format.format(value).replace(",", ".");
		return str;
	}

	/**
	 * 设置按钮是否可见
	 */
	public void setButtonsVisible(boolean visible) {
		if (null != plusButton) {
			// INVISIBLE keeps the buttons' space, so the edit box does not move.
			plusButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
		if (null != minusButton) {
			minusButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 设置监听
	 */
	public void setOnChangeListener(NumberEditor.ValueChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * 否允许选中编辑框内所有内容,true当获得焦点时自动全选，false则不会
	 */
	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		if (null != editText) {
			editText.setSelectAllOnFocus(selectAllOnFocus);
		}
	}

	/**
	 * 是否允许输入 0
	 */
	public void setAllowZero(boolean allowZero) {
		this.allowZero = allowZero;
	}

	/**
	 * 左按钮的背景资源文件
	 */
	public void setLeftBtnBg(int leftBtnBg) {
		if (minusButton != null) {
			minusButton.setBackgroundResource(leftBtnBg);
		}
	}

	/**
	 * 右按钮的背景资源文件
	 */
	public void setRightBtnBg(int rightBtnBg) {
		if (plusButton != null) {
			plusButton.setBackgroundResource(rightBtnBg);
		}
	}

	public void setTextColor(int color){
		if(null!=editText){
			// Takes a color resource id, not a color value, and resolves it through the resources.
			editText.setTextColor(getResources().getColor(color));
		}
	}

	public void setText(String text) {
		if(null!=editText){
			editText.setText(text);
		}
	}
}
