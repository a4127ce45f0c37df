/*
 * Exercises the promotion fetch and its reports against the StubServer. refreshPromotion always
 * sends a request, while getPromotion returns the kept result without one. Expose, click and close
 * calls each send a frame that carries the promotion id. The fetch helper waits on one callback
 * for either path and fails with the error's text unless the fetch succeeded. find picks an entry
 * from an expose or completed list by id. Request counts on the info path show how many fetches
 * went out.
 */
package com.valdaria.weme.promotion;

import static org.junit.Assert.*;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmError;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Promotions fetched from the server stand-in, and what the player does with them reported back. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

	private static WmPromotion fetch(boolean refresh) throws Exception {
		AtomicReference<Object[]> fetched = new AtomicReference<Object[]>();
		WmPromotion.WmPromotionCallback callback = (error, promotion) -> fetched.set(new Object[] {error, promotion});
		if (refresh) {
			WmPromotion.refreshPromotion(callback);
		} else {
			WmPromotion.getPromotion(callback);
		}
		// String.valueOf on the error makes a failed assertion print the error itself.
		assertTrue(String.valueOf(SdkTestSupport.await(fetched)[0]), ((WmError) fetched.get()[0]).isSuccess());
		return (WmPromotion) fetched.get()[1];
	}

	private static <T extends PromotionObject> T find(List<T> list, long id) throws Exception {
		for (T item : list) {
			// Any item that is not a WmPromotionExpose is cast to WmPromotionCompleted, so the
			// list must hold only these two types or a ClassCastException follows.
			long itemId = item instanceof WmPromotionExpose ? ((WmPromotionExpose) item).getPromotionId()
					: ((WmPromotionCompleted) item).getPromotionId();
			if (itemId == id) {
				return item;
			}
		}
		// Null when no item has the id.
		return null;
	}

	@Test
	public void refreshGetAndTheExposeClickAndCloseReportsReachTheServer() throws Exception {
		StubServer server = SdkTestSupport.server();
		SdkTestSupport.start(false);
		String playerKey = (String) SdkTestSupport.loginDevice().get("playerKey");
		long id = server.addPromotion("popup", "browser");
		// The count is read before the refresh, so the check below expects exactly one new info
		// request.
		int infos = server.count("whitewine/2.0/info/games/G1/playerkeys/" + playerKey);

		WmPromotion promotion = fetch(true);
		assertEquals(infos + 1, server.count("whitewine/2.0/info/games/G1/playerkeys/" + playerKey));
		WmPromotionExpose expose = find(promotion.getPopupExposeList(), id);
		assertEquals(WmPromotionExpose.WmPromotionRunType.WM_PROMOTION_RUN_BROWSER, expose.getRunType());
		assertSame(promotion, fetch(false)); // kept: no second request
		assertEquals(infos + 1, server.count("whitewine/2.0/info/games/G1/playerkeys/" + playerKey));

		AtomicReference<WmError> exposed = new AtomicReference<WmError>();
		WmPromotion.logExposes(Collections.singletonList(expose), exposed::set);
		assertTrue(SdkTestSupport.await(exposed).isSuccess());
		// Element 2 of the last frame sent to the expose path is its body; promoIds lists the
		// reported ids.
		assertEquals(Collections.singletonList(id), ((Map<?, ?>) server.lastFrame("whitewine/2.0/expose/games/G1/playerkeys/" + playerKey).get(2)).get("promoIds"));
		AtomicReference<WmError> clicked = new AtomicReference<WmError>();
		expose.sendOnClickedBI(clicked::set);
		assertTrue(SdkTestSupport.await(clicked).isSuccess());
		assertEquals(id, ((Map<?, ?>) server.lastFrame("whitewine/2.0/click/games/G1/playerkeys/" + playerKey).get(2)).get("promoId"));

		// After the expose and click, a new refresh is needed to get the completed entry for the
		// same id, which is then closed.
		WmPromotionCompleted completed = find(fetch(true).getCompletedList(), id);
		AtomicReference<WmError> closed = new AtomicReference<WmError>();
		completed.closePromotion(closed::set);
		assertTrue(SdkTestSupport.await(closed).isSuccess());
		assertEquals(id, ((Map<?, ?>) server.lastFrame("whitewine/2.0/close/playerkeys/" + playerKey).get(2)).get("promoId"));
	}
}
