package com.jaltavio.itaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.core.Core;
import com.jaltavio.itaka.core.DownloadCenter;
import com.jaltavio.itaka.core.DownloadCenterClient;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.GuideRequest;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.OperatorServer;

/** Common ground of the Robolectric tests: the server stand-in, a fresh app per test and a bounded wait on the main looper. */
public abstract class AppTestBase
{
	/** The operator server's stand-in; the app reaches it as its HTTP proxy, as the README's start does. */
	protected static OperatorServer server;

	/** Runs before Robolectric creates the application, whose onCreate starts the auto-update. */
	@BeforeClass
	public static void startServer() throws Exception
	{
		// The server and proxy settings last for the whole JVM, so later test classes reuse the
		// first server.
		if (server == null)
		{
			server = OperatorServer.start();
			// These properties make Java's HttpURLConnection send plain HTTP requests to the local
			// OperatorServer, whatever host the app names.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	/** ActivityBase keeps the first application's database and download center in statics. */
	@Before
	public void resetStatics() throws Exception
	{
		// The names must match ActivityBase's static fields exactly. A renamed field makes
		// getDeclaredField throw NoSuchFieldException before every test.
		for (String name : new String[] {"m_DB", "m_DC", "m_Accelerometer", "m_AssetManager", "m_ScreenInfo", "m_Progress", "m_DividerHorzParams"})
		{
			Field f = ActivityBase.class.getDeclaredField(name);
			f.setAccessible(true);
			// The null target is allowed because the fields are static, and null works only
			// because they are reference types.
			f.set(null, null);
		}
	}

	/** A loopback port that nothing listens on. */
	public static int closedPort()
	{
		// Port 0 lets the system pick a free port. Closing the socket on return leaves that port
		// unbound, though something else may take it later.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			return socket.getLocalPort();
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	protected static Core core()
	{
		return (Core) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; false when it still fails after the bound. */
	public static boolean waitFor(BooleanSupplier condition, long millis)
	{
		// The bound is checked after the condition, so the condition is tested at least once, even
		// for millis 0. For example, 500 ms gives about 25 rounds of idling plus a 20 ms sleep.
		long end = System.currentTimeMillis() + millis;
		while (true)
		{
			// Idling runs callbacks posted to the main looper. Without it, results that worker
			// threads post back would never arrive, and the condition could not change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			// An interrupt ends the wait with false instead of throwing.
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}

	/**
	 * Downloads a region's guide as RegionActivity does (GuideRequest and GuideResponse through the
	 * DownloadCenter) and stores it, once the start's auto-update has settled.
	 */
	protected static void downloadGuide(int regionId)
	{
		Core core = core();
		Database db = core.getDatabase().open();
		assertTrue(waitFor(() -> !core.isAutoupdating(), 30000));
		GuideClient client = new GuideClient();
		GuideResponse response = new GuideResponse(false);
		DownloadCenter dc = core.getDownloadCenter();
		dc.register(client);
		dc.start(client, regionId, new GuideRequest(db.getRegionById(regionId).getRestUrl()), response);
		// m_Status stays null until onDownloadOperationEnd reports an end.
		assertTrue(waitFor(() -> client.m_Status != null, 30000));
		assertEquals(Handler.HandlerStatus.Done, client.m_Status);
		assertTrue(response.store(db, 0));
		dc.unregister(client);
	}

	/** The intent with which GuideActivity opens a category of a region's stored guide. */
	protected static Intent categoryIntent(int regionId, String internalName)
	{
		Database db = core().getDatabase().open();
		// Matches on the internal name, not the displayed one, and the first match wins.
		for (GuideCategory category : db.getGuideCategories(regionId))
			if (category.getNameInternal().equals(internalName))
				return category.getIntent(core())
						.putExtra("REGION_ID", regionId)
						.putExtra("REGION_NAME", db.getRegionById(regionId).getName())
						.putExtra("REGION_REST_URL", db.getRegionById(regionId).getRestUrl())
						.putExtra("SHAKEFIND_REST_URL", db.getGuide(regionId).getShakeFindUrl())
						.putExtra("CATEGORY_NAME", category.getName());
		// Reached when the stored guide has no such category, for example when downloadGuide was
		// not run for the region.
		throw new AssertionError("no category " + internalName + " in region " + regionId);
	}

	/** Builds the activity that the given one started last, after checking that it is of the expected class. */
	protected static <T extends Activity> T start(Activity from, Class<T> expected)
	{
		// Robolectric consumes this intent, so a second call does not return it again.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// setup runs the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** The HTML last loaded into a WebView. */
	protected static String html(View parent, int webViewId)
	{
		// Only the last loadDataWithBaseURL call is seen; earlier loads are not kept.
		return shadowOf((WebView) parent.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
	}

	protected static String html(Activity activity, int webViewId)
	{
		// android.R.id.content is the root of the activity's set layout.
		return html(activity.findViewById(android.R.id.content), webViewId);
	}

	protected static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Records only the end status, which downloadGuide polls; begin, progress and idle reports are
	 * ignored.
	 */
	private static class GuideClient implements DownloadCenterClient
	{
		private int m_Identifier;
		private Handler.HandlerStatus m_Status;

		public void onDownloadOperationBegin(int id, int steps) { }
		public void onDownloadOperationProgress(int id, int step) { }
		public void onDownloadOperationEnd(int id, Handler.HandlerStatus status, ResponseBase response) { m_Status = status; }
		public void onDownloadCenterIdle() { }
		public int getDownloadCenterClientIdentifier() { return m_Identifier; }
		public void setDownloadCenterClientIdentifier(int identifier) { m_Identifier = identifier; }
	}
}
