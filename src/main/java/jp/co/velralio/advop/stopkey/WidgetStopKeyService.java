/*
 * Rebuilds the stop-key widget's layout and wires its button to broadcast a stop-pressed intent.
 * Each start command is handled once. An ON_UPDATE lifecycle intent pushes new RemoteViews to
 * every WidgetStopKey instance, using the manager cached in onCreate. A locale change only logs.
 * The service then stops itself for that start id.
 */
package jp.co.velralio.advop.stopkey;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import jp.co.velralio.advop.stopwidget.R;

/**
 * This class is a Service for stop key.
 *
 */

public class WidgetStopKeyService extends Service {
	
	/**
	 * For example, this gives "W_Stop:WidgetStopKeyService".
	 */
	private static final String TAG = Tag.PREFIX + WidgetStopKeyService.class.getSimpleName();
	
	/**
	 * These are the values of INTENT_KEY_LIFECYCLE. The provider sends each of them, but only
	 * ON_UPDATE changes anything here.
	 */
	public static final int ON_ENABLED = 0;
	public static final int ON_UPDATE = 1;
	public static final int ON_DISABLED = 2;
	
	public static final String INTENT_ACTION_LIFECYCLE = "INTENT_ACTION_LIFECYCLE";
	public static final String INTENT_KEY_LIFECYCLE = "INTENT_KEY_LIFECYCLE";
	
	/**
	 * The action, extra key and value packed into the button's click broadcast.
	 */
	private static final String	ACTION_PRESSED_STOP_BUTTON	= "jp.co.velralio.advop.banner.PRESSED_STOP_BUTTON";
	private static final String STATE = "state";
	private static final int CLICKED_STOP = 2;

	/**
	 * Set in onCreate. Because it names the provider component, updateAppWidget applies to all
	 * placed instances at once.
	 */
	private ComponentName mThisWidget;
	private AppWidgetManager mAppWidgetManager;
	
	@Override
    public void onCreate() {
		Log.i(TAG, "onCreate");

        super.onCreate();
        
        mThisWidget = new ComponentName(getApplicationContext(), WidgetStopKey.class);
        mAppWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
	@Override
	public void onDestroy() {
        Log.i(TAG, "onDestroy");

        super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String intent_action = intent.getAction();
		
		if( intent_action.equals(INTENT_ACTION_LIFECYCLE) ) {
			// When the extra is missing, the default -1 matches none of the three values, so
			// nothing is redrawn.
			int lifecycle = intent.getIntExtra(INTENT_KEY_LIFECYCLE, -1);
			if( lifecycle == ON_UPDATE ) {
				// The views are built from scratch on each update, so the click intent has to be
				// attached again every time.
				RemoteViews remote_views = new RemoteViews(getPackageName(), R.layout.stopkey);

				//ボタンタップ用のインテントを作成
			    Intent pressed_intent = new Intent();
			    pressed_intent.setAction(ACTION_PRESSED_STOP_BUTTON);
			    pressed_intent.putExtra(STATE, CLICKED_STOP);
			    // getBroadcast makes a tap send pressed_intent as a broadcast, not as a service
			    // start.
			    PendingIntent pending_intent = PendingIntent.getBroadcast(getApplicationContext(), 0, pressed_intent, 0);
			    //ボタンタップのアクションをセットする
				remote_views.setOnClickPendingIntent( R.id.sys_back_widgetstop, pending_intent );
				
				//ウィジェットを更新
				mAppWidgetManager.updateAppWidget(mThisWidget, remote_views);
			}
		} else if (intent_action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			onChangeLocale();
		}
		
		// The work is done; stops unless a newer start has come in meanwhile.
		stopSelf(startId);
		
        // If the process is killed, the service is not restarted until a new intent arrives.
        return START_NOT_STICKY;
	}

	/**
	 * 言語変更時に呼ばれる
	 */
	public void onChangeLocale(){
		// Only logs; no views are redrawn when the locale changes.
		Log.i(TAG, "onChangeLocale");
	}
}
