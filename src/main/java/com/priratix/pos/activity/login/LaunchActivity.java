package com.priratix.pos.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvatia.fiscal.FiscalActivity;

import app.config.PreferenceManager;

/**
 * 启动页: AppPrefs "launch" = "fiscal" (set by LoginActivity's hidden tap, removed by FiscalActivity) opens the
 * fiscal test menu, otherwise the login screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launch = PreferenceManager.getInstance().getAppPrefs().getString("launch", "");
        if ("fiscal".equals(launch)) {
            startActivity(new Intent(this, FiscalActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
