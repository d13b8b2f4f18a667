/*
 * Builds the about screen in onCreate. The layout must be set before any findViewById, and
 * m_Container must be looked up before addRow runs, because addRow appends to it. The contact
 * string resource is parsed as HTML and given a link movement method so its anchors respond to
 * taps. The version comes from the package manager entry for this app's own package name.
 */
package com.jaltavio.itaka.myitaka;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.RegularListViewItemView;

/**
 * Shows contact text, the installed app version and the rows that open the law and privacy pages.
 */
public class MyItakaAboutActivity extends ActivityBase
{
	private LinearLayout					m_Container;
	private TextView						m_TxtContact;
	private TextView						m_TxtVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myitaka_about);
		setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
		setTitleBar(R.drawable.titlebar_about, getString(R.string.myitaka_root_about));
		m_Container = (LinearLayout) findViewById(R.id.activityMyItakaAbout_Container);
		addRow(R.drawable.sideicon_myitaka_law, R.string.myitaka_about_law, MyItakaAboutLawActivity.class);
		addRow(R.drawable.sideicon_myitaka_privacy, R.string.myitaka_about_privacy, MyItakaAboutPrivacyActivity.class);
		m_TxtContact = (TextView) findViewById(R.id.activityMyItakaAbout_TxtContact);
		// Without LinkMovementMethod the links in the HTML text would render but would not react
		// to taps.
		m_TxtContact.setMovementMethod(LinkMovementMethod.getInstance());
		m_TxtContact.setText(Html.fromHtml(getString(R.string.myitaka_root_about_contact)));
		m_TxtVersion = (TextView) findViewById(R.id.activityMyItakaAbout_TxtVersion);
		String version = getString(R.string.myitaka_root_about_version_unknown);
		try {
			// Flag 0 requests no extra package details; only versionName is read from the result.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch ( PackageManager.NameNotFoundException e )
		{
			Log.e(this.getClass().getSimpleName(), "Can't get application version");
			e.printStackTrace();
			// If the lookup fails, the method returns here and leaves the version view untouched.
			return;
		}
		m_TxtVersion.setText(getString(R.string.app_version) + version);
	}

	/**
	 * Appends one tappable row to m_Container, so rows appear in call order. screen is declared
	 * final so the anonymous click listener can capture it and start that activity from this one.
	 */
	private void addRow(int iconResourceId, int labelResourceId, final Class<?> screen)
	{
		RegularListViewItemView row = new RegularListViewItemView(this);
		row.setLook(iconResourceId, labelResourceId);
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MyItakaAboutActivity.this, screen));
			}
		});
		m_Container.addView(row);
	}
}
