/*
 * Tests drive the WiFiDemo activity through a Robolectric WifiManager shadow, checking what it
 * shows and does after each scan. Each test sets scan results on the shadow and sends the results
 * broadcast with scanFinds, then clicks the Scan, page or bestsig buttons and checks texts,
 * drawables, toasts and the shadow's saved or enabled networks. The page buttons only take effect
 * on the next scan, so every test chooses a page before calling scanFinds. One test swaps in
 * ShadowWifiManagerOff, which returns no configured-network list while Wi-Fi is off.
 */
package com.zentetor.icbe.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.widget.Button;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Drives WiFiDemo as the launcher starts it; the WifiManager shadow plays the system's part. */
@RunWith(RobolectricTestRunner.class)
public class WiFiDemoTest {

	/**
	 * This one intent is both sent as the results broadcast and used to check whether a receiver
	 * is registered for it.
	 */
	private static final Intent SCAN_RESULTS = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the shadow of the same WifiManager the activity gets, so results set here are what
	 * the activity reads.
	 */
	private final ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(WifiManager.class));

	/**
	 * Kept so a test can pause, stop and restart the activity that launch created.
	 */
	private ActivityController<WiFiDemo> controller;

	private WiFiDemo launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so its receiver is
		// registered and its first scan has run.
		controller = Robolectric.buildActivity(WiFiDemo.class, launcher).setup();
		return controller.get();
	}

	private static ScanResult network(String ssid, String capabilities, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		// The BSSID suffix comes from the level, so level -40 gives "00:11:22:33:44:90" and level
		// 0 gives "...:50".
		result.BSSID = "00:11:22:33:44:" + (50 - level);
		result.capabilities = capabilities;
		result.level = level;
		return result;
	}

	/** The system's part after a scan: new results, then the broadcast. */
	private void scanFinds(ScanResult... results) {
		// Results are set before the broadcast so the receiver reads the new list, and the looper
		// is idled so delivery happens before the caller asserts.
		wifi.setScanResults(Arrays.asList(results));
		app.sendBroadcast(SCAN_RESULTS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses a page, then a Scan click shows the scan result that follows. */
	private void choosePageAndScan(WiFiDemo demo, Button page, ScanResult... inRange) {
		page.performClick();
		scanFinds(inRange);
		demo.buttonScan.performClick();
	}

	private static String text(Button button) {
		return button.getText().toString();
	}

	/** Page button {@code chosen} (1 to 3) has boff and the others bon, with the given texts. */
	private static void assertPageButtons(WiFiDemo demo, int chosen, String... texts) {
		Button[] buttons = {demo.button1, demo.button2, demo.button3};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(texts[i], text(buttons[i]));
			// chosen counts from 1, so with chosen 2 only index 1 must have boff.
			assertEquals(i + 1 == chosen ? R.drawable.boff : R.drawable.bon,
					shadowOf(buttons[i].getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void start() {
		// Set before launch, because the scan onCreate starts is answered at once with this list.
		wifi.setScanResults(Collections.singletonList(network("Home", "[WPA2-PSK-CCMP][ESS]", -40)));

		WiFiDemo demo = launch();

		assertPageButtons(demo, 1, "All", "Security", "NonSecurity");
		assertEquals("Scan", text(demo.buttonScan));
		assertTrue(shadowOf(app).hasReceiverForIntent(SCAN_RESULTS));
		// The shadow answers the scan that onCreate starts with the results broadcast.
		assertEquals("Best wifi SSID : Home ", demo.receiver.message);
	}

	@Test
	public void scanShowsTheLatestResults() throws InterruptedException {
		WiFiDemo demo = launch();

		demo.buttonScan.performClick();
		assertEquals("검색중입니다 잠시만 기다려주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals("Refresh", text(demo.buttonScan));
		assertEquals("", demo.textStatus.getText().toString());

		scanFinds(network("Office", "[WPA2-PSK-CCMP][ESS]", -50), network("Cafe", "[ESS]", -40));
		// Same wait as in the next test, so the following Scan click lists rows.
		Thread.sleep(2200);
		demo.buttonScan.performClick();
		// Rows keep scan order, and Cafe is best because -40 is stronger than -50.
		assertEquals(" SSID\t\nOffice\t\nCafe\t\n", demo.textStatus.getText().toString());
		assertEquals("\tRSSI\t\n -50\t\n -40\t\n", demo.textStatus0.getText().toString());
		assertEquals("\t암호유무\t\n  YES\t\n  NO\t\n", demo.textStatus1.getText().toString());
		assertEquals("Best wifi SSID : Cafe ", text(demo.bestsig));

		// With no networks only the header row is left, and bestsig shows the no-wifi text.
		scanFinds();
		demo.buttonScan.performClick();
		assertEquals(" SSID\t\n", demo.textStatus.getText().toString());
		assertEquals("주위에 wifi가 없습니다.", text(demo.bestsig));
	}

	@Test
	public void pageButtonsFilterTheNextScan() throws InterruptedException {
		WiFiDemo demo = launch();
		demo.buttonScan.performClick();
		Thread.sleep(2200); // past the 2-second timer: from now on each Scan click shows results
		ScanResult[] inRange = {
				network("Wpa", "[WPA2-PSK-CCMP][ESS]", -60), network("Wep", "[WEP][ESS]", -45),
				network("Open", "[ESS]", -70), network("Wps", "[WPS][ESS]", -50)};

		choosePageAndScan(demo, demo.button2, inRange);
		assertPageButtons(demo, 2, "All", "Clicked ", "NonSecurity");
		// Page 2 keeps the WPA2 and WEP networks, and Wep at -45 beats Wpa at -60.
		assertEquals(" SSID\t\nWpa\t\nWep\t\n", demo.textStatus.getText().toString());
		assertEquals("Best wifi SSID : Wep ", text(demo.bestsig));

		choosePageAndScan(demo, demo.button3, inRange);
		assertPageButtons(demo, 3, "All", "Security", "Clicked");
		assertEquals(" SSID\t\nOpen\t\nWps\t\n", demo.textStatus.getText().toString());
		// Page 3 counts [WPS][ESS] as open, so Wps at -50 beats Open at -70, and only this page
		// adds the [CONNECT] suffix.
		assertEquals("Best wifi SSID : Wps [CONNECT]", text(demo.bestsig));

		choosePageAndScan(demo, demo.button1, inRange);
		assertPageButtons(demo, 1, "Clicked ", "Security", "NonSecurity");
		assertEquals(" SSID\t\nWpa\t\nWep\t\nOpen\t\nWps\t\n", demo.textStatus.getText().toString());
		assertEquals("Best wifi SSID : Wep ", text(demo.bestsig));
	}

	/** As the system may do, gives no configured-network list while Wi-Fi is off. */
	@Implements(WifiManager.class)
	public static class ShadowWifiManagerOff extends ShadowWifiManager {
		@Implementation
		protected List<WifiConfiguration> getConfiguredNetworks() {
			// Returns null while Wi-Fi is disabled and defers to ShadowWifiManager otherwise.
			return isWifiEnabled() ? super.getConfiguredNetworks() : null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiManagerOff.class)
	public void bestsigConnectsToTheStrongestOpenNetwork() {
		WiFiDemo demo = launch();
		// Page 3 leaves out Wpa, so the best network is Wps at -50 even though Wpa at -30 is
		// stronger.
		demo.button3.performClick();
		scanFinds(network("Wpa", "[WPA2-PSK-CCMP][ESS]", -30),
				network("Open", "[ESS]", -60), network("Wps", "[WPS][ESS]", -50));

		demo.bestsig.performClick();

		List<WifiConfiguration> configured = demo.wifi.getConfiguredNetworks();
		assertEquals(1, configured.size());
		WifiConfiguration config = configured.get(0);
		assertEquals("\"Wps\"", config.SSID);
		assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(wifi.wasConfigurationSaved());
		assertEquals(Pair.create(config.networkId, true), wifi.getLastEnabledNetwork());

		// With Wi-Fi off there is no list to look in, and the click must not crash the app.
		demo.wifi.setWifiEnabled(false);
		demo.bestsig.performClick();
	}

	@Test
	public void bestsigReusesAConfiguredNetworkAndActsOnlyOnTheOpenPage() {
		WiFiDemo demo = launch();
		ScanResult open = network("Open", "[ESS]", -60);
		scanFinds(open);
		// On page 1, and on page 2 below, a bestsig click adds no network and enables none.
		demo.bestsig.performClick();
		demo.button2.performClick();
		scanFinds(open);
		demo.bestsig.performClick();
		assertTrue(demo.wifi.getConfiguredNetworks().isEmpty());
		assertNull(wifi.getLastEnabledNetwork());

		WifiConfiguration known = new WifiConfiguration();
		// The SSID is quoted, the same form the activity writes, so the page 3 click below finds
		// this entry by name.
		known.SSID = "\"Open\"";
		int knownId = demo.wifi.addNetwork(known);
		demo.button3.performClick();
		scanFinds(open);
		demo.bestsig.performClick();
		// The known entry is enabled by its id, with no second entry added and no configuration
		// saved.
		assertEquals(1, demo.wifi.getConfiguredNetworks().size());
		assertFalse(wifi.wasConfigurationSaved());
		assertEquals(Pair.create(knownId, true), wifi.getLastEnabledNetwork());
	}

	@Test
	public void scanRowsLeaveOutOnlyEmptyResultsAndCountOnlyPlainOpenFlagsAsOpen() {
		launch();

		// Only the last result, with an empty SSID and level 0, is left out, while the empty SSID
		// at -70 keeps its row.
		scanFinds(network("", "[ESS]", -70), network("Zero", "[ESS][WPS]", 0), network("", "[WEP][ESS]", 0));

		// These rows are read from static fields of WiFiScanReceiver, not from the activity's
		// views.
		assertEquals("\t\nZero\t\n", WiFiScanReceiver.sigresult);
		assertEquals(" -70\t\n 0\t\n", WiFiScanReceiver.sigresult0);
		// [ESS][WPS] is marked YES, so NO is given only for the plain [ESS] flags.
		assertEquals("  NO\t\n  YES\t\n", WiFiScanReceiver.sigresult1);
	}

	@Test
	public void stopUnregistersTheReceiverUntilRestart() {
		wifi.setScanResults(Collections.singletonList(network("Home", "[ESS]", -40)));
		WiFiDemo demo = launch();

		controller.pause().stop();
		// After stop nothing is registered for the intent, so the Later broadcast leaves the
		// message at Home.
		assertFalse(shadowOf(app).hasReceiverForIntent(SCAN_RESULTS));
		scanFinds(network("Later", "[ESS]", -30));
		assertEquals("Best wifi SSID : Home ", demo.receiver.message);

		// restart registers the receiver again, so Back replaces the message until the next stop.
		controller.restart();
		scanFinds(network("Back", "[ESS]", -35));
		assertEquals("Best wifi SSID : Back ", demo.receiver.message);
		controller.pause().stop();
		assertFalse(shadowOf(app).hasReceiverForIntent(SCAN_RESULTS));
	}
}
