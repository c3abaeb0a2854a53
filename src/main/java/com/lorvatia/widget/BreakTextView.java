/*
 * Re-wraps its own text by measuring characters one at a time and inserting explicit newlines,
 * with a hyphen when a break falls between two Latin letters. The rewrap runs in onMeasure once
 * the view has a non-zero size and autoSplit is true. The result replaces the text only when it
 * differs, so a second pass over already-wrapped text leaves it unchanged.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BreakTextView extends AppCompatTextView {
	public boolean autoSplit = true;

	public BreakTextView(Context context) {
		super(context);
	}

	public BreakTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BreakTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The available width is the view width minus horizontal padding. A paragraph that fits is
	 * appended whole. Otherwise character widths are summed, and the first character that
	 * overflows ends the line. For example, with width 100 and 30-px characters, the fourth
	 * character (sum 120) triggers the break. The check on an empty builder or a trailing '\n'
	 * forces at least one character onto every line, so a glyph wider than the view cannot loop
	 * forever.
	 */
	private CharSequence breakLines(TextView textView) {

		CharSequence text = textView.getText();
		String content = text.toString();

		Paint tvPaint = textView.getPaint();
		float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		String[] paragraphs = content.replaceAll("\r", "").split("\n"); // 考虑"\r\n"的情况

		StringBuilder breakedLine = new StringBuilder();
		for (String paragraph : paragraphs) // 遍历每一个段，处理"\n"的断行对齐，拆分的每一行不加“\n”
		{
			// 该段落可以放置于一行
			if (tvPaint.measureText(paragraph) <= width) {
				breakedLine.append(paragraph);
			}
			// 该段落放置于多行
			else {
				float sumWidth = 0;
				for (int j = 0; j != paragraph.length(); ++j) // 遍历每一个字符，每满一行，加入一个“\n”
				{
					char charIndex = paragraph.charAt(j);  // 取第j个字
					sumWidth += tvPaint.measureText(String.valueOf(charIndex));
					if (sumWidth <= width || breakedLine.length() == 0 || breakedLine.charAt(breakedLine.length() - 1) == '\n') {
						breakedLine.append(charIndex);
					} else {
						// If the two preceding characters fall in 'A'..'z' (a range that also
						// covers the few symbols between 'Z' and 'a'), the last appended character
						// is replaced by "-\n". j steps back 2 so that character and the current
						// one are measured again on the new line.
						if (j - 2 >= 0 && breakedLine.charAt(breakedLine.length() - 2) != '\n' && paragraph.charAt(j - 1) >= 'A' && paragraph.charAt(j - 1) <= 'z' && paragraph.charAt(j - 2) >= 'A' && paragraph.charAt(j - 2) <= 'z') {
							breakedLine.deleteCharAt(breakedLine.length() - 1);  // 删除上一个字符
							breakedLine.append("-\n"); // 对于英文单词，应该加上"-"之后在断行
							j -= 2;        // 被删除的字符和当前字在下一行重新处理
						} else {
							breakedLine.append("\n");
							--j;        // 当前字在下一行重新处理
						}
						sumWidth = 0;   // sumWidth清零
					}
				}
			}
			breakedLine.append("\n");
		}

		// 去掉最后一个断行（假的，最后是真回车不用断行）
		if (!content.endsWith("\n")) {
			breakedLine.deleteCharAt(breakedLine.length() - 1);
		}

		SpannableString ss = new SpannableString(breakedLine.toString());
		if (text instanceof Spanned) {
			// Spans are copied at their original offsets in the source text.
			TextUtils.copySpansFrom((Spanned) text, 0, text.length(), null, ss, 0);
		}

		return ss;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
			CharSequence text = breakLines(this);
			// Equal text is not set again, which stops the setText/measure cycle once the wrapped
			// text is stable.
			if (!TextUtils.isEmpty(text) && !TextUtils.equals(text.toString(), getText().toString())) {
				setText(text);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAutoSplit(boolean autoSplit) {
		this.autoSplit = autoSplit;
	}
}
