package com.jaltavio.itaka;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltavio.itaka.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a launcher would and prints what its screen shows, page by page.
 * Not part of the suite (its name matches no test pattern): the README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase
{
	@Test
	public void start() throws ClassNotFoundException
	{
		Core core = core();
		Intent launch = core.getPackageManager().getLaunchIntentForPackage(core.getPackageName());
		// The class comes from the manifest's launch intent, so the output follows whichever
		// activity is the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Core's start-up work (the auto-update) runs on its own threads; the launcher shows its outcome.
		waitFor(() -> false, 500);
		waitFor(() -> !core.isAutoupdating(), 30000);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Lets work the new activity has posted run before its views are read.
		waitFor(() -> false, 500);

		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.activityRegionViewPager);
		for (int page = 0; page < pager.getChildCount(); page++)
		{
			System.out.println("=== " + activity.getString(R.string.app_name) + ", page " + (page + 1) + " ===");
			print(pager.getChildAt(page), "");
		}
	}

	private static void print(View view, String indent)
	{
		// Skips GONE and INVISIBLE subtrees alike.
		if (view.getVisibility() != View.VISIBLE) return;
		// The AdapterView test must come before the ViewGroup one, since an AdapterView is a
		// ViewGroup whose rows come from its adapter.
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) System.out.println(indent + text.toString().replace('\n', ' '));
		}
		else if (view instanceof AdapterView)
		{
			AdapterView<?> list = (AdapterView<?>) view;
			// Rows are built from the adapter rather than taken as children, so rows that were
			// never laid out still print, each with one more "- " of indent.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, list), indent + "- ");
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent);
		}
	}
}
