/*
 * Forwards home-screen widget events to WidgetStopKeyService, which does all the view work.
 * onEnabled, onUpdate and onDisabled each start the service with the shared lifecycle action and
 * an int extra naming the event. onReceive copies a locale-change broadcast and redirects it to
 * the service. The provider keeps no state, and the service decides what each event means.
 */
package jp.co.velralio.advop.stopkey;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This class is a widget for stopping.
 *
 */

public class WidgetStopKey extends AppWidgetProvider {
	
	/**
	 * Same text as Tag.PREFIX but with no class-name suffix, so log entries from this provider and
	 * the service share one prefix.
	 */
	private static final String TAG = "W_Stop:";
	
	/*
	 * (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		Log.i(TAG, "onEnabled");

		Intent service_intent = new Intent(context, WidgetStopKeyService.class);
    	// The service checks this action first, and it reads the lifecycle extra only when the
    	// action matches.
    	service_intent.setAction(WidgetStopKeyService.INTENT_ACTION_LIFECYCLE);
    	// Sends ON_ENABLED (0), but the service redraws only for ON_UPDATE, so this start just
    	// creates the service, which then stops itself.
    	service_intent.putExtra(WidgetStopKeyService.INTENT_KEY_LIFECYCLE, WidgetStopKeyService.ON_ENABLED);
		context.startService(service_intent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		Log.i(TAG, "onUpdate");
    	
    	Intent service_intent = new Intent(context, WidgetStopKeyService.class);
    	service_intent.setAction(WidgetStopKeyService.INTENT_ACTION_LIFECYCLE);
    	// ON_UPDATE is the only value that makes the service rebuild the widget's views and its
    	// click handler.
    	service_intent.putExtra(WidgetStopKeyService.INTENT_KEY_LIFECYCLE, WidgetStopKeyService.ON_UPDATE);
		context.startService(service_intent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onDisabled(android.content.Context)
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
		Log.i(TAG, "onDisabled");
    	
    	Intent service_intent = new Intent(context, WidgetStopKeyService.class);
    	service_intent.setAction(WidgetStopKeyService.INTENT_ACTION_LIFECYCLE);
    	service_intent.putExtra(WidgetStopKeyService.INTENT_KEY_LIFECYCLE, WidgetStopKeyService.ON_DISABLED);
		context.startService(service_intent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent rcv_intent) {
		// AppWidgetProvider.onReceive dispatches to onEnabled, onUpdate and onDisabled above, so
		// that forwarding is done before the locale check.
		super.onReceive(context, rcv_intent);

		if(rcv_intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
	        // The copy keeps the locale action, so the service's second branch matches it.
	        // setClass turns the broadcast into an explicit service start.
	        Intent create_intent = new Intent(rcv_intent);
	        create_intent.setClass(context, WidgetStopKeyService.class);
	        context.startService(create_intent);
		}
	}

}
