/*
 * Drives MainActivity through its entry points once each, in the order a game calls them, on a
 * docked P1A robot, and prints every result. Log lines are streamed to stdout, so motor commands,
 * sign-in calls and Unity messages appear between the printed results. launch and awaitLogs are
 * shared with MainActivityTest.
 */
package com.dratavia.ptgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.putao.DockingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays Unity's and the robot's part. A robot with the given serial, on the given dock
 * (none for null), launches MainActivity; then each method is called once as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * The serial and license are set before the build, and the dock is registered as
     * "docking_service" before setup() runs the lifecycle, so the activity finds it on start; a
     * null dock leaves no service registered.
     */
    static MainActivity launch(String serial, DockingManager dock) {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        SystemProperties.set("ro.bamboo.license", "dratavia");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (dock != null) {
            ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("docking_service", dock);
        }
        return controller.setup().get();
    }

    /** The motor commands come from a background thread: waits up to 5 s for the count-th log line. */
    static void awaitLogs(String tag, int count) throws InterruptedException {
        // Fifty tries at 100 ms cap the wait at 5 s, and a timeout returns silently, so the
        // caller's assertion then fails.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag(tag).size() < count; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        DockingManager dock = new DockingManager();
        dock.dockState = 1;
        MainActivity activity = launch("P1A00001", dock);
        System.out.println("GetPTDeviceType: " + MainActivity.GetPTDeviceType());
        activity.SetPaiBotAngleForGame();
        // Lets the background motor command be logged before the next call.
        awaitLogs("DockingManager", 1);
        activity.ShowPTAssist("game01", "P1A00001", "childSecret", "qrPublic", "qrSecret", true, true, 0);
        activity.getUserInfo("{\"child\":\"Ann\"}");
        System.out.println("muteAudioFocus: " + MainActivity.muteAudioFocus(activity, true));
        System.out.println("GetAppVersionCode: " + PTCustom.GetAppVersionCode(activity));
        System.out.println("GetAppVersionName: " + PTCustom.GetAppVersionName(activity));
        PTCustom.ScanSDCardFile("/sdcard/DCIM/shot.png", activity, false);
        // Reads the first recorded broadcast, the one the scan just sent.
        System.out.println("\nScanSDCardFile broadcast: " + shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getData());
        PTCustom.ShowNewAppVersionInAppStore(activity, "market://details?id=com.dratavia.ptgame",
                "A new version is out.", "Update", "Later");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the market intent is recorded as started.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Update started: " + shadowOf(activity).getNextStartedActivity().getData());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4294967296 bytes (4 GiB), and 1L << 30 is 1 GiB.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        System.out.println("GetPTPerformanceInfo: " + PTCustom.GetPTPerformanceInfo(activity));
        PTCustom.StartKeyboardAdjust(activity);
        System.out.println("StartKeyboardAdjust opened: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // On this docked P1A robot this logs the [0, 0, 150, 0][1, 0, 150, 0][1, 0, 150, 0]
        // command that onlyDockedPaibotRotates expects.
        activity.SetPaiBotAngleLeaveGame();
    }
}
