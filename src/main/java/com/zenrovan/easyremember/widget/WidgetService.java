/*
 * Gives each widget list request its own ListProvider, built on the application context and that
 * request's intent.
 */
package com.zenrovan.easyremember.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new ListProvider(this.getApplicationContext(), intent));
    }
}
