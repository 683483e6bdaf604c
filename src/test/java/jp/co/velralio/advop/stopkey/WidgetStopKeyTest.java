/*
 * Robolectric tests that drive the WidgetStopKey provider with broadcasts and check which service
 * start each one causes, what the host draws for every bound widget id, and what the stop key
 * sends when clicked. Before each test, widget ids 1 and 2 are bound to the provider on the shadow
 * manager. broadcast() delivers an intent, drains the main looper, then creates and starts a
 * WidgetStopKeyService for each queued start, keeping them in services. HostAppWidgetManager lets
 * the service's provider-wide updateAppWidget reach both bound ids.
 */
package jp.co.velralio.advop.stopkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.stopwidget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAppWidgetManager.class)
public class WidgetStopKeyTest {

	private static final int[] WIDGET_IDS = {1, 2};

	private Application app;
	private ShadowAppWidgetManager host;
	/**
	 * Services started through broadcast(), in start order, so tests can inspect their shadows
	 * afterwards.
	 */
	private final List<WidgetStopKeyService> services = new ArrayList<>();

	@Before
	public void bindWidgets() {
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(AppWidgetManager.getInstance(app));
		for (int id : WIDGET_IDS) {
			host.bindAppWidgetId(id, new ComponentName(app, WidgetStopKey.class));
		}
	}

	/** Sends a broadcast as the host does, then runs each service start that it led to. */
	private List<Intent> broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// The receiver only runs once the looper is idled; checking started services before this
		// would find none.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> started = new ArrayList<>();
		// Each call takes the next queued start, so the loop ends once all starts caused by this
		// broadcast are consumed.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(next);
			// Start id 1 is passed here, which is why the disabled test expects stopSelf with id
			// 1.
			services.add(Robolectric.buildService(WidgetStopKeyService.class, next).create().startCommand(0, 1).get());
		}
		return started;
	}

	private List<Intent> toProvider(String action) {
		// Setting the class targets the provider explicitly, and the ids extra carries both bound
		// widgets as a host broadcast would.
		return broadcast(new Intent(action).setClass(app, WidgetStopKey.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, WIDGET_IDS));
	}

	private void assertLifecycle(List<Intent> started, int lifecycle) {
		assertEquals(1, started.size());
		assertEquals(WidgetStopKeyService.INTENT_ACTION_LIFECYCLE, started.get(0).getAction());
		assertEquals(lifecycle, started.get(0).getIntExtra(WidgetStopKeyService.INTENT_KEY_LIFECYCLE, -1));
	}

	private void assertNothingDrawn() {
		for (int id : WIDGET_IDS) {
			// A null view means nothing was ever pushed to that widget id.
			assertNull(host.getViewFor(id));
		}
	}

	@Test
	public void widgetAddedStartsServiceAndDrawsNothing() {
		assertLifecycle(toProvider(AppWidgetManager.ACTION_APPWIDGET_ENABLED), WidgetStopKeyService.ON_ENABLED);
		assertNothingDrawn();
	}

	@Test
	public void widgetUpdatedShowsStopKeyInEveryWidget() {
		assertLifecycle(toProvider(AppWidgetManager.ACTION_APPWIDGET_UPDATE), WidgetStopKeyService.ON_UPDATE);
		for (int id : WIDGET_IDS) {
			assertNotNull(host.getViewFor(id).findViewById(R.id.sys_back_widgetstop));
			TextView word = host.getViewFor(id).findViewById(R.id.stop_string);
			assertEquals(app.getString(R.string.widget_stop_string), word.getText().toString());
		}
	}

	@Test
	public void stopKeyPressedBroadcastsStopState() {
		toProvider(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// The click fires the pending intent the service attached to widget 2's stop key.
		host.getViewFor(2).findViewById(R.id.sys_back_widgetstop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The most recent broadcast is taken as the one the click produced.
		Intent pressed = sent.get(sent.size() - 1);
		assertEquals("jp.co.velralio.advop.banner.PRESSED_STOP_BUTTON", pressed.getAction());
		assertEquals(2, pressed.getIntExtra("state", -1));
	}

	@Test
	public void localeChangeReachesServiceThroughManifest() {
		// No target class is set, so delivery relies on receivers declared in the manifest.
		List<Intent> started = broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		assertEquals(1, started.size());
		assertEquals(Intent.ACTION_LOCALE_CHANGED, started.get(0).getAction());
		assertTrue(ShadowLog.getLogsForTag("W_Stop:WidgetStopKeyService").stream()
				.anyMatch(log -> log.msg.equals("onChangeLocale")));
	}

	@Test
	public void lastWidgetRemovedStartsServiceAndDrawsNothing() {
		assertLifecycle(toProvider(AppWidgetManager.ACTION_APPWIDGET_DISABLED), WidgetStopKeyService.ON_DISABLED);
		assertNothingDrawn();
		assertEquals(1, shadowOf(services.get(0)).getStopSelfId());
	}

	@Test
	public void lifecycleStartWithoutKeyDrawsNothing() {
		Intent intent = new Intent(app, WidgetStopKeyService.class)
				.setAction(WidgetStopKeyService.INTENT_ACTION_LIFECYCLE);
		// Started directly with the lifecycle action but no lifecycle extra, bypassing the
		// provider.
		Robolectric.buildService(WidgetStopKeyService.class, intent).create().startCommand(0, 1);
		assertNothingDrawn();
	}
}
