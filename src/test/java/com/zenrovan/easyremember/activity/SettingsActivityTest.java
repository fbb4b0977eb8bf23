/*
 * Checks that the settings menu item starts SettingsActivity, and that the sync preference there
 * takes numbers only and writes its value into the default shared preferences under
 * notification_time_sync.
 */
package com.zenrovan.easyremember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.zenrovan.easyremember.MainActivity;
import com.zenrovan.easyremember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theSyncPeriodSetThereIsWhatTheReadersRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns the activity's onOptionsItemSelected result, which is true for
        // action_settings.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the captured intent, so it starts as the menu click would
        // start it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        EditTextPreference sync = (EditTextPreference) settings.findPreference("notification_time_sync");
        // The mask keeps only the class bits, so flags set on top of the number class do not
        // affect the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, sync.getEditText().getInputType() & InputType.TYPE_MASK_CLASS);
        sync.setText("20000");
        // The fallback "10000" is returned only when the key is absent, so reading "20000" proves
        // that the preference wrote it.
        assertEquals("20000", PreferenceManager.getDefaultSharedPreferences(main)
                .getString("notification_time_sync", "10000"));
    }
}
