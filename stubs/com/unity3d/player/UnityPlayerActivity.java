// Stand-in for Unity's UnityPlayerActivity: the engine that hosts this code is not rebuilt here.
// It is a plain Activity, so that MainActivity can be launched and its methods run.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
