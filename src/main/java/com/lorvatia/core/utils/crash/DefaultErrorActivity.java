package com.lorvatia.core.utils.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shown by CrashHandler after a crash: the report passed as extra "BUG",
 * a button to start the app again and one to close it.
 */
public class DefaultErrorActivity extends Activity {

    public static final String EXTRA_BUG = CrashHandler.SP_BUG;

    public TextView tvBug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button restart = new Button(this);
        restart.setText("Restart");
        restart.setOnClickListener(v -> restart());
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        buttons.addView(restart);
        buttons.addView(close);
        root.addView(buttons);

        ScrollView scroll = new ScrollView(this);
        tvBug = new TextView(this);
        tvBug.setTextIsSelectable(true);
        tvBug.setText(getBug());
        scroll.addView(tvBug);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** the crash report this screen shows */
    public String getBug() {
        String bug = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_BUG);
        return bug == null ? "" : bug;
    }

    /** starts the app's launcher screen in a new task and ends this one */
    public void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        close();
    }

    public void close() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
