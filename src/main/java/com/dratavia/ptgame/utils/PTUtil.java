/*
 * Collects the device's total and available memory from ActivityManager and the processor count
 * from the runtime, and returns them as one JSON string.
 */
package com.dratavia.ptgame.utils;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PTUtil {

    /**
     * Returns the device's memory in bytes (totalMem, availMem) and its cpuCores as one JSON object.
     */
    public static String GetPTPerformanceInfo(Context context)
    {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        JSONObject info = new JSONObject();
        try {
            info.put("totalMem", memoryInfo.totalMem);
            info.put("availMem", memoryInfo.availMem);
            info.put("cpuCores", Runtime.getRuntime().availableProcessors());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
