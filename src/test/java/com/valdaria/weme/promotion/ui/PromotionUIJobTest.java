/*
 * Shows promotions fetched from the StubServer through WmPromotionUI as popups, a banner and a
 * station list, and checks the expose and click frames the server receives. Before each test a
 * device player logs in and the static popupDialogs list is cleared. fetched refreshes the
 * promotion list and returns the exposes for the given ids in argument order. exposedAfter waits
 * until the expose count changes from a saved value, then reads the ids of the latest expose
 * frame. shown awaits a show callback, then idles the main looper so the dialogs are drawn.
 */
package com.valdaria.weme.promotion.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmError;
import com.valdaria.weme.promotion.WmPromotion;
import com.valdaria.weme.promotion.WmPromotionExpose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The promotions of the server stand-in shown as popups, banners and the station list, their exposes reported. */
@RunWith(RobolectricTestRunner.class)
public class PromotionUIJobTest {
	/**
	 * Every test here asks for portrait layouts.
	 */
	private static final WmPromotionExpose.WmPromotionDisplayOrientation PORTRAIT =
			WmPromotionExpose.WmPromotionDisplayOrientation.WM_PROMOTION_DISPLAY_ORIENTATION_PORTRAIT;

	private StubServer server;
	private Activity activity;
	private String playerKey;

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.server();
		SdkTestSupport.start(false);
		playerKey = (String) SdkTestSupport.loginDevice().get("playerKey");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// popupDialogs is static, so dialogs left over from an earlier test would otherwise throw
		// off the size checks.
		WmPromotionUI.popupDialogs.clear();
	}

	/** The promotions of the ids, as the server lists them now. */
	private static List<WmPromotionExpose> fetched(long... ids) throws Exception {
		AtomicReference<WmPromotion> promotion = new AtomicReference<WmPromotion>();
		WmPromotion.refreshPromotion((error, data) -> promotion.set(data));
		SdkTestSupport.await(promotion);
		// Popups and banners are searched together, so one helper serves every test.
		List<WmPromotionExpose> all = new ArrayList<WmPromotionExpose>(promotion.get().getPopupExposeList());
		all.addAll(promotion.get().getBannerExposeList());
		List<WmPromotionExpose> found = new ArrayList<WmPromotionExpose>();
		// The outer loop runs over the ids, so the result keeps argument order: fetched(second,
		// first) returns second first, and that sets the order of the expose report.
		for (long id : ids) {
			for (WmPromotionExpose expose : all) {
				if (expose.getPromotionId() == id) {
					found.add(expose);
				}
			}
		}
		// Fails if any id is missing or matched more than once.
		assertEquals(ids.length, found.size());
		return found;
	}

	private int exposes() {
		return server.count("whitewine/2.0/expose/games/G1/playerkeys/" + playerKey);
	}

	/** The promotion ids of the expose report that followed the count given. */
	private List<?> exposedAfter(int before) throws InterruptedException {
		// Waits until the counter moves, then reads the newest frame, so a report still in flight
		// is not missed.
		SdkTestSupport.awaitTrue(() -> exposes() != before);
		return (List<?>) ((Map<?, ?>) server.lastFrame("whitewine/2.0/expose/games/G1/playerkeys/" + playerKey).get(2)).get("promoIds");
	}

	private static WmError shown(AtomicReference<WmError> result) throws Exception {
		WmError error = SdkTestSupport.await(result);
		// Idling after the callback runs what the UI posted to the main thread, such as showing
		// the dialogs.
		ShadowLooper.idleMainLooper();
		return error;
	}

	@Test
	public void popupsShowOnePerDialogOrAllInOne() throws Exception {
		long first = server.addPromotion("popup", "none");
		long second = server.addPromotion("popup", "browser");

		int exposes = exposes();
		AtomicReference<WmError> single = new AtomicReference<WmError>();
		// SINGLE style gives one dialog per promotion, each flipper holding one child.
		WmPromotionUI.showPopupPromotion(activity, fetched(first, second), PORTRAIT,
				WmPromotionUI.WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_SINGLE, single::set);
		assertTrue(String.valueOf(shown(single)), single.get().isSuccess());
		assertEquals(2, WmPromotionUI.popupDialogs.size());
		assertEquals(1, WmPromotionUI.popupDialogs.get(0).viewFlipper.getChildCount());
		// One expose report carries both ids, in list order.
		assertEquals(java.util.Arrays.asList(first, second), exposedAfter(exposes));
		WmPromotionUI.hidePopupPromotion(activity);
		ShadowLooper.idleMainLooper();
		// Once the looper has run, hidePopupPromotion leaves popupDialogs empty.
		assertTrue(WmPromotionUI.popupDialogs.isEmpty());

		exposes = exposes();
		AtomicReference<WmError> multiple = new AtomicReference<WmError>();
		// MULTIPLE style puts both promotions into one dialog's flipper; the ids are passed
		// reversed to check that the report follows list order.
		WmPromotionUI.showPopupPromotion(activity, fetched(second, first), PORTRAIT,
				WmPromotionUI.WmPromotionPopupExposeStyle.WM_PROMOTION_POPUP_EXPOSE_STYLE_MULTIPLE, multiple::set);
		assertTrue(String.valueOf(shown(multiple)), multiple.get().isSuccess());
		assertEquals(1, WmPromotionUI.popupDialogs.size());
		assertTrue(WmPromotionUI.popupDialogs.get(0).isShowing());
		assertEquals(2, WmPromotionUI.popupDialogs.get(0).viewFlipper.getChildCount());
		assertEquals(java.util.Arrays.asList(second, first), exposedAfter(exposes));
		// the activity resumed (the list is fetched again) and the popup closed before the fetch answered
		PopupDialog popup = WmPromotionUI.popupDialogs.get(0);
		popup.onResume();
		popup.onBackPressed();
		ShadowLooper.idleMainLooper();
		// Closing the dialog must cancel the flip task instead of leaving it queued on
		// flipHandler.
		assertFalse(popup.flipHandler.hasCallbacks(popup.flipTask));
		// Closes whatever is still showing before the test ends.
		WmPromotionUI.hidePopupPromotion(activity);
	}

	@Test
	public void bannerIsShownOverTheContentAndHiddenAgain() throws Exception {
		long id = server.addPromotion("band", "gomarket");
		// The banner is added as a child of the activity's content frame, so that frame's child
		// count tracks show and hide.
		ViewGroup content = activity.findViewById(android.R.id.content);
		int children = content.getChildCount();

		int exposes = exposes();
		AtomicReference<WmError> result = new AtomicReference<WmError>();
		WmPromotionUI.showBannerPromotion(activity, fetched(id), PORTRAIT, result::set);
		assertTrue(String.valueOf(shown(result)), result.get().isSuccess());
		assertEquals(children + 1, content.getChildCount());
		// The added view is the last child and carries the container tag.
		assertEquals("banner_view_conatiner", content.getChildAt(children).getTag());
		assertEquals(java.util.Collections.singletonList(id), exposedAfter(exposes));

		WmPromotionUI.hideBannerPromotion(activity);
		// Hiding removes the added view and restores the count.
		assertEquals(children, content.getChildCount());
	}

	@Test
	public void stationListsTheGiftsAndTheGiftButtonReportsTheClick() throws Exception {
		long id = server.addPromotion("station", "gomarket");

		int exposes = exposes();
		AtomicReference<WmError> result = new AtomicReference<WmError>();
		// The station fetches the promotions itself, so no list is passed.
		WmPromotionUI.showStationPromotion(activity, result::set);
		assertTrue(String.valueOf(shown(result)), result.get().isSuccess());
		// The last entry of stationListDialogs is the one just opened.
		StationListDialog station = WmPromotionUI.stationListDialogs.get(WmPromotionUI.stationListDialogs.size() - 1);
		assertTrue(station.isShowing());
		// The ListView hands back a HeaderViewListAdapter, so the station adapter is unwrapped
		// before rows are read.
		StationListAdapter adapter = (StationListAdapter) ((android.widget.HeaderViewListAdapter) station.stationListView.getAdapter()).getWrappedAdapter();
		int row = 0;
		// Scans rows until it reaches the added promotion; this assumes the id is listed.
		while (((WmPromotionExpose) adapter.getItem(row)).getPromotionId() != id) {
			row++;
		}
		// The station's expose report may hold more ids than the one added here, so only
		// membership is checked.
		assertTrue(exposedAfter(exposes).contains(id));

		// getView builds the row with no recycled view; its gift button is found by tag and
		// clicked.
		adapter.getView(row, null, station.stationListView).findViewWithTag("weme_promotion_ui_station_gift_button").performClick();
		assertEquals(id, ((Map<?, ?>) server.lastFrame("whitewine/2.0/click/games/G1/playerkeys/" + playerKey).get(2)).get("promoId"));
		// A gomarket run type opens a market details link whose package ends in the promotion id;
		// for example, id 7 gives stub.promoted.game7.
		assertEquals("market://details?id=stub.promoted.game" + id, org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
	}
}
