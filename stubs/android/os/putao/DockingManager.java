// Stand-in for the robot's docking service, a device: it holds the dock state, motor angles and
// motor status that the host side sets, returns them, and logs each motor command under the tag
// "DockingManager".
package android.os.putao;

import android.util.Log;

import java.util.Arrays;

public class DockingManager {

    public volatile int dockState;
    public volatile int[] motorAngle = {0, 0, 0, 0};
    public volatile int[] motorStatus = {0, 0, 0, 0};

    public int getDockState() {
        return dockState;
    }

    public int[] getMotorAngle() {
        return motorAngle;
    }

    public int[] getMotorStatus() {
        return motorStatus;
    }

    public void setAllMotor(int[] first, int[] second, int[] third) {
        Log.i("DockingManager", Arrays.toString(first) + Arrays.toString(second) + Arrays.toString(third));
    }
}
