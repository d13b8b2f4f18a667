package com.jaltavio.itaka;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.core.Core;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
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
		if (server == null)
		{
			server = OperatorServer.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	/** ActivityBase keeps the first application's database and download center in statics. */
	@Before
	public void resetStatics() throws Exception
	{
		for (String name : new String[] {"m_DB", "m_DC", "m_Accelerometer", "m_AssetManager", "m_ScreenInfo", "m_Progress", "m_DividerHorzParams"})
		{
			Field f = ActivityBase.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected static Core core()
	{
		return (Core) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; false when it still fails after the bound. */
	public static boolean waitFor(BooleanSupplier condition, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}
}
