/*
 * Drives the splash under Robolectric against the test ad server. Each test writes the rows the
 * server should answer with, builds the splash with or without storage permissions, moves the
 * paused main looper past the one-second permission step and any timed hand-off, and checks which
 * screen was started. Exact timings are checked by advancing the looper clock. Waits for the
 * server's answer instead spin the looper with its clock held, sleeping between turns.
 */
package com.lordaza.latestnighteenfeb.guidecircle;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the splash does, run against the ad-server stand-in that run.sh brings up. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Serves both to find the launcher activity and as the key whose array holds the server's
     * rows.
     */
    private static final String PACKAGE = "com.lordaza.latestnighteenfeb.guidecircle";
    /** The data file the ad-server stand-in reads on each request. */
    private static final Path DATA = Paths.get("target/adserver/rows.json");
    /**
     * Read, then write: the order the splash must request them in, since the tests compare the
     * requested array to this one element by element.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // adConfigs is static and outlives each splash, so without clearing, an earlier test's
        // rows would add to counts such as the expected size of 2.
        mcircle1_Splash_Screen.adConfigs.clear();
    }

    @Test
    public void launcherOpensFullScreenWithOverlayHidden() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        assertEquals(mcircle1_Splash_Screen.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Activity splash = start(true);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, ((LinearLayout) splash.findViewById(R.id.showingAd)).getVisibility());
    }

    @Test
    public void storagePermissionsAreAskedAfterOneSecondAndGrantingGoesOn() throws Exception {
        // Taken before start(), so the one-second mark counts from before setup, which itself
        // moves the clock a little.
        long created = SystemClock.uptimeMillis();
        Activity splash = start(false);
        // At 999 ms nothing has been requested; at exactly 1000 ms the request with code 1 for
        // both storage permissions must exist.
        idleTo(created + 999);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        idleTo(created + 1000);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        // With no network, granting must lead to the main screen within the next 2000 ms, as in
        // the offline test.
        offline();
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        idle(2000);
        assertOpened(splash, mcircle1_MainActivity_one.class);
    }

    @Test
    public void denyingEitherPermissionOrCancellingClosesTheSplashAlone() {
        // Two cases: one of the two permissions denied, and an empty results array, which Android
        // passes when the request is cancelled. Each must finish the splash without starting any
        // screen.
        for (int[] results : new int[][]{{PERMISSION_GRANTED, PERMISSION_DENIED}, {}}) {
            Activity splash = start(false);
            idle(1000);
            splash.onRequestPermissionsResult(1, STORAGE, results);
            idle(3000);
            assertTrue(splash.isFinishing());
            assertNull(next(splash));
        }
    }

    @Test
    public void offlineOpensTheMainScreenTwoSecondsLater() {
        offline();
        long created = SystemClock.uptimeMillis();
        Activity splash = start(true);
        // The main screen is due 3000 ms after creation: the one-second permission step plus a
        // two-second delay. So at 2999 ms nothing has opened yet.
        idleTo(created + 1000 + 1999);
        assertNull(next(splash));
        idleTo(created + 1000 + 2000);
        assertOpened(splash, mcircle1_MainActivity_one.class);
    }

    @Test
    public void onlineEachRowBecomesAnAdConfigAndRowZeroInitialisesAdsAndRoutes() throws Exception {
        // Row 0 has Qureka off and row 1 has it on. Reaching the main screen shows that only row 0
        // routes and initialises AdMob, while row 1 is still kept as adConfigs[1].
        Activity splash = fetched(row("admob_appid", "app-0", "check_ad_splash_inter", "off", "check_qureka_activity", "off"),
                row("admob_appid", "app-1", "check_qureka_activity", "on"));
        assertOpened(splash, mcircle1_MainActivity_one.class);
        assertEquals(2, mcircle1_Splash_Screen.adConfigs.size());
        assertEquals("app-1", mcircle1_Splash_Screen.adConfigs.get(1).admobAppId);
        assertEquals("on", mcircle1_Splash_Screen.adConfigs.get(1).checkQurekaActivity);
        assertEquals("initialised with app id: app-0", ShadowLog.getLogsForTag("AdMob").get(0).msg);
    }

    @Test
    public void qurekaMatchesInAnyCaseWhileFbAndAdmobMatchExactly() throws Exception {
        // Only lowercase "fb" and "admob" should show ads. The expected logs are no FacebookAds
        // entry at all and three AdMob entries, one initialisation per splash with no show. The
        // Qureka switch ignores case, so "ON" still opens Qureka.
        assertOpened(fetched(row("check_ad_splash_inter", "off", "check_qureka_activity", "ON")), mcircle1_QurekaActivity.class);
        assertOpened(fetched(row("check_ad_splash_inter", "FB", "check_qureka_activity", "off")), mcircle1_MainActivity_one.class);
        assertOpened(fetched(row("check_ad_splash_inter", "Admob", "check_qureka_activity", "on")), mcircle1_QurekaActivity.class);
        assertTrue(ShadowLog.getLogsForTag("FacebookAds").isEmpty());
        assertEquals(3, ShadowLog.getLogsForTag("AdMob").size());
    }

    @Test
    public void admobShowsTheOverlayForTwoSecondsThenTheAdThenGoesOn() throws Exception {
        serve(row("check_ad_splash_inter", "admob", "check_qureka_activity", "off"));
        mcircle1_Splash_Screen splash = start(true);
        // Passes the permission step; the overlay then appears once the server's answer has been
        // handled, with the clock held.
        idle(1000);
        idleUntil(() -> splash.adLayout.getVisibility() == View.VISIBLE);
        // 1999 ms after the overlay appears, it is still up and only the initialisation is logged.
        // One more millisecond hides it and logs the show of row 0's admobSplashInterId, so the
        // wait is exactly 2000 ms.
        idle(1999);
        assertEquals(View.VISIBLE, splash.adLayout.getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
        idle(1);
        assertEquals(View.GONE, splash.adLayout.getVisibility());
        assertEquals("interstitial shown: " + mcircle1_Splash_Screen.adConfigs.get(0).admobSplashInterId, ShadowLog.getLogsForTag("AdMob").get(1).msg);
        // The close callback is posted after show() returns, so leaving needs further turns of the
        // looper.
        awaitFinish(splash);
        assertOpened(splash, mcircle1_MainActivity_one.class);
    }

    @Test
    public void admobFailedLoadGoesOnByTheQurekaRule() throws Exception {
        // An empty admob_splash_interid makes the AdMob load report failure. The splash must still
        // follow the Qureka switch and keep the overlay hidden.
        mcircle1_Splash_Screen splash = fetched(row("check_ad_splash_inter", "admob", "admob_splash_interid", "", "check_qureka_activity", "on"));
        assertOpened(splash, mcircle1_QurekaActivity.class);
        assertEquals(View.GONE, splash.adLayout.getVisibility());
    }

    @Test
    public void fbShowsTheAdThenGoesOnAndAFailedLoadGoesOnToo() throws Exception {
        // The load succeeds, FbAdListener shows the ad and, on dismissal, opens Qureka; the single
        // FacebookAds log is that show.
        assertOpened(fetched(row("check_ad_splash_inter", "fb", "check_qureka_activity", "on")), mcircle1_QurekaActivity.class);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
        // An empty fb_splash_interid gives a load error, so nothing is shown and the FacebookAds
        // count stays at 1. With the switch off, the splash goes to the main screen.
        assertOpened(fetched(row("check_ad_splash_inter", "fb", "fb_splash_interid", "", "check_qureka_activity", "off")), mcircle1_MainActivity_one.class);
        assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
    }

    @Test
    public void anAnswerMissingAKeyOrWithoutRowsOrSuccessOpensTheMainScreen() throws Exception {
        // Three answers, each expected to open the main screen: a null value removes the moreapps
        // key from row 0, then an empty row array, then an answer that is an empty object.
        assertOpened(fetched(row("check_qureka_activity", "on", "moreapps", null)), mcircle1_MainActivity_one.class);
        assertOpened(fetched(), mcircle1_MainActivity_one.class);
        Files.write(DATA, "{}".getBytes());
        assertOpened(startedAndLeft(), mcircle1_MainActivity_one.class);
    }

    @Test
    public void offlineAfterTheFetchOpensTheMainScreen() throws Exception {
        serve(row("check_ad_splash_inter", "off", "check_qureka_activity", "on"));
        Activity splash = start(true);
        idle(1000);
        // The network is cut only after the permission step. Although the row has Qureka on,
        // losing it must end on the main screen.
        offline();
        awaitFinish(splash);
        assertOpened(splash, mcircle1_MainActivity_one.class);
    }

    @Test
    public void anHttpErrorFromTheServerOpensTheQurekaScreen() throws Exception {
        // The test's name ties data that cannot be read as JSON to an HTTP error from the server,
        // and that path must open Qureka rather than the main screen.
        Files.write(DATA, "not json".getBytes());
        assertOpened(startedAndLeft(), mcircle1_QurekaActivity.class);
    }

    @Test
    public void backHidesAShownOverlayAndNeverLeaves() {
        mcircle1_Splash_Screen splash = start(true);
        // The overlay is shown by hand, so no fetch is needed; the first back press hides it, and
        // the second must not finish the splash.
        splash.adLayout.setVisibility(View.VISIBLE);
        splash.onBackPressed();
        assertEquals(View.GONE, splash.adLayout.getVisibility());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainAndQurekaScreensAreDeclaredAndOpen() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(mcircle1_MainActivity_one.class, mcircle1_QurekaActivity.class)) {
            // getActivityInfo throws NameNotFoundException for a screen missing from the manifest,
            // which fails the test.
            app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
            assertTrue(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView().isShown());
        }
    }

    /** The shipped row, with each key given set to the value after it, or removed where that is null. */
    private static JSONObject row(String... pairs) throws Exception {
        // Parsed afresh from the shipped file on each call, so edits never carry over between
        // calls; pairs must have an even length.
        JSONObject row = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/rows.json"))))
                .getJSONArray(PACKAGE).getJSONObject(0);
        for (int i = 0; i < pairs.length; i += 2) {
            // remove runs first, then putOpt, which skips a null value. So row("moreapps", null)
            // drops that key, while row("check_qureka_activity", "on") replaces its value.
            row.remove(pairs[i]);
            row.putOpt(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static void serve(JSONObject... rows) throws Exception {
        // Overwrites the file with {PACKAGE: [rows]}, which the server reads on its next request;
        // with no rows, the array is empty.
        Files.write(DATA, new JSONObject().put(PACKAGE, new JSONArray(Arrays.asList(rows))).toString().getBytes());
    }

    private mcircle1_Splash_Screen fetched(JSONObject... rows) throws Exception {
        serve(rows);
        return startedAndLeft();
    }

    /** Starts a splash online with both permissions granted and waits until it leaves. */
    private mcircle1_Splash_Screen startedAndLeft() throws Exception {
        mcircle1_Splash_Screen splash = start(true);
        // Passes the permission step, then waits with the clock held. It therefore suits only
        // paths that leave without a further timed delay once the answer arrives.
        idle(1000);
        awaitFinish(splash);
        return splash;
    }

    private mcircle1_Splash_Screen start(boolean granted) {
        if (granted) {
            // Granted on the application before the build, so every permission check the splash
            // makes sees them as granted.
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(mcircle1_Splash_Screen.class).setup().get();
    }

    private void offline() {
        // The network check reads a null active network as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until its clock reads the given time; setup() has moved it on a little. */
    private static void idleTo(long uptimeMillis) {
        // For example, if setup() took 3 ms, idleTo(created + 1000) idles 997 ms and lands exactly
        // on the mark.
        idle(uptimeMillis - SystemClock.uptimeMillis());
    }

    /** Runs the main looper, its clock held, until the splash finishes, for 10 s at most. */
    private static void awaitFinish(Activity splash) throws InterruptedException {
        idleUntil(splash::isFinishing);
    }

    /** Runs the main looper, its clock held, until the condition holds, for 10 s at most. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 turns of 20 ms make the 10 s cap. The sleep lets the server answer on other threads,
        // while idle() runs only tasks already due. If the condition never holds, the loop just
        // ends and the next assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the splash started, past the permission request. */
    private static Intent next(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Pops started intents, skipping any without a component, such as the permission
        // request's; null means nothing else was started.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    private static void assertOpened(Activity splash, Class<? extends Activity> screen) {
        Intent next = next(splash);
        // Each hand-off must target the given screen, carry FLAG_ACTIVITY_NO_ANIMATION and leave
        // the splash finishing. If nothing was started, next is null and the test fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(splash.isFinishing());
    }
}
