/*
 * Asks the Google Play Install Referrer service for the install referrer string and parses it with
 * the same &-and-= rules as the broadcast receiver. Any nbinvitecode value is passed to
 * InstallReferrerHelper.saveInstallReferrerCheckExist with the existence check on, so a code
 * already stored by either path is kept. startConnection returns at once; the result arrives later
 * in the listener callback. That callback handles the response code and then closes the client.
 */
package com.norsato.referrer;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.norsato.gardecor.InstallReferrerHelper;

// 處理google提供api的安裝跳轉參數
public class InstallReferrerApiHelper {

    private static final String PREFS_NAME = "NorsatoInstallReferrerPrefs";
    private static final String REFERRER_KEY = "norsato_install_referrer";

    private static final String TAG = "InstallReferrerApiHelper";

    public static void startConnection(Context context)
    {
        // The client is a local that the anonymous listener captures, so each call opens its own
        // connection and closes it in the callback.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {
                        try {
                            // Failures while reading the referrer go to the catch below. They are
                            // only logged, and control still reaches endConnection.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            Log.d(TAG,"InstallReferrerHelper .... referrerUrl=" + referrerUrl);
                            String[] pairs = referrerUrl.split("&");
                            Log.d(TAG, "InstallReferrerHelper .... pairs.length=" + pairs.length);
                            for (String pair : pairs)
                            {
                                String[] keyValue = pair.split("=");
                                Log.d(TAG,"InstallReferrerHelper .... keyValue.length=" + keyValue.length);
                                // Only well-formed key=value pairs are considered. "k=" and
                                // "a=b=c" are skipped, just as in the broadcast receiver.
                                if (keyValue.length == 2) {
                                    Log.d(TAG, "InstallReferrerHelper .... key=" + keyValue[0] + " value=" + keyValue[1]);
                                    if (keyValue[0].equalsIgnoreCase("nbinvitecode")== true)
                                    {
                                        // The existence check means a code already saved by the
                                        // broadcast receiver, or by an earlier run of this
                                        // callback, is not replaced.
                                        InstallReferrerHelper.saveInstallReferrerCheckExist(context, keyValue[1], true);
                                        Log.d(TAG,"InstallReferrerHelper .... save invitecode=" + keyValue[1]);
                                    }
                                }
                            }

                            Log.d(TAG, "InstallReferrerHelper success");
                        }
                        catch(Exception e)
                        {
                            Log.e(TAG, "InstallReferrerHelper .... exception" + e.getMessage());
                        }

                        // Connection established.
                        break;
                    }
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED :{
                        Log.d(TAG, "InstallReferrerHelper .... service unused");
                        // API not available on the current Play Store app.
                        break;
                    }
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE :{
                        Log.d(TAG, "InstallReferrerHelper .... api not support");
                        // Connection could not be established.
                        break;
                    }
                    // Every other response code is only logged, and the client is then closed like
                    // in the other cases.
                    default :{
                        Log.d(TAG, "InstallReferrerHelper .... connect fault");
                        break;
                    }
                }


                // This runs after every response code, so the connection is released once the
                // setup result is handled. Fetching again needs a new startConnection call.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect is only logged. No reconnect is attempted here.
                Log.d(TAG,"InstallReferrerHelper .... Disconnected");
            }
        });
    }
}
