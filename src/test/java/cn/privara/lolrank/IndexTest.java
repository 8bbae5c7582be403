package cn.privara.lolrank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.youmi.android.offers.PointsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	/**
	 * setup() runs create, start and resume. The controller is returned, not the activity, so
	 * tests can go on to drive pause, resume or destroy.
	 */
	private ActivityController<Index> start(String code) {
		return Robolectric.buildActivity(Index.class, new Intent().putExtra("code", code)).setup();
	}

	private static String balance(Index index) {
		return ((TextView) index.findViewById(R.id.textView1)).getText().toString();
	}

	private static WebView web(Index index) {
		return index.findViewById(R.id.webView1);
	}

	/**
	 * Counts log entries whose message equals msg exactly. The tests assert exact counts, so a
	 * second call would show up as a failure.
	 */
	private static int logged(String tag, String msg) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
	}

	/** Calls the bridge as a page does, from a thread other than the UI thread. */
	private static AlertDialog query(Index index, String points) throws Exception {
		// The bridge is fetched under the name "android", the name the page script calls. Running
		// ext on its own thread mirrors how a page calls it. join waits for ext to return, and
		// idling the main looper then runs whatever ext posted (a dialog or a loadUrl) before the
		// test looks.
		Thread bridge = new Thread(() -> ((Index.JavaScriptObject) shadowOf(web(index)).getJavascriptInterface("android")).ext(points));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when no dialog has been shown, which the enough-points test relies on.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void showModeLoadsQueryPageWithBridgeBalanceAndAd() {
		Index index = start("show").get();
		assertEquals("http://api.lolrank.example/lol.php?index", shadowOf(web(index)).getLastLoadedUrl());
		assertTrue(web(index).getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(web(index)).getJavascriptInterface("android"));
		// No points have been awarded in show mode, so the balance reads 0.
		assertEquals("0", balance(index));
		assertEquals(1, logged("SpotManager", "showSpotAds"));
	}

	@Test
	public void numberModeAwardsPointsOnFirstStartOnly() {
		// An empty code leaves 0. The first start with "5" awards 5, and the second start with "5"
		// still shows 5, so the award must not be repeated when the stored balance is already
		// there.
		assertEquals("0", balance(start("").get()));
		assertEquals("5", balance(start("5").get()));
		assertEquals("5", balance(start("5").get()));
		assertEquals(0, logged("SpotManager", "showSpotAds"));
	}

	@Test
	public void queryWithEnoughPointsSpendsThemAndRunsQuery() throws Exception {
		Index index = start("3").get();
		// With 3 points, a query costing 2 shows no dialog, leaves 3 - 2 = 1 and runs the page's
		// $.cha() through a javascript: URL.
		assertNull(query(index, "2"));
		assertEquals(1, PointsManager.getInstance(index).queryPoints());
		assertEquals("javascript:$.cha();", shadowOf(web(index)).getLastLoadedUrl());
	}

	@Test
	public void queryWithTooFewPointsShowsDialogForMode() throws Exception {
		// In show mode with 0 points, a query costing 1 gives the too-few-points dialog, and its
		// positive button opens the offers wall.
		AlertDialog dialog = query(start("show").get(), "1");
		assertEquals("查询次数不够了", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logged("OffersManager", "showOffersWall"));

		// In number mode the dialog has a different title, and no query runs, so the last URL is
		// still the index page.
		Index index = start("0").get();
		assertEquals("给服务器减点压力吧", shadowOf(query(index, "1")).getTitle());
		assertEquals("http://api.lolrank.example/lol.php?index", shadowOf(web(index)).getLastLoadedUrl());
	}

	@Test
	public void getPointsButtonOpensOffersWallInShowModeOnly() {
		start("0").get().findViewById(R.id.wall).performClick();
		assertEquals(0, logged("OffersManager", "showOffersWall"));
		start("show").get().findViewById(R.id.wall).performClick();
		assertEquals(1, logged("OffersManager", "showOffersWall"));
	}

	@Test
	public void resumeShowsCurrentBalance() {
		// Points are awarded after setup, so 4 can only appear if the balance is read again on
		// resume.
		ActivityController<Index> controller = start("show");
		PointsManager.getInstance(controller.get()).awardPoints(4);
		assertEquals("4", balance(controller.pause().resume().get()));
	}

	@Test
	public void appLinksStayInWebViewOthersOpenOutsideAndErrorsShowErrorPage() throws Exception {
		Index index = start("show").get();
		WebView web = web(index);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// URLs on the app's own host (here https, while the index page is http) and the bundled
		// error page must stay inside: the override returns true and the WebView loads them
		// itself.
		for (String url : new String[] {"https://api.lolrank.example/a", "file:///android_asset/www/error.html"}) {
			assertTrue(client.shouldOverrideUrlLoading(web, url));
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
		}
		for (String url : new String[] {"http://other.example/", "file:///android_asset/../x"}) {
			client.shouldOverrideUrlLoading(web, url);
			Intent it = shadowOf(index).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals(url, it.getDataString());
		}
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. Any such error should switch the view to the
		// bundled error page.
		client.onReceivedError(web, -2, "", "http://api.lolrank.example/lol.php?index");
		assertEquals("file:///android_asset/www/error.html", shadowOf(web).getLastLoadedUrl());
		// AssetManager.open throws if the file is missing, so this proves the error page is
		// packaged.
		index.getAssets().open("www/error.html").close();
	}

	@Test
	public void destroyTellsAdService() {
		start("show").destroy();
		assertEquals(1, logged("SpotManager", "unregisterSceenReceiver"));
		assertEquals(1, logged("OffersManager", "onAppExit"));
	}
}
