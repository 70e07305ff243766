/*
 * Static helpers called from the game with an Activity or Context. Both update prompts build and
 * show an AlertDialog on the UI thread and tell the Unity object "PTUGame" which button was chosen
 * before any store page is opened. The package version lookups fall back to fixed defaults when
 * the lookup fails. The remaining helpers hand work to the platform media scanner, start another
 * activity, or delegate to PTUtil.
 */
package com.dratavia.ptgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dratavia.ptgame.utils.PTUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PTCustom {


    /**
     * context must be an Activity, because it is cast for runOnUiThread. The confirm button sends
     * SelectUpdateApp and then opens url with ACTION_VIEW, while the cancel button only sends
     * CancleUpdateApp.
     */
    public static void ShowNewAppVersionInAppStore(final Context context,
                                               final String url,final String content,final String confirm,final String cancle) {
        ((Activity) context).runOnUiThread(new Runnable() // UI线程
        {
            public void run() {
                Dialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(content)
                        .setPositiveButton(confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // The message is sent before the view intent is built and
                                        // started, so Unity hears of the choice first.
                                        UnityPlayer.UnitySendMessage("PTUGame", "SelectUpdateApp", "");
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(
                                                Intent.ACTION_VIEW,uri);
                                        context.startActivity(it);


                                    }
                                })
                        .setNegativeButton(cancle,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {


                                        UnityPlayer.UnitySendMessage("PTUGame", "CancleUpdateApp", "");

                                    }
                                }).create();
                alertDialog.show();
            }
        });
    }

    /**
     * Only a positive button is set, so SelectUpdateApp is the only message this dialog can send.
     * Its click opens url the same way as the optional prompt.
     */
    public static void ShowNewAppVersionInAppStoreForceUpdate(final Context context,final String url,final String content,final String Oktips) {
        ((Activity) context).runOnUiThread(new Runnable() // UI线程
        {
            public void run() {
                Dialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(content)
                        .setPositiveButton(Oktips,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        UnityPlayer.UnitySendMessage("PTUGame", "SelectUpdateApp", "");
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(
                                                Intent.ACTION_VIEW,uri);
                                        context.startActivity(it);


                                    }
                                }).create();
                alertDialog.show();
            }
        });
    }





    /**
     * Returns the versionCode of this app's own package, or 0 when the lookup throws
     * NameNotFoundException.
     */
    public static int GetAppVersionCode(Context context)
    {
        int versionCode=0;
        try {
            // ---get the package info---
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();


        }
        return  versionCode;
    }
    /**
     * "1.0.0" is returned only when the lookup throws NameNotFoundException; a successful lookup
     * returns pinfo.versionName as it is.
     */
    public static String GetAppVersionName(Context context)
    {

        String versionName="1.0.0";
        try {
            // ---get the package info---
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  versionName;
    }

    /**
     * Always broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the path. Only when isPathFile is false
     * does it also ask MediaScannerConnection to scan the absolute path, with no MIME type and no
     * completion callback.
     */
    public static void ScanSDCardFile(String filePath,Context context,boolean isPathFile)
    {
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        scannerIntent.setData(contentUri);
        context.sendBroadcast(scannerIntent);

        if(!isPathFile)
        {
            MediaScannerConnection.scanFile(context,
                    new String[] { new File(filePath).getAbsolutePath() }, null,
                    null);
            System.out.print("Call AOSToolActivity Success!!!!!!!!");
        }

    }

    /**
     * Starts PTKeyboardAdjust with an explicit intent from the given activity.
     */
    public static void StartKeyboardAdjust(Activity rootActivity)
    {
        Intent intent=new Intent(rootActivity, PTKeyboardAdjust.class);
        rootActivity.startActivity(intent);
    }

    /**
     * Pass-through to PTUtil, where the content of the returned string is decided.
     */
    public static String GetPTPerformanceInfo(Context context)
    {
        return PTUtil.GetPTPerformanceInfo( context);
    }

}
