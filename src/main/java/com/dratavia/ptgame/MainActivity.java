/*
 * Hosts the Unity player and links it to the docking hardware and a child-login component.
 * onCreate decides once whether the motors may be driven, and both angle methods check that flag
 * before sending motor commands through the docking service. ShowPTAssist opens the child login on
 * the UI thread and passes this activity as the ChildUserInfo receiver, whose getUserInfo forwards
 * results to the Unity object "PTUGame". GetPTDeviceType and muteAudioFocus are static helpers
 * that need no instance.
 */
package com.dratavia.ptgame;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.os.putao.DockingManager;
import android.widget.TextView;

import com.dratavia.ptchildpassport.activity.ChildLoginActivity;
import com.dratavia.ptchildpassport.activity.ChildUserInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements ChildUserInfo {

    TextView login_tv;
    /**
     * Set only in onCreate and read by both angle methods; while it is false neither method
     * touches mDockingManager, so a missing docking service is never used through them.
     */
    private boolean hasRotatePower=false;//是否支持转身体
    DockingManager mDockingManager;
    private static MainActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        // getSystemService returns null for a service name the system does not provide, and that
        // case leaves rotation disabled.
        mDockingManager=(DockingManager)getSystemService("docking_service");
        if(mDockingManager==null)
        {
            hasRotatePower=false;
        }else
        {
            int DockingState=mDockingManager.getDockState();
            // Rotation needs both dock state 1 and a serial that GetPTDeviceType reports as
            // Paibot; for example, a docked device whose serial starts "P2B" is reported as
            // Paipad, so the flag stays false.
            if(DockingState==1)
            {
                String deviceType=GetPTDeviceType();
                if(deviceType.equals("Paibot"))
                {
                    hasRotatePower=true;
                }else
                {
                    //paipad 不支持旋转
                    hasRotatePower=false;
                }
            }else
            {
                //不在底座上停放也不支持旋转
                hasRotatePower=false;
            }
        }
        // The flag is settled before super.onCreate starts the Unity player, so it already has its
        // final value once the player is running.
        super.onCreate(savedInstanceState);
    }

    public void SetPaiBotAngleLeaveGame()
    {
        // Skips the motor command on devices without rotation support, including when no docking
        // service was found.
        if(!hasRotatePower)
        {
            return;
        }
        mDockingManager.setAllMotor(new int[]{0, 0, 150, 0}, new int[]{1, 0, 150, 0}, new int[]{1, 0, 150, 0});
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A device is recognised only when ro.bamboo.license is "dratavia", the serial starts with 'P',
     * and its third character is A, B or C. The second character then picks the type: "P1A…" gives
     * Paibot, "P2B…" gives Paipad, and "P3A…" gives unknown.
     */
    public static String GetPTDeviceType()
    {
        String sn=Build.SERIAL;
        String device_flag = SystemProperties.get("ro.bamboo.license");
        // The license check comes first, and the || short-circuits, so a license mismatch returns
        // before the serial is indexed at all.
        if (!device_flag.equals("dratavia") || sn.charAt(0) != 'P' ||
                (sn.charAt(2) != 'A'
                        && sn.charAt(2) != 'B' && sn.charAt(2) != 'C')) {
            return "unknown";
        }else
        {
            // Reached only for a matching license and serial pattern; any second character other
            // than '1' or '2' falls through to the final "unknown".
            char type = sn.charAt(1);
            if('2' == type){
                return "Paipad";
            }else if('1'== type){
                return "Paibot";
            }
        }
        return "unknown";
    }
    /**
     * The work is posted with runOnUiThread so the login component is set up on the UI thread
     * whatever thread calls this. The environment index is remapped before it is passed on, and
     * this activity is handed over twice, as the context and as the ChildUserInfo callback.
     */
    public void ShowPTAssist(final String gameid, final String deviceId, final String childSecretkey, final String qrcodePublicKey, final String qrcodeSecretKey, final boolean showbtn,final boolean showsuccess,final int enviroment) {

        runOnUiThread(new Runnable() {
            public void run() {
                // 0 -> 1, 1 -> 2, anything else -> 3
                int netenv;
                if(enviroment == 0)
                {
                    netenv = 1;
                }
                else if(enviroment == 1)
                {
                    netenv = 2;
                }
                else
                {
                    netenv = 3;
                }
                ChildLoginActivity.init(
                        MainActivity.this,
                        netenv,
                        deviceId, gameid, childSecretkey,
                        qrcodePublicKey, qrcodeSecretKey, showbtn, showsuccess, MainActivity.this);
            }
        });
    }


    /**
     * Implements ChildUserInfo, the role this activity is given in ShowPTAssist; a null result is
     * dropped, and any other string goes unchanged to AssistCallback on the Unity object PTUGame.
     */
    @Override
    public void getUserInfo(String userInfo) {
        if(userInfo != null) {
            UnityPlayer.UnitySendMessage("PTUGame", "AssistCallback", userInfo);
        }
    }
    /**
     * Returns whether the focus request or abandon was granted. A null context, a platform older
     * than FROYO, or any exception from AudioManager all give false.
     */
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return false;
        } else {
            boolean granted = false;
            try {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (bMute) {

                    // These values are tried as the duration hint in this order, stopping at the
                    // first grant; for example, if the first is refused and the second granted,
                    // the loop stops at the second and returns true, while four refusals leave
                    // granted false.
                    int[] types = {
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                            AudioManager.AUDIOFOCUS_LOSS,
                            AudioManager.AUDIOFOCUS_GAIN
                    };
                    int result = 0;
                    for (int type : types) {
                        result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, type);
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            granted = true;
                            break;
                        } else {
                            granted = false;
                        }
                    }
                } else {
                    int result = am.abandonAudioFocus(null);
                    granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return granted;

        }
    }

    /**
     * Returns at once, because all motor work runs on a new thread after a one-second pause. If
     * the first angle value is 3 or more, one command is sent and a second thread polls for the
     * follow-up; otherwise a single other command is sent directly.
     */
    public void SetPaiBotAngleForGame(){
        if (!hasRotatePower) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only logged, so the motor sequence still goes ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int[] motorAngle = mDockingManager.getMotorAngle();

                if(motorAngle[0]>=3){
                    mDockingManager.setAllMotor(new int[] {1, 0, 150, 0}, new int[]{0, 0, 0, 0}, new int[] {0, 0, 150, 0});
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long starttime = System.currentTimeMillis();
                            // Polls every 100 ms until status element 0 is 1 and the first angle
                            // is at most 3, which sends the follow-up command. After more than
                            // 5000 ms it gives up without sending it; for example, a check at 5100
                            // ms exits.
                            while (true) {
                                int[] RunStatus = mDockingManager.getMotorStatus();
                                int[] motorAngle = mDockingManager.getMotorAngle();
                                if (RunStatus[0] == 1&&motorAngle[0]<=3) {
                                    mDockingManager.setAllMotor(new int[]{0, 0, 150, 0}, new int[]{1, 0, 100, 90}, new int[]{1, 0, 150, 0});
                                    break;
                                }
                                long endtime = System.currentTimeMillis();
                                if ((endtime - starttime) > 5000) {
                                    break;
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }else{
                    mDockingManager.setAllMotor(new int[] {0, 0, 150, 0}, new int[]{1, 0, 150, 90}, new int[] {1, 0, 150, 0});
                }

            }
        }).start();
    }
}
