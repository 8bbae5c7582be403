/*
 * Robolectric tests for Load, which asks a server for a mode and then either starts Index with the
 * answer as its "code" extra and finishes, or shows a no-network dialog. Each test starts
 * ApiServer on port 80 in a chosen mode, waits for Load to react, and then checks the started
 * intent or the dialog.
 */
package cn.privara.lolrank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {
	/** Launches Load against the server stand-in in the given mode (none: no server) and waits for its answer. */
	private static Load launch(String mode) throws Exception {
		// A null mode starts no server, so Load's request cannot be answered.
		HttpServer server = mode == null ? null : ApiServer.start(80, mode);
		try {
			Load load = Robolectric.setupActivity(Load.class);
			// Load answers asynchronously, so this polls up to 200 × 50 ms = 10 s. Each round
			// idles the main looper so that posted results run, and the loop stops as soon as Load
			// finishes or a dialog appears.
			for (int i = 0; i < 200 && !load.isFinishing() && ShadowAlertDialog.getLatestDialog() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return load;
		} finally {
			// The server is stopped even when setup throws, which frees port 80 for the next test.
			if (server != null) server.stop(0);
		}
	}

	private static void assertOpensIndex(String mode) throws Exception {
		Load load = launch(mode);
		Intent it = shadowOf(load).getNextStartedActivity();
		assertEquals(Index.class.getName(), it.getComponent().getClassName());
		// The extra must be the server's body unchanged, for example "5".
		assertEquals(mode, it.getStringExtra("code"));
		assertTrue(load.isFinishing());
	}

	@Test
	public void serverSayingShowOpensIndexInShowMode() throws Exception {
		assertOpensIndex("show");
	}

	@Test
	public void serverSayingNumberOpensIndexWithThatCode() throws Exception {
		assertOpensIndex("5");
	}

	@Test
	public void unreachableServerShowsNoNetworkDialogThatFinishes() throws Exception {
		Load load = launch(null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("没有网络访问权限", shadowOf(dialog).getTitle());
		// When no server answers, Index must not start. Only the dialog's button should finish
		// Load.
		assertNull(shadowOf(load).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(load.isFinishing());
	}
}
