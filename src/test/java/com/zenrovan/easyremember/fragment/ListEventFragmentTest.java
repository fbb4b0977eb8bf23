/*
 * Puts three events into the store, opens the main screen on its list page, and drives the list
 * through Screens taps and the toolbar menu. A tap on a row adds edit and delete items to the
 * toolbar menu and highlights the row; a second tap or a back press takes them away again. Edits
 * run in EditEvent activities built from intents, and each test checks that only the intended row
 * changed. The last test shortens the refresh period and checks that a destroyed main screen
 * leaves no more work on the main looper.
 */
package com.zenrovan.easyremember.fragment;

import static android.os.Looper.getMainLooper;
import static com.zenrovan.easyremember.Screens.click;
import static com.zenrovan.easyremember.Screens.shows;
import static com.zenrovan.easyremember.Screens.tap;
import static com.zenrovan.easyremember.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import com.zenrovan.easyremember.MainActivity;
import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.activity.EditEvent;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListEventFragmentTest {

    /**
     * Built on the application before the activity exists, so the list reads all three events when
     * it first loads.
     */
    private final DatabaseController db = new DatabaseController(RuntimeEnvironment.getApplication());
    /**
     * Fixed once per test instance; the three events are placed 1, 2 and 3 hours ahead, in that
     * order.
     */
    private final long inOneHour = System.currentTimeMillis() + 3600000;
    private MainActivity activity;
    private RecyclerView list;
    private Menu menu;

    @Before
    public void threeEventsOnTheListPage() {
        db.addEvent(new Event("Call Anna", inOneHour, 0, 0));
        // The second event uses notification mode 1 and repeat code 1, which the edit test expects
        // to see preselected.
        db.addEvent(new Event("Gym", inOneHour + 3600000, 1, 1));
        db.addEvent(new Event("Bins", inOneHour + 7200000, 0, 2));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves to the list page as a save would; idling the looper then runs the posted layout
        // work so the rows exist.
        activity.changePage(1);
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view_events);
        // The options menu lives in the toolbar because MainActivity sets it as the support action
        // bar.
        menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void listsEachEventWithItsTime() {
        assertEquals(3, list.getChildCount());
        assertEquals("Call Anna", ((TextView) list.getChildAt(0).findViewById(R.id.text_event_name)).getText());
        String date = ((TextView) list.getChildAt(0).findViewById(R.id.text_event_date)).getText().toString();
        // The date part depends on the locale, so only the " HH:mm" time at the end is checked.
        assertTrue(date, date.endsWith(" " + new SimpleDateFormat("HH:mm").format(new Date(inOneHour))));
    }

    @Test
    public void aTapSelectsTheRowAndASecondTapClearsIt() {
        // Selecting a row adds edit and delete to the toolbar menu and paints the row in the
        // row_selected color.
        tap(list, 1);
        assertNotNull(menu.findItem(R.id.edit_icon));
        assertNotNull(menu.findItem(R.id.delete_icon));
        assertEquals(activity.getColor(R.color.row_selected), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // A second tap on the same row clears the selection, and both items leave the menu.
        tap(list, 1);
        assertNull(menu.findItem(R.id.edit_icon));
        assertNull(menu.findItem(R.id.delete_icon));
    }

    @Test
    public void backClearsTheSelectionBeforeLeaving() {
        tap(list, 0);
        // The first back press only clears the selection, so the activity keeps running; the
        // second finishes it.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(menu.findItem(R.id.edit_icon));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheSelectedEvent() {
        tap(list, 1);
        // Deleting the middle row leaves the first and third events, so the third is now at index
        // 1.
        menu.performIdentifierAction(R.id.delete_icon, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, db.getAllEvents().size());
        assertEquals("Bins", db.getAllEvents().get(1).getEventName());
        // A delete also clears the selection, so the menu item goes away.
        assertNull(menu.findItem(R.id.delete_icon));
    }

    private EditEvent edit(Intent intent) {
        return Robolectric.buildActivity(EditEvent.class, intent).setup().get();
    }

    @Test
    public void editUpdatesTheSameRow() {
        tap(list, 1);
        menu.performIdentifierAction(R.id.edit_icon, 0);
        // The edit action starts EditEvent with an intent that describes the selected event.
        EditEvent editor = edit(shadowOf(activity).getNextStartedActivity());
        assertEquals("Gym", text(editor, R.id.editText_name));
        // The second event lies two hours ahead minus the few seconds already run, so 119 whole
        // minutes remain and show as "1 : 59".
        assertEquals(editor.getString(R.string.event_in_time) + "  1 : 59", text(editor, R.id.text_temps));
        assertTrue(((CheckBox) editor.findViewById(R.id.checkBoxDay)).isChecked());
        assertTrue(((SwitchButton) editor.findViewById(R.id.notification_mode)).isChecked());

        // Ten more minutes give 119 + 10 = 129 minutes from now, the expected date below.
        click(editor, R.id.button_10min);
        long expected = System.currentTimeMillis() + 129 * 60000;
        click(editor, R.id.button_create_task);
        assertTrue(editor.isFinishing());
        Event gym = db.getAllEvents().get(1);
        // Id 2 is unchanged, so the save updated the existing row rather than adding a new one.
        assertEquals(2, gym.getIdEvent());
        assertEquals("Gym", gym.getEventName());
        assertEquals(expected, gym.getEventDate(), 5000);
        assertEquals(1, gym.getRepeat());
        // The other two rows keep their original dates.
        assertEquals(inOneHour, db.getAllEvents().get(0).getEventDate());
        assertEquals(inOneHour + 7200000, db.getAllEvents().get(2).getEventDate());
    }

    @Test
    public void editOfAPassedEventWithNoTimeAddedShowsTheError() {
        // The extras carry the keys that EditEvent reads; the date lies 5 minutes in the past and
        // no time is added.
        Intent intent = new Intent(activity, EditEvent.class)
                .putExtra("idEvent", 1).putExtra("nameEvent", "Call Anna")
                .putExtra("dateEvent", System.currentTimeMillis() - 5 * 60000);
        EditEvent editor = edit(intent);
        click(editor, R.id.button_create_task);
        // The save is refused: the error shows, the editor stays open, and the stored row keeps
        // its date.
        assertTrue(shows(editor, editor.getString(R.string.message_error_time)));
        assertFalse(editor.isFinishing());
        assertEquals(inOneHour, db.getAllEvents().get(0).getEventDate());
    }

    @Test
    public void upClosesTheEditorUnsaved() {
        // The home button closes the editor without saving, even after an hour has been added.
        EditEvent editor = edit(new Intent(activity, EditEvent.class).putExtra("idEvent", 1).putExtra("dateEvent", inOneHour));
        click(editor, R.id.button_1h);
        assertTrue(shadowOf(editor).clickMenuItem(android.R.id.home));
        assertTrue(editor.isFinishing());
        assertEquals(inOneHour, db.getAllEvents().get(0).getEventDate());
    }

    @Test
    public void leavingTheListStopsItsRefreshes() throws InterruptedException {
        // A 50 ms period makes any running refresh post work to the main looper very often.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("notification_time_sync", "50").commit();
        // The sleeps let the second screen's refreshes run, then the screen is destroyed and the
        // work already queued is drained.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(200);
        other.pause().stop().destroy();
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(300);
        // The looper is idle after the last 300 ms wait only if nothing was posted to it during
        // that wait.
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}
