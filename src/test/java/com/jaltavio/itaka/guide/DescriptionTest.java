package com.jaltavio.itaka.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.guide.category.description.DescriptionActivity;
import com.jaltavio.itaka.guide.category.description.DescriptionThemeTextActivity;
import com.jaltavio.itaka.image.browser.ImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescriptionTest extends GuideTestBase
{
	@Test
	public void descriptionOpensTextThemeAndPhotoBrowser()
	{
		GuideActivity guide = openGuide("Grecja - Kreta");
		ListView categories = (ListView) guide.findViewById(R.id.activityGuideListView);
		// Row 1 of this guide's category list opens DescriptionActivity, as start checks.
		clickRow(categories, 1);
		DescriptionActivity description = start(guide, DescriptionActivity.class);
		assertEquals("Opis regionu", ((TextView) description.findViewById(R.id.titleBarLabel)).getText().toString());

		ListView themes = (ListView) description.findViewById(R.id.activityDescription_LstTheme);
		assertEquals(2, themes.getAdapter().getCount());
		assertEquals("Historia", label(themes, 0));
		assertEquals("Galeria", label(themes, 1));

		// A text theme: its fragments, its title and its copyright.
		clickRow(themes, 0);
		DescriptionThemeTextActivity text = start(description, DescriptionThemeTextActivity.class);
		assertEquals("Historia", ((TextView) text.findViewById(R.id.titleBarLabel)).getText().toString());
		ListView fragments = (ListView) text.findViewById(R.id.activityDescriptionText_ListView);
		assertEquals(2, fragments.getAdapter().getCount());
		// Row 0, built new, has no title, so its title view is GONE. Row 1 is then built from that
		// same view as convertView, which checks that the adapter shows the title again and
		// refills it.
		View untitled = fragments.getAdapter().getView(0, null, fragments);
		assertEquals(View.GONE, untitled.findViewById(R.id.webFragment_TxtTitle).getVisibility());
		View fragment = fragments.getAdapter().getView(1, untitled, fragments);
		assertEquals("Dziś", ((TextView) fragment.findViewById(R.id.webFragment_TxtTitle)).getText().toString());
		assertEquals(View.VISIBLE, fragment.findViewById(R.id.webFragment_TxtTitle).getVisibility());
		assertTrue(html(fragment, R.id.webFragment_WebView).contains("turystyki i oliwek"));
		assertEquals(View.VISIBLE, text.findViewById(R.id.activityDescriptionText_LayoutCopyright).getVisibility());
		assertEquals("&copy; Biuro podróży", html(text.getWindow().getDecorView(), R.id.activityDescriptionText_WebCopyright));

		// A photo theme: the pager, the counter, the arrows and each photo's copyright.
		clickRow(themes, 1);
		ImageBrowserActivity photos = start(description, ImageBrowserActivity.class);
		View root = photos.getWindow().getDecorView();
		TextView counter = (TextView) photos.findViewById(R.id.activityImageBrowser_TxtCount);
		assertEquals("1/2", counter.getText().toString());
		assertEquals("Zdjęcia: &copy; archiwum biura", html(root, R.id.activityImageBrowser_WebCopyright));
		assertNotNull(((ImageView) photos.findViewById(R.id.activityImageBrowser_ImgMain)).getDrawable());
		photos.findViewById(R.id.activityImageBrowser_ImgRight).performClick();
		assertEquals("2/2", counter.getText().toString());
		assertEquals("&copy; Biuro podróży", html(root, R.id.activityImageBrowser_WebCopyright));
		photos.findViewById(R.id.activityImageBrowser_ImgLeft).performClick();
		assertEquals("1/2", counter.getText().toString());
	}

	@Test
	public void browserWithoutPhotosIgnoresItsArrows()
	{
		// The intent carries only BUTTON_LABEL and no photos; clicking either arrow must neither
		// throw nor finish the activity.
		ImageBrowserActivity photos = Robolectric.buildActivity(ImageBrowserActivity.class,
				new Intent(core(), ImageBrowserActivity.class).putExtra("BUTTON_LABEL", "Opis")).setup().get();
		photos.findViewById(R.id.activityImageBrowser_ImgRight).performClick();
		photos.findViewById(R.id.activityImageBrowser_ImgLeft).performClick();
		assertFalse(photos.isFinishing());
	}

}
