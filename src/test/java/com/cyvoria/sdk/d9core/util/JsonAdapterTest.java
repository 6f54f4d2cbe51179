/*
 * Checks JsonAdapter in both directions. fromJson must fill a class through its public setters,
 * nested beans and lists of beans included, and must give null for text that is not JSON or does
 * not fit the target. toJson must write public get and is getters, escape quotes, backslashes and
 * control characters, and leave out getters that return null.
 */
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

	/**
	 * Only getters, one for each kind of value toJson has to write: a map, a list, a boolean, a
	 * null and escaped text.
	 */
	public static class Bag {
		public Map<String, String> getTags() {
			// The quote inside the value must come back unchanged, so toJson has to escape it.
			return Collections.singletonMap("zone", "s\"1");
		}

		public List<Object> getItems() {
			// A null inside a list is kept as JSON null, unlike a getter that returns null, which
			// is dropped.
			return Arrays.asList("sword", 3, null);
		}

		/**
		 * An is-prefixed boolean getter must be written under the key active.
		 */
		public boolean isActive() {
			return true;
		}

		public String getMissing() {
			return null;
		}

		public Map<String, String> getNote() {
			// A backslash in the key, and a backslash, newline and tab in the value, must all
			// survive writing and parsing.
			return Collections.singletonMap("line\\1", "a\\b\nc\td");
		}
	}

	public static class Waypoint {
		/**
		 * Package-private, so fromJson can reach it only through setX; a JSON 3 must arrive as an
		 * int argument.
		 */
		int x;

		public void setX(int x) {
			this.x = x;
		}
	}

	public static class Roadmap {
		String name;

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * fromJson has only the setter types to go on here: it must build a Waypoint, and Roadmap
	 * objects for the list from its generic element type.
	 */
	public static class Trip {
		Waypoint start;
		List<Roadmap> legs;

		public void setStart(Waypoint start) {
			this.start = start;
		}

		public void setLegs(List<Roadmap> legs) {
			this.legs = legs;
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
	public void readsNestedBeansWhateverTheirNamesAndSkipsTheirNulls() {
		Trip trip = JsonAdapter.fromJson("{\"start\":{\"x\":3},\"legs\":[{\"name\":\"north\"}]}", Trip.class);
		assertEquals(3, trip.start.x);
		assertEquals("north", trip.legs.get(0).name);

		// An explicit JSON null must leave the field null, not build an empty Waypoint or list.
		Trip empty = JsonAdapter.fromJson("{\"start\":null,\"legs\":null}", Trip.class);
		assertNull(empty.start);
		assertNull(empty.legs);
	}

	@Test
	public void writesMapsListsAndBooleansAndLeavesNullsOut() throws Exception {
		JSONObject json = new JSONObject(JsonAdapter.toJson(new Bag()));
		assertEquals("s\"1", json.getJSONObject("tags").getString("zone"));
		assertEquals("[\"sword\",3,null]", json.getJSONArray("items").toString());
		assertEquals(true, json.getBoolean("active"));
		assertEquals("a\\b\nc\td", json.getJSONObject("note").getString("line\\1"));
		// Four keys (tags, items, active and note), because the null from getMissing is left out.
		assertEquals(4, json.length());
	}

	@Test
	public void textThatIsNotJsonGivesNull() {
		assertNull(JsonAdapter.fromJson("not json", LoginResp.class));
		// Well-formed JSON still gives null when extra is an array where LoginResp expects a map,
		// rather than a partly filled reply.
		assertNull(JsonAdapter.fromJson("{\"extra\":[1]}", LoginResp.class));
	}
}
