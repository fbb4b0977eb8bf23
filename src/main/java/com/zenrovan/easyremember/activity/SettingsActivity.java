package com.zenrovan.easyremember.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zenrovan.easyremember.R;

/**
 * Settings, kept as strings in the default shared preferences: the sync period and the vibration
 * length in ms, and the ringtone of events whose notification switch is on.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
