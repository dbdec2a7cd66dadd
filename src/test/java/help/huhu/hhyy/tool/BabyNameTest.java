/*
 * Checks that the mine tab's baby-naming tool opens WebActivity on the bundled naming page, with
 * the app's JavaScript interface added and the naming title shown. The test logs a user in through
 * Mothers, builds MainActivity, switches to the mine tab and clicks the tool, then takes the
 * started screen with next. closeMain destroys the main screen after each test.
 */
package help.huhu.hhyy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.webactivity.WebActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Baby naming: the mine tab's tools row opens the bundled page in the web screen with the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class BabyNameTest extends AppTest {

	/**
	 * The asset page the web screen loads, in WebView's address form for bundled assets.
	 */
	private static final String PAGE = "file:///android_asset/dist/index.html";

	/**
	 * Stays null when a test fails before building the screen, which closeMain checks for.
	 */
	private ActivityController<MainActivity> main;

	/** The main screen goes, and with it the classroom's loading, before the next test. */
	@After
	public void closeMain() {
		if (main != null) main.pause().stop().destroy();
	}

	@Test
	public void namingPageOpensWithTheBridge() throws Exception {
		Mothers.loggedIn(backend().store, 100);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.llMine).performClick();
		// The condition already holds, so this only lets pending work from the tab switch run
		// before the tools row is clicked.
		idleUntil(() -> true);
		main.get().findViewById(R.id.baby_name_tool).performClick();
		WebActivity screen = (WebActivity) next(main.get());

		WebView web = screen.findViewById(R.id.webview);
		// WebActivity loaded the asset page, registered an object under HuHu_Help_Native and set
		// the title bar.
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("HuHu_Help_Native"));
		assertEquals("宝宝起名", ((AppTitleBar) screen.findViewById(R.id.web_tile_bar)).GetTitle());
		// Reads the page from the same assets the web screen loads it from.
		try (InputStream page = app.getAssets().open("dist/index.html")) {
			// the page sends nothing over the bridge, whose handlers are not registered
			assertFalse(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("HuHu_Help_Native"));
		}
	}
}
