package com.cyvoria.sdk.d9core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvoria.sdk.d9core.model.LoginResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonAdapterTest {

	public static class Bag {
		public Map<String, String> getTags() {
			return Collections.singletonMap("zone", "s\"1");
		}

		public List<Object> getItems() {
			return Arrays.asList("sword", 3, null);
		}

		public boolean isActive() {
			return true;
		}

		public String getMissing() {
			return null;
		}
	}

	@Test
	public void readsALoginReplyWithItsExtraMap() {
		LoginResp resp = JsonAdapter.fromJson(
				"{\"code\":0,\"msg\":\"ok\",\"userNumId\":10001,\"sign\":\"s\",\"extra\":{\"channelUserId\":\"p7\"}}",
				LoginResp.class);
		assertEquals(0, resp.getCode());
		assertEquals("ok", resp.getMsg());
		assertEquals(Integer.valueOf(10001), resp.getUserNumId());
		assertEquals("s", resp.getSign());
		assertEquals("p7", resp.getExtra().get(LoginResp.EXTRA_channelUserId));
	}

	@Test
	public void writesMapsListsAndBooleansAndLeavesNullsOut() throws Exception {
		JSONObject json = new JSONObject(JsonAdapter.toJson(new Bag()));
		assertEquals("s\"1", json.getJSONObject("tags").getString("zone"));
		assertEquals("[\"sword\",3,null]", json.getJSONArray("items").toString());
		assertEquals(true, json.getBoolean("active"));
		assertEquals(3, json.length());
	}

	@Test
	public void textThatIsNotJsonGivesNull() {
		assertNull(JsonAdapter.fromJson("not json", LoginResp.class));
		assertNull(JsonAdapter.fromJson("{\"extra\":[1]}", LoginResp.class));
	}
}
