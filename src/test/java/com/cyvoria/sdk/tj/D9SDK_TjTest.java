package com.cyvoria.sdk.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.cyvoria.sdk.d9core.G11Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class D9SDK_TjTest {

	@Test
	public void initReadsTheManifestAndPicksTheTestHost() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		D9SDK_Tj.getInstance().Init(activity);

		G11Core core = G11Core.getInstance();
		assertEquals("1001", core.getGameId());
		assertEquals("baidu", core.getChannelId());
		assertEquals(G11Core.HOST_TEST + "/json_login.do", core.getRequestUrl("/json_login.do"));

		assertThrows(IllegalArgumentException.class, () -> D9SDK_Tj.getInstance().Init(null));
	}
}
