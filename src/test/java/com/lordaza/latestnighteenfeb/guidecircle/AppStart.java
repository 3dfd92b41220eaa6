/*
 * Follows the app from its launcher activity through each screen it starts, polling at most 600
 * times. Each turn sleeps 50 ms of wall time, so the ad server can answer on other threads, and
 * moves the main looper clock 50 ms, so the splash's timers fire; that gives about 30 s on each
 * clock. Polling ends when a screen other than the splash is open and started nothing, or when the
 * splash finishes.
 */
package com.lordaza.latestnighteenfeb.guidecircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would, from the manifest's launcher activity, under Robolectric (its
 * host here), and prints each screen it opens. Asked for permissions, it answers as a user who
 * grants them. Run by `bash run.sh start`, which brings up the ad-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If no launcher activity is declared, resolveActivity gives null and this line throws;
        // the class name it finds lets open() load the class by name.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Activity screen = open(launch);
        boolean asked = false;
        for (int step = 0; step < 600; step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // Only the first request is answered, with exactly two granted results to match the
            // two storage permissions the splash asks for.
            if (request != null && !asked) {
                asked = true;
                System.out.println("permissions asked and granted: " + String.join(", ", request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            // getNextStartedActivity pops one intent. The permission request's intent has no
            // component, so it is passed over and polling goes on.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
            } else if (screen.isFinishing() || !(screen instanceof mcircle1_Splash_Screen)) {
                // While a live splash is open, the loop keeps waiting for its timers and its
                // fetch.
                break;
            }
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("screen: " + intent.getComponent().getShortClassName());
        // setup() takes the new screen all the way to resumed before polling continues.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
