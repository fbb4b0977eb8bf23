/*
 * Runs TimerService and the widget code under Robolectric with a shadow AppWidgetManager that
 * records every widget-list refresh. Each test places one ListEventsWidget and sets the sync
 * period to an hour, so each started service runs one tick in the test's time. tick starts the
 * service and polls until its timer thread has refreshed the widget; the tests then check
 * notifications, stored event state, the ringtone mode, the boot start and the widget's rows.
 * Waiting is done by polling because the tick runs on the service's timer, not on the main looper.
 */
package com.zenrovan.easyremember.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenrovan.easyremember.MainActivity;
import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;
import com.zenrovan.easyremember.widget.ListEventsWidget;
import com.zenrovan.easyremember.widget.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimerServiceTest.WidgetHost.class)
public class TimerServiceTest {

    /** Tells which widget lists were said to have changed, as the home screen hears it. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Static, so every shadow instance writes to one list, and copy-on-write, so the timer
         * thread can append while the test thread reads.
         */
        static final List<String> changedLists = new CopyOnWriteArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // Each entry reads "widgetId:viewId", the form that tick compares against.
            for (int appWidgetId : appWidgetIds)
                changedLists.add(appWidgetId + ":" + viewId);
        }
    }

    private static final long MINUTE = 60000;
    /**
     * 24 × 60 × 60000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * MINUTE;
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseController db = new DatabaseController(app);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Taken once per test, so dates written relative to it can be compared exactly after they
     * move.
     */
    private final long now = System.currentTimeMillis();
    private int widgetId;

    @Before
    public void placeAWidget() {
        // One tick a service: the next comes only in an hour.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_time_sync", "3600000").commit();
        // Placing the widget runs ListEventsWidget.onUpdate, which already records a refresh, so
        // the list is cleared afterwards.
        widgetId = widgets.createWidget(ListEventsWidget.class, R.layout.list_events_widget);
        WidgetHost.changedLists.clear();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds in all, and then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
            Thread.sleep(25);
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the service, whose first tick runs at once on its timer, and waits for that tick to refresh the widget. */
    private void tick() throws InterruptedException {
        // The size before the start marks where this tick's entry will land.
        int refreshed = WidgetHost.changedLists.size();
        // Only create is run; no start command is sent to the service.
        Robolectric.buildService(TimerService.class).create();
        await(() -> WidgetHost.changedLists.size() > refreshed);
        // The new entry must name this widget and its list view.
        assertEquals(widgetId + ":" + R.id.list_view_widget, WidgetHost.changedLists.get(refreshed));
    }

    private Notification awaitNotification() throws InterruptedException {
        await(() -> !notifications.getAllNotifications().isEmpty());
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void aTickNotifiesDueEventsOnceAndMovesThemOn() throws InterruptedException {
        // One event lies in the future, one is a past one-off, and one is a past daily event.
        db.addEvent(new Event("Later", now + 60 * MINUTE, 0, 0));
        db.addEvent(new Event("Pay rent", now - MINUTE, 0, 0));
        db.addEvent(new Event("Pills", now - MINUTE, 0, 1));
        tick();
        // The wait ends only when there is exactly one notification, titled with the daily event's
        // name.
        await(() -> notifications.getAllNotifications().size() == 1
                && "Pills".equals(notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_message), notification.extras.getString(Notification.EXTRA_TEXT));
        // Notification mode 0 vibrates with this pattern of six 1000 ms entries.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000, 1000}, notification.vibrate);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        List<Event> events = db.getAllEvents();
        // The future event is untouched, the past one-off is marked finished, and the daily event
        // stays open and moves exactly one DAY on.
        assertEquals(0, events.get(0).isFinished());
        assertEquals(now + 60 * MINUTE, events.get(0).getEventDate());
        assertEquals(1, events.get(1).isFinished());
        assertEquals(0, events.get(2).isFinished());
        assertEquals(now - MINUTE + DAY, events.get(2).getEventDate());

        // After cancelAll a second tick must not notify again: the one-off is finished and the
        // daily event is now a day ahead; the one-second sleep gives the timer time to act.
        manager.cancelAll();
        tick();
        Thread.sleep(1000);
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void theRingtoneSwitchUsesTheRingtoneOfTheSettings() throws InterruptedException {
        // The ringtone setting is stored as a string holding a content URI.
        String ringtone = "content://media/internal/audio/media/7";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notifications_new_message_ringtone", ringtone).commit();
        db.addEvent(new Event("Ring", now - MINUTE, 1, 0));
        tick();
        Notification notification = awaitNotification();
        assertEquals(Uri.parse(ringtone), notification.sound);
        // In ringtone mode the notification uses the stored sound and has no vibration pattern.
        assertNull(notification.vibrate);
    }

    @Test
    public void bootStartsTheService() {
        // The boot broadcast reaches a receiver in the app that starts TimerService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theWidgetListsTheEvents() {
        // The events are added out of order, and the rows come back as Soon, Trip, then the past
        // event.
        db.addEvent(new Event("Old", now - 60 * MINUTE, 0, 0));
        db.addEvent(new Event("Trip", now + 3 * DAY, 0, 0));
        db.addEvent(new Event("Soon", now + 2 * DAY, 0, 0));
        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(WidgetService.class, intent).create().get().onGetViewFactory(intent);
        assertEquals(3, rows.getCount());

        Calendar trip = Calendar.getInstance();
        trip.setTimeInMillis(now + 3 * DAY);
        // apply inflates the RemoteViews into a real view so its text can be read.
        View soon = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Soon", ((TextView) soon.findViewById(R.id.name_event)).getText().toString());
        // A future row shows the long weekday name, a comma and the locale's date; a past row
        // shows the done string instead.
        assertRow(rows, 1, "Trip", trip.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
                + ", " + android.text.format.DateFormat.getDateFormat(app).format(trip.getTime()));
        assertRow(rows, 2, "Old", app.getString(R.string.done));
    }

    private void assertRow(RemoteViewsService.RemoteViewsFactory rows, int position, String name, String date) {
        View row = rows.getViewAt(position).apply(app, new FrameLayout(app));
        assertEquals(name, ((TextView) row.findViewById(R.id.name_event)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.date_texte)).getText().toString());
    }
}
