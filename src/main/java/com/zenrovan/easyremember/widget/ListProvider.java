/*
 * Supplies the rows of the event list widget. It loads all events, orders them so upcoming ones
 * come first, and builds one row per event with the event's name and either a countdown or a date.
 * The list is loaded when the provider is built and again in onDataSetChanged. For each row,
 * getViewAt has diffDates write the time left into the shared days, hours, minutes and seconds
 * fields, then reads them straight after.
 */
package com.zenrovan.easyremember.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenrovan.easyremember.R;
import com.zenrovan.easyremember.database.DatabaseController;
import com.zenrovan.easyremember.database.Event;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    private List<Event> listItemList = new ArrayList<Event>();
    private DatabaseController controller;
    private Context context = null;
    private int appWidgetId;

    /**
     * Scratch results of diffDates; they are only meaningful for the row that getViewAt is
     * currently building.
     */
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    public ListProvider(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        controller= new DatabaseController(context);
        listItemList= sortByDate(controller.getAllEvents());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        controller= new DatabaseController(context);
        listItemList= sortByDate(controller.getAllEvents());
    }

    /**
     * Splits thatDay minus today into whole days plus the hour, minute and second remainders.
     * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. A past date gives zero or
     * negative parts, because Java's % keeps the sign.
     */
    private void diffDates(Calendar today, Calendar thatDay)
    {
        long diff = thatDay.getTimeInMillis() - today.getTimeInMillis();
        seconds= diff/1000%60;
        minutes= diff/(60*1000)%60;
        hours= diff/(60*60*1000)%24;
        days = diff / (24 * 60 * 60 * 1000);

    }

    /**
     * Sorts the given list in place and returns it. Past events keep the first pass's latest-first
     * order because Collections.sort is stable. Example with now at 100 and dates 50, 150, 120 and
     * 80: the first pass gives 150, 120, 80, 50, and the second gives 120, 150, 80, 50.
     */
    private List<Event> sortByDate(List<Event> events)
    {
        final Calendar actualDate = Calendar.getInstance();
        // Now is taken once, so every comparison in the second pass uses the same cutoff; an event
        // exactly at now counts as upcoming.
        final long time = actualDate.getTimeInMillis();
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event event1, Event event2) {
                if(event1.getEventDate() > event2.getEventDate()){
                    return -1 ;
                }
                if(event1.getEventDate() < event2.getEventDate()){
                    return 1;
                }
                return 0;
            }
        });
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event event1, Event event2) {
                // Second pass: future events first, soonest first; past ones keep the first pass's
                // order.
                if(event1.getEventDate() >= time){
                    if(event2.getEventDate() >= time)
                        return Long.compare(event1.getEventDate(), event2.getEventDate());
                    return -1;
                }
                if(event2.getEventDate() >= time){
                    return 1;
                }
                return 0;
            }
        });
        return events;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return listItemList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.widget_list_event);
        remoteView.setTextViewText(R.id.name_event, listItemList.get(position).getEventName());
        java.text.DateFormat dateFormat=android.text.format.DateFormat.getDateFormat(context);

        Calendar myDate= Calendar.getInstance();
        Calendar actualDate= Calendar.getInstance();
        myDate.setTimeInMillis(listItemList.get(position).getEventDate());
        diffDates(actualDate, myDate);
        // The minutes shown are rounded up by one, except 59, which stays. They are padded to two
        // digits when the raw value is 0 to 8. Example: 4 min 30 s left shows 05, while a raw 9
        // minutes shows 10.
        String drawMinutes= String.valueOf(minutes);
        if(minutes!=59)
            drawMinutes=String.valueOf(minutes+1);
        if(minutes<9 && minutes>=0)
            drawMinutes="0"+drawMinutes;
        // A day or more left shows the weekday and locale date. Under a day shows hours and
        // minutes. Under an hour, with time left, shows minutes only; otherwise it shows done.
        if(days>0)
        {
            Locale current =context.getResources().getConfiguration().locale;
            String name = myDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, current);
            remoteView.setTextViewText(R.id.date_texte, name +", " + dateFormat.format(myDate.getTime()));
        }
        else{
            if(hours>0)
                remoteView.setTextViewText(R.id.date_texte, context.getResources().getString(R.string.event_in_time) +" "+ hours + " : " +drawMinutes);
            else{
                // For a past event every part is zero or negative, so the row falls through to the
                // done text. An event under a minute away, such as 0 min 30 s, shows 01 min.
                if(minutes>0 || seconds>0)
                    remoteView.setTextViewText(R.id.date_texte, context.getResources().getString(R.string.event_in_time) + " "+ drawMinutes +" min");
                else
                    remoteView.setTextViewText(R.id.date_texte, context.getResources().getString(R.string.done));
            }
        }
        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
