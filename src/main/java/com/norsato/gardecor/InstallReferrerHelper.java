/*
 * Receives a broadcast whose "referrer" extra holds an &-separated list of key=value pairs and
 * stores the value of the "nbinvitecode" key, matched ignoring case, as one string in private
 * shared preferences. The static methods read and write that single stored value. The receiver
 * path saves only when nothing is stored yet, while saveInstallReferrer always overwrites.
 * getInstallReferrer returns an empty string until something has been saved.
 */
package com.norsato.gardecor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

// 處理預設安裝跳轉參數
public class InstallReferrerHelper extends BroadcastReceiver {
    private static String TAG = "InstallReferrerHelper";
    private static final String PREFS_NAME = "NorsatoInstallReferrerPrefs";
    private static final String REFERRER_KEY = "norsato_install_referrer";

    public void onReceive(Context context,Intent intent)
    {
        try {
            Log.d(TAG,"DeepLink .... receive");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.d(TAG,"DeepLink .... extras");
                String referrerUrl = bundle.getString("referrer");
                if (referrerUrl != null && referrerUrl != "") {
                    Log.d(TAG,"DeepLink .... referrer=" + referrerUrl);
                    // For example "utm_source=x&nbinvitecode=AB12" yields two pairs, and the
                    // second one leads to AB12 being saved.
                    String[] pairs = referrerUrl.split("&");
                    Log.d(TAG, "DeepLink .... pairs.length=" + pairs.length);
                    for (String pair : pairs)
                    {
                        String[] keyValue = pair.split("=");
                        Log.d(TAG,"DeepLink .... keyValue.length=" + keyValue.length);
                        // Pairs without '=' are skipped, as are pairs with a second '=' ("a=b=c"
                        // gives three parts). So is "k=", because split drops trailing empty
                        // strings and leaves one part.
                        if (keyValue.length == 2) {
                            Log.d(TAG, "DeepLink .... key=" + keyValue[0] + " value=" + keyValue[1]);
                            if (keyValue[0].equalsIgnoreCase("nbinvitecode")== true)
                            {
                                // Passing true keeps any stored code, so the first code saved
                                // wins, including over a later nbinvitecode pair in the same
                                // string.
                                saveInstallReferrerCheckExist(context, keyValue[1], true);
                                Log.d(TAG,"DeepLink .... save invitecode=" + keyValue[1]);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public static String getInstallReferrer(Context context)
    {
        Log.d(TAG,"DeepLink .... getInstallReferrer");
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The empty default stands for "nothing saved yet".
        String key = settings.getString(REFERRER_KEY, "");
        Log.d(TAG,"DeepLink .... key=" + key);
        return key;
    }

    public static void saveInstallReferrer(Context context, String key)
    {
        Log.d(TAG,"DeepLink .... saveInstallReferrer referrer=" + key);
        saveInstallReferrerCheckExist(context, key, false);
    }

    public static void saveInstallReferrerCheckExist(Context context, String key, boolean bExistCheck)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // contains looks only at whether the key is present. Even a stored empty string blocks a
        // checked save.
        if (settings.contains(REFERRER_KEY) && bExistCheck)
        {
            Log.d(TAG,"DeepLink .... save invitecode=" + key + " found same key, fault!");
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REFERRER_KEY, key);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new value.
        editor.apply();
        Log.d(TAG,"DeepLink .... save invitecode=" + key);
    }
}
