package com.zenrovan.easyremember.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zenrovan.easyremember.R;

/**
 * Home-screen widget: a list of the events, whose rows ListProvider makes through WidgetService.
 */
public class ListEventsWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The extras alone would not tell two widgets' intents apart.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.list_events_widget);
            views.setRemoteAdapter(R.id.list_view_widget, intent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // ListProvider.onDataSetChanged then reads the events again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view_widget);
    }
}
