package jp.co.velralio.advop.stopkey;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test stand-in for the launcher host: Robolectric's ShadowAppWidgetManager leaves out
 * updateAppWidget(ComponentName, RemoteViews), which the service calls, so this pushes the views
 * to every widget id bound to that provider.
 */
@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
