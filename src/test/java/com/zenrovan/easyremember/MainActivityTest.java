/*
 * Drives the real main screen under Robolectric, clicking the create form's buttons through
 * Screens and reading back what DatabaseController stored and what the list shows. Each test
 * builds a fresh activity and expects the event store to start empty, as the size and isEmpty
 * checks require. The tests cover the tab setup, quick mode with its time buttons and repeat
 * boxes, the error for a missing time, the unnamed default with the ringtone switch, and picked
 * mode, whose dialog callbacks are called directly.
 */
package com.zenrovan.easyremember;

import static android.os.Looper.getMainLooper;
import static com.zenrovan.easyremember.Screens.click;
import static com.zenrovan.easyremember.Screens.shows;
import static com.zenrovan.easyremember.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;
import com.zenrovan.easyremember.fragment.CreateTaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so both pager pages are attached and laid out
        // before any click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<Event> events() {
        // A new controller reads the same stored events that the form wrote.
        return new DatabaseController(activity).getAllEvents();
    }

    @Test
    public void startsOnTheCreatePageWithBothTabs() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Create", tabs.getTabAt(0).getText());
        assertEquals("Reminders", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void quickModeStoresTheEventAndShowsItInTheList() {
        // The two quick buttons add up: 5 minutes plus 1 hour shows as "1 : 05", hours then
        // minutes, after the event_in_time text and two spaces.
        click(activity, R.id.button_5min);
        click(activity, R.id.button_1h);
        assertEquals(activity.getString(R.string.event_in_time) + "  1 : 05", text(activity, R.id.text_temps));
        Screens.type(activity, R.id.editText_name, "Dentist");
        // With both repeat boxes clicked, the stored repeat code is 2, the weekly code, as
        // asserted below.
        click(activity, R.id.checkBoxDay);
        click(activity, R.id.checkBoxWeek);
        long expected = System.currentTimeMillis() + 65 * 60000;
        click(activity, R.id.button_create_task);

        List<Event> events = events();
        assertEquals(1, events.size());
        assertEquals("Dentist", events.get(0).getEventName());
        assertEquals(2, events.get(0).getRepeat());
        assertEquals(0, events.get(0).getNotification());
        assertEquals(expected, events.get(0).getEventDate(), 5000);
        // A save leaves the pager on the list page, which already holds the new row.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_events)).getAdapter().getItemCount());
        assertTrue(shows(activity, "Dentist"));
    }

    @Test
    public void savingWithNoTimeShowsTheErrorAndStoresNothing() {
        // No time button is clicked first, so the time to add is zero and the save is refused.
        click(activity, R.id.button_create_task);
        assertTrue(shows(activity, activity.getString(R.string.message_error_time)));
        assertTrue(events().isEmpty());
    }

    @Test
    public void anEmptyNameIsStoredAsUnnamedWithTheRingtoneSwitch() {
        ((SwitchButton) activity.findViewById(R.id.notification_mode)).setChecked(true);
        // One minute is added so that the save passes the time check.
        click(activity, R.id.button_1min);
        click(activity, R.id.button_create_task);
        // An empty name field is stored as the unnamed string, and the checked switch is stored as
        // notification mode 1, the ringtone mode.
        assertEquals(activity.getString(R.string.unnamed), events().get(0).getEventName());
        assertEquals(1, events().get(0).getNotification());
    }

    @Test
    public void pickedDateAndTimeAreStored() {
        ((SwitchButton) activity.findViewById(R.id.switch_mode)).setChecked(true);
        // With picked mode on, tapping the date field shows the date dialog in the platform
        // fragment manager, not the support one, under the tag "Datepickerdialog".
        click(activity, R.id.editTextDate);
        DatePickerDialog dateDialog = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertNotNull(dateDialog);
        click(activity, R.id.editTextHour);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Timepickerdialog"));

        // The picked day is three days from now, so the stored time lies in the future.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DATE, 3);
        CreateTaskFragment form = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof CreateTaskFragment)
                form = (CreateTaskFragment) fragment;
        // The form's dialog callbacks are called directly instead of tapping inside the dialog;
        // the month is passed 0-based, as Calendar gives it.
        form.onDateSet(dateDialog, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        form.onTimeSet(null, 9, 30);
        click(activity, R.id.button_create_task);

        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(events().get(0).getEventDate());
        // Only the day of the year, hour and minute are compared, all read back in the default
        // time zone.
        assertEquals(picked.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
    }
}
