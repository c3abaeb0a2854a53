/*
 * Shows a SecondScreenPresentation on an extra display when the activity is created and the device
 * reports more than one display. The presentation field keeps the instance, so a presentation is
 * created only while the field is null.
 */
package com.lorvatia.demo;

import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.display.SecondScreenPresentation;

import com.priratix.pos.R;

public class PresentationActivity extends AppCompatActivity {

    public SecondScreenPresentation presentation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_presentation);
        showPresentation();
    }

    private void showPresentation() {
        // Any failure while finding displays or showing the presentation is caught and ignored,
        // leaving the activity with only its own layout.
        try {
            // Below API 17 the method returns without showing anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return;
            }
            DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            Display[] presentationDisplays = dm.getDisplays();
            // Needs at least two displays, and the last one in the array is chosen; e.g. with two
            // displays the presentation goes to index 1.
            if (presentationDisplays.length > 1 && presentation == null) {
                Display mPresentationDisplay = presentationDisplays[presentationDisplays.length - 1];
                presentation = new SecondScreenPresentation(this, mPresentationDisplay);
                presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                presentation.show();
            }
        } catch (Exception e) {

        }
    }
}
