/*
 * Tests MainAsync's fetch-and-store against the promo server that PromoServerRule runs, reading
 * results through DatabaseHandler on the same application context. They check four things. An
 * empty store takes the whole catalogue, with expiry equal to fetch time plus TTL. Unexpired rows
 * survive a new catalogue, while expired ones are replaced. Bad JSON or an unreachable server
 * leaves the rows as they were.
 */
package com.privonex.onbackpressscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAsyncTest {

	@Rule
	public PromoServerRule promo = new PromoServerRule();

	/**
	 * Opens the same promoapps database that the fetch is expected to fill.
	 */
	DatabaseHandler store = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * Builds a JSON array with one object per name, all sharing ttl. For example, catalogue(0,
	 * "A", "B") gives two comma-separated objects with TTL 0.
	 */
	static String catalogue(int ttl, String... names) {
		String json = "";
		for (String name : names) {
			json += (json.isEmpty() ? "" : ",") + "{\"name\": \"" + name
					+ "\", \"link_url\": \"http://127.0.0.1/" + name
					+ "\", \"short_desc\": \"d\", \"rating\": 1, \"icon_url\": \"\", \"TTL\": "
					+ ttl + "}";
		}
		return "[" + json + "]";
	}

	@Test
	public void emptyStoreTakesTheWholeCatalogue() throws Exception {
		long before = System.currentTimeMillis();
		promo.fetch();
		long after = System.currentTimeMillis();

		assertEquals(Arrays.asList("Star Puzzle", "Rain Sounds"), store.getappnames());
		assertEquals(Arrays.asList("market://details?id=example.starpuzzle",
				"market://details?id=example.rainsounds"), store.getappurl());
		assertEquals(Arrays.asList("Slide the stars into place", "Fall asleep to the rain"),
				store.getappdesc());
		assertEquals(Arrays.asList("4.5", "3"), store.getrating());
		assertEquals(Arrays.asList("http://127.0.0.1:8080/icon.png",
				"http://127.0.0.1:8080/icon.png"), store.geticonurl());
		for (String expiry : store.getexpirydate()) {
			// The bounds require expiry to be stored as epoch milliseconds at fetch time plus 3600
			// seconds, for example before + 3600000.
			assertTrue(Long.valueOf(expiry) >= before + 3600 * 1000L
					&& Long.valueOf(expiry) <= after + 3600 * 1000L);
		}
	}

	@Test
	public void storedAppsNotYetExpiredAreKept() throws Exception {
		promo.fetch();
		// The first rows still have an hour left, so this catalogue must be ignored.
		promo.offer(catalogue(3600, "New"));
		promo.fetch();
		assertEquals(Arrays.asList("Star Puzzle", "Rain Sounds"), store.getappnames());
	}

	@Test
	public void expiredAppsAreReplaced() throws Exception {
		// A TTL of 0 expires at once. The 5 ms sleep makes sure the clock has passed that expiry
		// before the second fetch.
		promo.offer(catalogue(0, "Old 1", "Old 2"));
		promo.fetch();
		Thread.sleep(5);
		promo.offer(catalogue(3600, "New"));
		promo.fetch();
		assertEquals(Arrays.asList("New"), store.getappnames());
	}

	@Test
	public void failedFetchLeavesTheStoreAsItWas() throws Exception {
		promo.offer(catalogue(0, "Old"));
		promo.fetch();
		Thread.sleep(5);

		// A body that is not JSON, and then a stopped server, must both leave the old row in place
		// even though it has expired.
		promo.offer("not json");
		promo.fetch();
		assertEquals(Arrays.asList("Old"), store.getappnames());

		promo.server.stop();
		promo.fetch();
		assertEquals(Arrays.asList("Old"), store.getappnames());
	}

}
