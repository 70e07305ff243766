// Stand-in for the child sign-in SDK, a sign-in service that is not rebuilt here: init logs the
// environment, device and game under the tag "ChildLogin". Nobody signs in, so it calls nothing back.
package com.dratavia.ptchildpassport.activity;

import android.app.Activity;
import android.util.Log;

public class ChildLoginActivity {

    public static void init(Activity activity, int netEnv, String deviceId, String gameId, String childSecretKey,
                            String qrcodePublicKey, String qrcodeSecretKey, boolean showBtn, boolean showSuccess,
                            ChildUserInfo callback) {
        Log.i("ChildLogin", netEnv + " " + deviceId + " " + gameId);
    }
}
