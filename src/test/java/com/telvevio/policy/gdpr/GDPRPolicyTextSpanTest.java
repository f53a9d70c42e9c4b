/*
 * Checks region detection in GDPRController and the clickable GDPRPolicyTextSpan links. A TextView
 * gets one span per tag, and the tests tap a span directly, then read either the intent the
 * application started or the draw state the span set. The static webview flag decides between an
 * ACTION_VIEW intent and WebViewActivity.
 */
package com.telvevio.policy.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvevio.base.util.webview.ui.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRPolicyTextSpanTest {
    /**
     * Order matters: span(view, 0) is taken to be the TAG_POLICY span, the first one set.
     */
    private static final String[] TAGS = {GDPRPolicyTextSpan.TAG_POLICY, GDPRPolicyTextSpan.TAG_TERMS,
            GDPRPolicyTextSpan.TAG_AD, GDPRPolicyTextSpan.TAG_APP_CHOICE};
    /**
     * Expected for TAG_POLICY on both the browser route and the WebView route.
     */
    private static final String POLICY_URL = "https://www.app-vendor.example/policy.html";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The flag is static, so it is reset after each test to keep the default browser route for
        // the others.
        GDPRController.setOpenUrlInWebview(false);
    }

    private TextView linkText() {
        SpannableStringBuilder text = new SpannableStringBuilder("Read our ");
        for (String tag : TAGS) {
            int start = text.length();
            text.append(tag);
            // Each span covers only its tag word; for example, the first runs from index 9, the
            // length of "Read our ", to 9 plus the tag's length. The trailing space lies outside
            // every span.
            text.setSpan(new GDPRPolicyTextSpan(app, tag), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(' ');
        }
        TextView view = new TextView(app);
        view.setText(text);
        // Set up the way a real link text would be, though the tests still call onClick
        // themselves.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private static GDPRPolicyTextSpan span(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        GDPRPolicyTextSpan[] spans = text.getSpans(0, text.length(), GDPRPolicyTextSpan.class);
        return spans[index];
    }

    @Test
    public void regionComesFromLocaleCountry() {
        // The qualifiers set the locale whose country GDPRController upper-cases and checks. DE is
        // in its set, CN matches only checkIsCN, and US matches neither.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertTrue(GDPRController.checkIsGDPREnforcedCountry(app));
        assertFalse(GDPRController.checkIsCN(app));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertFalse(GDPRController.checkIsGDPREnforcedCountry(app));
        assertTrue(GDPRController.checkIsCN(app));
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertFalse(GDPRController.checkIsGDPREnforcedCountry(app));
        assertFalse(GDPRController.checkIsCN(app));
    }

    @Test
    public void tapOpensPolicyByActionView() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        TextView view = linkText();
        span(view, 0).onClick(view);
        // Reads the next activity start recorded on the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(POLICY_URL, started.getDataString());
    }

    @Test
    public void tapWithWebviewFlagLoadsPolicyInWebViewActivity() {
        GDPRController.setOpenUrlInWebview(true);
        TextView view = linkText();
        span(view, 0).onClick(view);
        Intent started = shadowOf(app).getNextStartedActivity();
        // With the flag set, the span targets WebViewActivity by explicit component.
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity from the started intent runs onCreate, which loads the url from
        // EXTRA_URL.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // setContentView makes the WebView the only child of the content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(POLICY_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void taggedPartsAreDrawnAsClickableLinks() {
        TextView view = linkText();
        for (int i = 0; i < TAGS.length; i++) {
            TextPaint paint = new TextPaint();
            span(view, i).updateDrawState(paint);
            // Every tag gets the same style: opaque color 0xFF1565C0, underline and italic.
            assertEquals(0xFF1565C0, paint.getColor());
            assertTrue(paint.isUnderlineText());
            assertEquals(Typeface.ITALIC, paint.getTypeface().getStyle());
        }
    }
}
