/*
 * Robolectric tests of ProtocolActivity: given title and url extras it shows the title and loads
 * that URL in its WebView; without extras it shows the app name and loads nothing.
 */
package com.alvatix.rebate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvatix.rebate.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

	@Before
	public void setUp() {
		// Called for its side effects; the returned value is unused.
		Backend.server();
	}

	@Test
	public void showsTitleAndLoadsUrlFromExtras() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class);
		intent.putExtra("title", "天猫超市");
		intent.putExtra("url", AppConfig.URL + "page/tmall");
		ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();

		assertEquals("天猫超市", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		WebView web = activity.findViewById(R.id.wv_protocol);
		// The WebView shadow records the URL that was loaded.
		assertEquals(AppConfig.URL + "page/tmall", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void showsDefaultTitleWithoutExtras() {
		ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();

		TextView title = activity.findViewById(R.id.tv_title);
		assertEquals(activity.getString(R.string.app_name), title.getText().toString());
		// Without a url extra, the shadow's last loaded URL is the empty string.
		assertEquals("", shadowOf((WebView) activity.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
	}
}
