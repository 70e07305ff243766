/*
 * Robolectric tests that launch MainActivity through StartExample.launch and check what each entry
 * point does. Results come from log lines written under the "DockingManager", "ChildLogin" and
 * "Unity" tags, and from Robolectric shadows that record dialogs, started activities, broadcasts
 * and media scans. Device type and motor behaviour depend on the serial, the license property and
 * the docking service installed before launch. Motor commands arrive from a background thread, so
 * those tests poll the log with awaitLogs before asserting.
 */
package com.dratavia.ptgame;

import static com.dratavia.ptgame.StartExample.awaitLogs;
import static com.dratavia.ptgame.StartExample.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.putao.DockingManager;
import android.view.WindowManager;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps only the message text of each entry for the tag, in logged order, so assertions
     * compare plain strings.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Sets both inputs just before each call; the assertions below show the result follows the
     * serial and license in force at that moment.
     */
    private static String deviceType(String license, String serial) {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        SystemProperties.set("ro.bamboo.license", license);
        return MainActivity.GetPTDeviceType();
    }

    /**
     * Motor angle and status keep their all-zero defaults, so a test sets them only when it needs
     * other values.
     */
    private static DockingManager dock(int state) {
        DockingManager dock = new DockingManager();
        dock.dockState = state;
        return dock;
    }

    @Test
    public void deviceTypeFollowsLicenseAndSerial() {
        // Only the "dratavia" license with serials beginning P1A or P2B is recognised; another
        // license, a first letter other than P, and the P1D and P3C prefixes all give "unknown".
        assertEquals("Paibot", deviceType("dratavia", "P1A00001"));
        assertEquals("Paipad", deviceType("dratavia", "P2B00001"));
        assertEquals("unknown", deviceType("other", "P1A00001"));
        assertEquals("unknown", deviceType("dratavia", "Q1A00001"));
        assertEquals("unknown", deviceType("dratavia", "P1D00001"));
        assertEquals("unknown", deviceType("dratavia", "P3C00001"));
    }

    @Test
    public void onlyDockedPaibotRotates() {
        launch("P1A00001", dock(1)).SetPaiBotAngleLeaveGame();
        // Only the docked P1A robot sends a command; setAllMotor logs its three four-element
        // arrays as one line.
        assertEquals(Arrays.asList("[0, 0, 150, 0][1, 0, 150, 0][1, 0, 150, 0]"), logs("DockingManager"));
        launch("P2B00001", dock(1)).SetPaiBotAngleLeaveGame();
        launch("P1A00001", dock(0)).SetPaiBotAngleLeaveGame();
        launch("P1A00001", null).SetPaiBotAngleLeaveGame();
        // The Paipad serial, dock state 0 and the absent docking service add nothing, so the count
        // stays at one.
        assertEquals(1, logs("DockingManager").size());
    }

    @Test
    public void angleForGameSendsOneCommandBelowThree() throws InterruptedException {
        DockingManager dock = dock(1);
        dock.motorAngle = new int[]{2, 0, 0, 0};
        launch("P1A00001", dock).SetPaiBotAngleForGame();
        // The command is sent from a background thread, so wait up to 5 s for it before asserting.
        awaitLogs("DockingManager", 1);
        assertEquals(Arrays.asList("[0, 0, 150, 0][1, 0, 150, 90][1, 0, 150, 0]"), logs("DockingManager"));
    }

    @Test
    public void angleForGameSendsSecondCommandOnceMotorIsBack() throws InterruptedException {
        DockingManager dock = dock(1);
        dock.motorAngle = new int[]{40, 0, 0, 0};
        launch("P1A00001", dock).SetPaiBotAngleForGame();
        awaitLogs("DockingManager", 1);
        // At angle 40 the first command differs from the small-angle case and has an all-zero
        // middle array.
        assertEquals(Arrays.asList("[1, 0, 150, 0][0, 0, 0, 0][0, 0, 150, 0]"), logs("DockingManager"));
        // The fields are volatile, so the background thread sees angle 3 and status 1, and the
        // second command follows, with 100 and 90 in the middle array.
        dock.motorAngle = new int[]{3, 0, 0, 0};
        dock.motorStatus = new int[]{1, 0, 0, 0};
        awaitLogs("DockingManager", 2);
        assertEquals("[0, 0, 150, 0][1, 0, 100, 90][1, 0, 150, 0]", logs("DockingManager").get(1));
    }

    @Test
    public void assistMapsEnvironment() {
        MainActivity activity = launch("P1A00001", null);
        for (int enviroment : new int[]{0, 1, 7}) {
            activity.ShowPTAssist("game01", "P1A00001", "s", "p", "q", true, false, enviroment);
        }
        // Environments 0, 1 and 7 reach the sign-in init as 1, 2 and 3, logged before the device
        // id and the game id.
        assertEquals(Arrays.asList("1 P1A00001 game01", "2 P1A00001 game01", "3 P1A00001 game01"), logs("ChildLogin"));
    }

    @Test
    public void userInfoReachesGameUnlessNull() {
        MainActivity activity = launch("P1A00001", null);
        activity.getUserInfo(null);
        activity.getUserInfo("{\"child\":\"Ann\"}");
        // The null call sends nothing; the JSON text reaches PTUGame's AssistCallback unchanged.
        assertEquals(Arrays.asList("PTUGame AssistCallback {\"child\":\"Ann\"}"), logs("Unity"));
    }

    @Test
    public void muteAudioFocus() {
        Activity activity = launch("P1A00001", null);
        // Returns false with no context, and true with an activity both when muting and when
        // unmuting.
        assertFalse(MainActivity.muteAudioFocus(null, true));
        assertTrue(MainActivity.muteAudioFocus(activity, true));
        assertTrue(MainActivity.muteAudioFocus(activity, false));
    }

    /**
     * Idling the main looper runs the work the click posted, so a started activity is recorded
     * before it is read; null means none started.
     */
    private static Intent clickUpdate(Activity activity, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void updateDialogs() {
        Activity activity = launch("P1A00001", null);
        String url = "market://details?id=com.dratavia.ptgame";
        PTCustom.ShowNewAppVersionInAppStore(activity, url, "New version", "Update", "Later");
        Intent view = clickUpdate(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        PTCustom.ShowNewAppVersionInAppStore(activity, url, "New version", "Update", "Later");
        assertNull(clickUpdate(activity, AlertDialog.BUTTON_NEGATIVE));
        PTCustom.ShowNewAppVersionInAppStoreForceUpdate(activity, url, "New version", "OK");
        assertEquals(url, clickUpdate(activity, AlertDialog.BUTTON_POSITIVE).getDataString());
        // Each click is reported to PTUGame in order: select on the positive button, cancel on the
        // negative, and select again on the force-update button.
        assertEquals(Arrays.asList("PTUGame SelectUpdateApp ", "PTUGame CancleUpdateApp ", "PTUGame SelectUpdateApp "), logs("Unity"));
    }

    @Test
    public void versionFromManifest() {
        Activity activity = launch("P1A00001", null);
        assertEquals(1, PTCustom.GetAppVersionCode(activity));
        assertEquals("1.0", PTCustom.GetAppVersionName(activity));
    }

    /**
     * A true flag only broadcasts the file; false also hands the path to MediaScannerConnection.
     */
    @Test
    public void scanAlwaysBroadcastsAndScansOnlyNonPathFiles() {
        Activity activity = launch("P1A00001", null);
        PTCustom.ScanSDCardFile("/sdcard/a.png", activity, true);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        PTCustom.ScanSDCardFile("/sdcard/b.png", activity, false);
        assertEquals("[/sdcard/b.png]", ShadowMediaScannerConnection.getSavedPaths().toString());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Both calls broadcast a file: URI, in call order.
        assertEquals("file:///sdcard/a.png", broadcasts.get(0).getDataString());
        assertEquals("file:///sdcard/b.png", broadcasts.get(1).getDataString());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(1).getAction());
    }

    @Test
    public void performanceInfo() throws Exception {
        Activity activity = launch("P1A00001", null);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The memory figures seeded into the ActivityManager shadow come back unchanged, and
        // cpuCores matches the host JVM's processor count.
        JSONObject info = new JSONObject(PTCustom.GetPTPerformanceInfo(activity));
        assertEquals(4000, info.getLong("totalMem"));
        assertEquals(1000, info.getLong("availMem"));
        assertEquals(Runtime.getRuntime().availableProcessors(), info.getInt("cpuCores"));
    }

    @Test
    public void keyboardAdjustShowsFocusedField() {
        Activity activity = launch("P1A00001", null);
        PTCustom.StartKeyboardAdjust(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PTKeyboardAdjust.class.getName(), started.getComponent().getClassName());
        // Building the started intent shows the focused EditText and the adjustResize and
        // stateVisible soft-input mode.
        Activity screen = Robolectric.buildActivity(PTKeyboardAdjust.class, started).setup().get();
        assertTrue(screen.getWindow().getCurrentFocus() instanceof EditText);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                screen.getWindow().getAttributes().softInputMode);
    }
}
