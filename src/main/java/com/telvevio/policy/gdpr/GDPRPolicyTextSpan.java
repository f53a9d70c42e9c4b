/*
 * Styles tagged link text and opens the matching page when it is tapped. The tag given to the
 * constructor picks the action: policy and terms pages are chosen by region through
 * GDPRController, while the ad-choice and app-choice tags each open one fixed address. Pages open
 * either in the in-app WebViewActivity or through an ACTION_VIEW intent, depending on a
 * GDPRController flag. Default addresses are static fields that each construction may overwrite
 * from string resources.
 */
package com.telvevio.policy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.telvevio.base.util.webview.ui.WebViewActivity;
import com.telvevio.commondialog.R;

public class GDPRPolicyTextSpan extends ClickableSpan {
    public static final String TAG_AD = "ad";
    public static final String TAG_POLICY = "policy";
    public static final String TAG_TERMS = "terms";

    public static final String TAG_APP_CHOICE = "app_choice";

    /**
     * One of the TAG_ constants; any other non-null value gets default styling and does nothing on
     * click.
     */
    private String mClickString;
    private Context mContext;

    /**
     * These fields are static, so a value loaded from resources by one span replaces the default
     * for every span in the process.
     */
    private static String URL_POLICY_CN = "https://www.app-vendor.example/policy.html";
    private static String URL_TERMS_CN = "https://www.app-vendor.example/service.html";

    private static String URL_POLICY_EU = "https://www.app-vendor.example/policy.html";
    private static String URL_POLICY_NOT_EU = "https://www.app-vendor.example/policy.html";

    private static String URL_TERMS_EU = "https://www.app-vendor.example/service.html";
    private static String URL_TERMS_NOT_EU = "https://www.app-vendor.example/service.html";

    private static String URL_AD_CHOICE = "https://www.app-vendor.example/advchoices.html";

    private static String URL_APP_CHOICE = "https://youradchoices.com/appchoices";

    public GDPRPolicyTextSpan(Context context, String clickString) {
        this.mContext = context;
        this.mClickString = clickString;
        initString(context);
    }

    /**
     * Each resource overrides its default only when non-empty, so an empty string resource keeps
     * the built-in address.
     */
    private void initString(Context context) {
        String URL_POLICY_CN = context.getString(R.string.GDPR_URL_POLICY_CN);
        if (!TextUtils.isEmpty(URL_POLICY_CN)) {
            this.URL_POLICY_CN = URL_POLICY_CN;
        }
        String URL_TERMS_CN = context.getString(R.string.GDPR_URL_TERMS_CN);
        if (!TextUtils.isEmpty(URL_TERMS_CN)) {
            this.URL_TERMS_CN = URL_TERMS_CN;
        }
        String URL_POLICY_EU = context.getString(R.string.GDPR_URL_POLICY_EU);
        if (!TextUtils.isEmpty(URL_POLICY_EU)) {
            this.URL_POLICY_EU = URL_POLICY_EU;
        }
        String URL_TERMS_EU = context.getString(R.string.GDPR_URL_TERMS_EU);
        if (!TextUtils.isEmpty(URL_TERMS_EU)) {
            this.URL_TERMS_EU = URL_TERMS_EU;
        }
        String URL_POLICY_NOT_EU = context.getString(R.string.GDPR_URL_POLICY_NOT_EU);
        if (!TextUtils.isEmpty(URL_POLICY_NOT_EU)) {
            this.URL_POLICY_NOT_EU = URL_POLICY_NOT_EU;
        }
        String URL_TERMS_NOT_EU = context.getString(R.string.GDPR_URL_TERMS_NOT_EU);
        if (!TextUtils.isEmpty(URL_TERMS_NOT_EU)) {
            this.URL_TERMS_NOT_EU = URL_TERMS_NOT_EU;
        }
        String URL_AD_CHOICE = context.getString(R.string.GDPR_URL_AD_CHOICE);
        if (!TextUtils.isEmpty(URL_AD_CHOICE)) {
            this.URL_AD_CHOICE = URL_AD_CHOICE;
        }
        String URL_APP_CHOICE = context.getString(R.string.GDPR_URL_APP_CHOICE);
        if (!TextUtils.isEmpty(URL_APP_CHOICE)) {
            this.URL_APP_CHOICE = URL_APP_CHOICE;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super applies the standard link look first; the listed tags then switch to the dialog
        // click color, italic and underline.
        super.updateDrawState(ds);

        switch (mClickString) {
            case TAG_POLICY:
            case TAG_TERMS:
            case TAG_AD:
            case TAG_APP_CHOICE:
                ds.setColor(mContext.getResources().getColor(R.color.gdpr_dialog_click_text));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)); // italic
                ds.setUnderlineText(true);
                break;
        }

    }

    @Override
    public void onClick(View widget) {
        switch (mClickString) {
            case TAG_POLICY:
                openUrl(getPolicyUrl());
                break;
            case TAG_TERMS:
                openUrl(getTermsUrl());
                break;
            case TAG_AD:
                openUrl(URL_AD_CHOICE);
                break;
            case TAG_APP_CHOICE:
                openUrl(URL_APP_CHOICE);
                break;
        }
    }

    public void openUrl(String uriString) {
        // Opens in the in-app WebView when the controller flag is set; otherwise the system picks
        // an app able to view the address.
        if (GDPRController.isOpenUrlInWebview()){
            Log.d("gdpr","openUrl uriString: " + uriString);
            WebViewActivity.StartWebViewActivity(mContext, uriString, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            startActivity(mContext, intent);
        }
    }

    /**
     * Returns true when the launch call returns normally and false on any exception, such as no
     * activity handling the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        boolean status = false;
        try {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, since there is no existing task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            status = true;
        } catch (Exception e) {
            status = false;
        }
        return status;
    }

    /**
     * The GDPR check runs first, so a region that also counts as CN gets the EU address. CN comes
     * next, and every other region falls to the non-EU address.
     */
    private String getPolicyUrl() {
        if (GDPRController.checkIsGDPREnforcedCountry(mContext)) {
            return URL_POLICY_EU;
        } else if (GDPRController.checkIsCN(mContext)) {
            return URL_POLICY_CN;
        }
        return URL_POLICY_NOT_EU;
    }

    /**
     * Uses the same region order as getPolicyUrl, applied to the terms addresses.
     */
    private String getTermsUrl() {
        if (GDPRController.checkIsGDPREnforcedCountry(mContext)) {
            return URL_TERMS_EU;
        } else if (GDPRController.checkIsCN(mContext)) {
            return URL_TERMS_CN;
        }
        return URL_TERMS_NOT_EU;
    }
}
