package com.jaltavio.itaka.myitaka;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

/**
 * Shows contact text and the installed app version.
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
		m_TxtContact = (TextView) findViewById(R.id.activityMyItakaAbout_TxtContact);
		// The movement method is what makes links in the HTML contact text clickable; fromHtml
		// alone only styles them.
		m_TxtContact.setMovementMethod(LinkMovementMethod.getInstance());
		m_TxtContact.setText(Html.fromHtml(getString(R.string.myitaka_root_about_contact)));
		m_TxtVersion = (TextView) findViewById(R.id.activityMyItakaAbout_TxtVersion);
		// Fallback text, replaced by versionName once the package lookup succeeds.
		String version = getString(R.string.myitaka_root_about_version_unknown);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch ( PackageManager.NameNotFoundException e )
		{
			Log.e(this.getClass().getSimpleName(), "Can't get application version");
			e.printStackTrace();
			// On a missing package the method returns here, so the version line is left as laid
			// out and the "unknown" string above is never shown.
			return;
		}
		m_TxtVersion.setText(getString(R.string.app_version) + version);
	}
}
