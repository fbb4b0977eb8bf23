/*
 * A background service that, on a repeating timer, refreshes any placed list widgets and then
 * turns due events into notifications. Each tick reloads all events from the database. An
 * unfinished event whose time has passed is written back through the database controller, and a
 * notification is posted for it. The interval comes from the same preference the list screen uses.
 * The timer lives from onCreate until onDestroy.
 */
package com.zenrovan.easyremember.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.zenrovan.easyremember.MainActivity;
import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;
import com.zenrovan.easyremember.widget.ListEventsWidget;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service{

    private Timer myTimer;
    private DatabaseController controller;
    private List<Event> mListEvents;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        // Read once per service instance, so a changed preference takes effect only when the
        // service is created again. The default is 10000 ms, and the first check runs immediately.
        int time_sync= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("notification_time_sync", "10000"));

            controller = new DatabaseController(this);
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkTimers();
                }
            }, 0, time_sync);

    }

    @Override
    public void onDestroy() {
        myTimer.cancel();
        super.onDestroy();
    }

    private void checkTimers()
    {
        // Widgets are refreshed on every tick, whether or not any event is due.
        updateAllWidgets();
        Calendar actualDate = Calendar.getInstance();
        mListEvents=controller.getAllEvents();
        for (Event myEvent : mListEvents) {
            // An event is due when its stored time is at or before now and it is not yet finished.
            // Non-repeating events are marked finished, and repeating ones go through
            // updateTimeEvent instead; either write happens before the notification is built.
            if (myEvent.getEventDate() <= actualDate.getTimeInMillis() && myEvent.isFinished() == 0) {
                if (myEvent.getRepeat() == 0) {
                    controller.updateEventFinish(myEvent);
                } else {
                    controller.updateTimeEvent(myEvent);
                }
                NotificationCompat.Builder mBuilder;
                SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(this);
                // A notification value of 0 gives the default sound plus vibration; any other
                // value plays the ringtone chosen in preferences.
                if(myEvent.getNotification()==0)
                {
                    // The vibration-length preference is split into six equal parts, alternating
                    // waits and buzzes. The default of 3000 gives 1000 ms each, which makes three
                    // 1000 ms buzzes with 1000 ms gaps.
                    long time_shake= Long.parseLong(sharedPref.getString("notification_time_shake", "3000"));
                    mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.ic_access_alarm_white_24dp)
                                    .setContentTitle(myEvent.getEventName())
                                    .setDefaults(Notification.DEFAULT_SOUND)
                                    .setContentText(getResources().getString(R.string.notification_message))
                                    .setVibrate(new long[]{time_shake/3, time_shake/3, time_shake/3, time_shake/3, time_shake/3, time_shake/3});
                }
                else{
                    Uri sound = Uri.parse(sharedPref.getString("notifications_new_message_ringtone", "DEFAULT_SOUND"));
                    mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.ic_access_alarm_white_24dp)
                                    .setContentTitle(myEvent.getEventName())
                                    .setContentText(getResources().getString(R.string.notification_message))
                                    .setSound(sound);

                }
                // Creates an Intent for the Activity
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                // Tapping the notification opens MainActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,resultIntent, 0);
                mBuilder.setContentIntent(pendingIntent);
                NotificationManager mNotificationManager = (NotificationManager)
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Every notification uses id 1, so one posted later, in the same tick or a later
                // one, replaces any earlier one still shown.
                mNotificationManager.notify(1, mBuilder.build());

            }
        }
    }

    /**
     * Asks the widget class to redraw only when at least one instance of the widget is placed.
     */
    private void updateAllWidgets()
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName thisWidget = new ComponentName(this, ListEventsWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length > 0) {
            new ListEventsWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }
    }
}
