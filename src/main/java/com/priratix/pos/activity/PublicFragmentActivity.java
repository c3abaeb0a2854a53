/*
 * Launches a generic fragment host. The static start methods all pass through startWithExtras,
 * which puts the fragment tag and any non-null title and subtitle into the intent, merges extra
 * arguments and starts the activity. createFragment then hands the tag and arguments to
 * FragmentConstants.
 */
package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BaseFragmentActivity;

import app.pos.login.FragmentConstants;

/**
 * 公共部分的Activity
 */
public class PublicFragmentActivity extends BaseFragmentActivity {
    public PublicFragmentActivity() {
    }

    public static void startWithTitle(AppCompatActivity activity, String tag, String title) {
        PublicFragmentActivity.startWithExtras(activity, tag, title, null, null);
    }

    /**
     * Passes null title, subtitle and extras, so only FragmentTag is set.
     */
    public static void start(AppCompatActivity activity, String tag) {
        PublicFragmentActivity.startWithExtras(activity, tag, null, null, null);
    }

    public static void startWithSubtitle(AppCompatActivity activity, String tag, String title, String subtitle) {
        PublicFragmentActivity.startWithExtras(activity, tag, title, subtitle, null);
    }

    public static void startWithExtras(AppCompatActivity activity, String tag, String title, String subtitle, Bundle extras) {
        Intent intent = new Intent(activity, PublicFragmentActivity.class);
        intent.putExtra("FragmentTag", tag);
        if (title != null) {
            intent.putExtra("FragmentTitle", title);
        }

        if (subtitle != null) {
            intent.putExtra("FragmentSubtitle", subtitle);
        }

        if (extras != null) {
            // Extras are merged after the title keys, so a bundle holding "FragmentTitle" or
            // "FragmentSubtitle" replaces the values put above.
            intent.putExtras(extras);
        }

        activity.startActivity(intent);
    }

    @Override
    public BaseFragment createFragment(BaseActivity activity, String tag, Bundle args) {
        return FragmentConstants.createFragment(activity, tag, args);
    }
}
