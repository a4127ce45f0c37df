/*
 * Checks WmPromotionUI's input checks and its filtering of popups hidden for today, using exposes
 * built without a server fetch. Exposes are created by reflection from maps shaped like the
 * promotion reply. Every show call reports through one callback that appends to results, and
 * waitForResults polls until enough results have arrived. Each test starts with a fresh activity
 * and a cleared popupDialogs list, and the hide-today test closes its popup in a finally block.
 */
package com.valdaria.weme.promotion.ui;

import static org.junit.Assert.*;

import android.app.Activity;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WmPromotionUITest {
	private static final WmPromotionExpose.WmPromotionDisplayOrientation PORTRAIT =
			WmPromotionExpose.WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT;
	private static final WmPromotionUI.WmPromotionPopupExposeStyle MULTIPLE =
			WmPromotionUI.WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_MULTIPLE;

	private Activity activity;
	/**
	 * Collects every callback result in arrival order; tests index into it by call order.
	 */
	private final List<WmError> results = new ArrayList<WmError>();
	private final WmPromotionUI.WmPromotionUICallback callback = new WmPromotionUI.WmPromotionUICallback() {
		@Override
		public void onShow(WmError error) {
			results.add(error);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WmPromotionUI.popupDialogs.clear();
	}

	/** An expose as the promotion reply describes it (the parser's constructor is package-private). */
	private static WmPromotionExpose expose(long id, String type, String portraitImage) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Keys follow the reply fields: promoId, exposeType, the portrait image under vertical,
		// and a click run type of none.
		map.put("promoId", Long.valueOf(id));
		map.put("exposeType", type);
		map.put("vertical", portraitImage);
		map.put("runTypeOnClick", "none");
		Constructor<WmPromotionExpose> constructor = WmPromotionExpose.class.getDeclaredConstructor(Map.class);
		constructor.setAccessible(true);
		return constructor.newInstance(map);
	}

	private void waitForResults(int count) throws InterruptedException {
		// Uses >= so that results which arrived before the wait still satisfy it.
		SdkTestSupport.awaitTrue(() -> results.size() >= count);
	}

	@Test
	public void invalidInputIsReportedOnceAndNothingIsShown() throws Exception {
		// Mutable lists, since showPopupPromotion can remove entries from the list it is given, as
		// the hide-today test shows.
		List<WmPromotionExpose> popups = new ArrayList<WmPromotionExpose>(Arrays.asList(expose(1, "popup", "http://127.0.0.1/1.png")));
		List<WmPromotionExpose> eleven = new ArrayList<WmPromotionExpose>();
		// Eleven popups go over the limit of five named in the expected message.
		for (int i = 0; i < 11; i++) {
			eleven.add(expose(i, "popup", "http://127.0.0.1/1.png"));
		}

		// Five calls, each with one fault: no activity, no style, too many popups, a band in the
		// popup list, and a banner without a portrait image.
		WmPromotionUI.showPopupPromotion(null, popups, PORTRAIT, MULTIPLE, callback);
		WmPromotionUI.showPopupPromotion(activity, popups, PORTRAIT, null, callback);
		WmPromotionUI.showPopupPromotion(activity, eleven, PORTRAIT, MULTIPLE, callback);
		WmPromotionUI.showPopupPromotion(activity, Arrays.asList(expose(2, "band", "http://127.0.0.1/2.png")), PORTRAIT, MULTIPLE, callback);
		WmPromotionUI.showBannerPromotion(activity, Arrays.asList(expose(3, "band", null)), PORTRAIT, callback);
		// Idling lets any posted result reach the callback before the results are counted.
		ShadowLooper.idleMainLooper();

		// Exactly five results means no call reported twice, and no dialog may be left behind.
		assertEquals(5, results.size());
		for (WmError error : results) {
			assertFalse(error.isSuccess());
			assertEquals("PROMOTION UI", error.getDomain());
		}
		assertEquals(WmError.ERRCODE_INVALID_APPLICATION_CONTEXT, results.get(0).getCode());
		assertEquals("exposeStyle is null", results.get(1).getDescription());
		assertEquals("popupPromotionList size is over 5: 11", results.get(2).getDescription());
		assertEquals("popupPromotionList contains other type promotion", results.get(3).getDescription());
		assertEquals(WmError.ERRCODE_INVALID_URL, results.get(4).getCode());
		assertTrue(WmPromotionUI.popupDialogs.isEmpty());
	}

	@Test
	public void stationWithoutALoginReportsTheFailedRefresh() throws Exception {
		SdkTestSupport.start(false);
		WmPromotionUI.showStationPromotion(activity, callback);
		waitForResults(1);
		// Without a device login the station's refresh fails, and that auth failure is passed on
		// to the callback.
		assertEquals(WmError.WmErrorCode.WM_ERR_AUTH_FAILURE, results.get(0).getCode());
	}

	@Test
	public void popupsHiddenTodayAreLeftOutEachCountedOnce() throws Exception {
		try {
			SdkTestSupport.start(false);
			String gameId = WmCore.getInstance().getGameId();
			String playerKey = WmCore.getInstance().getPlayerKey();
			// DateUtils.isToday reads Robolectric's clock.
			long now = ShadowSystem.currentTimeMillis();

			// 1 has no portrait image and was hidden today, 3 was hidden today, 2 was hidden two days ago.
			WmPromotionExpose noImageHiddenToday = expose(1, "popup", null);
			WmPromotionExpose hiddenBefore = expose(2, "popup", StubServer.HTTP_URL + "/promotion/img/2/320x480.png");
			WmPromotionExpose hiddenToday = expose(3, "popup", StubServer.HTTP_URL + "/promotion/img/3/320x480.png");
			// Stores a hide time per game, player and promotion id; 2 * 24 * 60 * 60 * 1000 =
			// 172800000 ms back is two days ago, not today.
			WmPromotionUI.saveCurrentMills(activity, gameId, playerKey, 1, now);
			WmPromotionUI.saveCurrentMills(activity, gameId, playerKey, 2, now - 2 * 24 * 60 * 60 * 1000L);
			WmPromotionUI.saveCurrentMills(activity, gameId, playerKey, 3, now);

			List<WmPromotionExpose> allHidden = new ArrayList<WmPromotionExpose>(Arrays.asList(noImageHiddenToday, hiddenToday));
			// Both promotions were hidden today, so none is left and the call fails with this
			// message.
			WmPromotionUI.showPopupPromotion(activity, allHidden, PORTRAIT, MULTIPLE, callback);
			waitForResults(1);
			assertEquals("All of promotions is not allowed to show today", results.remove(0).getDescription());

			List<WmPromotionExpose> popups = new ArrayList<WmPromotionExpose>(Arrays.asList(noImageHiddenToday, hiddenBefore, hiddenToday));
			WmPromotionUI.showPopupPromotion(activity, popups, PORTRAIT, MULTIPLE, callback);
			// The given list is edited in place: 1 and 3 are removed as hidden today, leaving only
			// 2, and 1 is dropped as hidden rather than failing the call over its missing image.
			assertEquals(Arrays.asList(hiddenBefore), popups);
			waitForResults(1);
			// The whole call gives one success result and one dialog.
			assertTrue(results.get(0).isSuccess());
			assertEquals(1, WmPromotionUI.popupDialogs.size());
			assertTrue(WmPromotionUI.popupDialogs.get(0).isShowing());
		} finally {
			// Closes the popup even when an assertion fails, so the dialog does not stay open.
			WmPromotionUI.hidePopupPromotion(activity);
		}
	}
}
