package app.core.display;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Customer-display test page (shown by com.lorvatia.demo.PresentationActivity on the last display):
 * names the display it is shown on and its size, so the second screen can be told apart.
 */
public class SecondScreenPresentation extends Presentation {

    public SecondScreenPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getDisplay();
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(32);
        tv.setText(display.getName() + "\n" + display.getWidth() + " x " + display.getHeight());
        setContentView(tv);
    }
}
