/*
 * Rewraps a text view's content by inserting its own line breaks, measuring character by character
 * against the view's inner width, and puts the result back as the view's text during measurement.
 * insertLineBreaks builds the wrapped string and copies the spans of the old text onto it.
 * onMeasure applies the result only once the view has a size and autoSplit is on, and only when
 * the string actually changed.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BreakTextView extends AppCompatTextView {
    /**
     * Public and also set by setAutoSplit; when false, onMeasure leaves the text exactly as given.
     */
    public boolean autoSplit = true;

    public BreakTextView(Context context) {
        super(context);
    }

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakTextView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    // Wraps each line to the view width; a break between two Latin letters gets a hyphen.
    private CharSequence insertLineBreaks(TextView insertLineBreaks) {
        CharSequence text = insertLineBreaks.getText();
        String charSequence = text.toString();
        Paint paint = insertLineBreaks.getPaint();
        // Usable width in pixels; before layout getWidth() is 0, which is why onMeasure only calls
        // this once the view has a size.
        float width = (float) ((insertLineBreaks.getWidth() - insertLineBreaks.getPaddingLeft()) - insertLineBreaks.getPaddingRight());
        // Carriage returns are dropped and each paragraph is wrapped on its own; a paragraph that
        // already fits is copied whole.
        String[] split = charSequence.replaceAll("\r", "").split("\n");
        StringBuilder stringBuilder = new StringBuilder();
        for (String stringBuilder2 : split) {
            if (paint.measureText(stringBuilder2) <= width) {
                stringBuilder.append(stringBuilder2);
            } else {
                float f = 0.0f;
                int i = 0;
                int lineStart = 0;
                while (i != stringBuilder2.length()) {
                    char charAt = stringBuilder2.charAt(i);
                    f += paint.measureText(String.valueOf(charAt));
                    // The first character of every line is always kept, even if it is wider than
                    // the whole line, so the loop always advances.
                    if (f <= width || i == lineStart) {
                        stringBuilder.append(charAt);
                    } else {
                        int i2 = i - 2;
                        // Hyphenate only when the two characters before the overflow both lie
                        // within 'A'..'z' on the current line; otherwise break just before the
                        // overflowing character, which i-- makes the loop handle again with f
                        // reset.
                        if (i2 < lineStart || (stringBuilder2.charAt(i - 1) < 'A' || stringBuilder2.charAt(i - 1) > 'z') || (stringBuilder2.charAt(i2) < 'A' || stringBuilder2.charAt(i2) > 'z')) {
                            stringBuilder.append("\n");
                            lineStart = i;
                            i--;
                        } else {
                            // Example with room for five characters, 'abcdefg': at 'f' the
                            // previous two are 'd' and 'e', so 'e' is removed, 'abcd-' ends the
                            // line, and i -= 2 plus the loop's i++ resumes at 'e'.
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            stringBuilder.append("-\n");
                            lineStart = i - 1;
                            i -= 2;
                        }
                        f = 0.0f;
                    }
                    i++;
                }
            }
            stringBuilder.append("\n");
        }
        // Each paragraph got a trailing newline; the last one is removed unless the source ended
        // with a newline, which split() would otherwise lose.
        if (!charSequence.endsWith("\n")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        SpannableString spannable = new SpannableString(stringBuilder.toString());
        if (text instanceof Spanned) {
            // Spans are copied at their original offsets into the new string.
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), null, spannable, 0);
        }
        return spannable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getWidth() > 0 && (getHeight() > 0) && autoSplit) {
            CharSequence text = insertLineBreaks(this);
            // After one rewrap every line fits, so a later pass yields the same string and setText
            // is skipped, which stops each measure from setting text again.
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text.toString(), getText().toString())) {
                setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplit(boolean auto) {
        autoSplit = auto;
    }
}
