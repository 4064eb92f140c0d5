/*
 * Opens the notice boards through NoticeManager as other screens would, captures the intent that
 * call starts and builds a NoticeBoardActivity from it, so each board gets the real launch extras.
 * The tests then inspect the board's WebView: the URL it loaded, its client's error and link
 * handling, and the cookie LanLinkUtil sets. find returns the first view of the asked type in a
 * depth-first walk, so the tests rely on the first WebView, TextView and Button found being the
 * ones meant.
 */
package jp.quatenex.common.android.notice.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import jp.quatenex.common.android.notice.notification.view.WebViewErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import unnamed.LanLinkUtil;
import unnamed.LineNotice;
import unnamed.NoticeManager;

/**
 * Boards opened the way the settings and camera screens open them: the page URL on the notice
 * server, the error view, link routing and the user-info cookie.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeBoardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears recorded starts first so that the next started activity is the one the opener caused,
     * and fails unless that start is a board.
     */
    private NoticeBoardActivity open(Runnable opener) {
        shadowOf(app).clearNextStartedActivities();
        opener.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeBoardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup().get();
    }

    /**
     * Returns view itself when it already has the type; returns null when no view in the subtree
     * does.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void termsOpenTheirPageOnTheNoticeServer() {
        NoticeBoardActivity board = open(NoticeManager::showTermsOfService);
        String url = shadowOf(find(board.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();

        // Terms load a document page whose path and documentId both carry the terms id, with the
        // language as the first query value; the first TextView is the board's title.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/YOUR_APP_ID/android/Foodie_Snow_Terms/sp?lang="));
        assertTrue(url, url.endsWith("&documentId=Foodie_Snow_Terms"));
        assertEquals("Terms of Use", find(board.getWindow().getDecorView(), TextView.class).getText().toString());
    }

    @Test
    public void helpOpensTheBoardListWithItsPaging() {
        NoticeBoardActivity board = open(NoticeManager::showHelp);
        String url = shadowOf(find(board.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();

        assertTrue(url, url.startsWith("http://127.0.0.1:18080/YOUR_APP_ID/android/sp?lang="));
        // Help loads the list page instead, which must carry the size and newTerm query values.
        assertTrue(url, url.contains("&size=20&newTerm=30"));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndReloadHidesIt() {
        NoticeBoardActivity board = open(NoticeManager::showPrivacyPolicy);
        WebView web = find(board.getWindow().getDecorView(), WebView.class);
        WebViewErrorView error = find(board.getWindow().getDecorView(), WebViewErrorView.class);
        assertEquals(View.GONE, error.getVisibility());

        // Calls the client's error callback directly, as a refused connection would; the error
        // view must appear and its button must hide it again.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:18080/x");
        assertEquals(View.VISIBLE, error.getVisibility());
        find(error, Button.class).performClick();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void linksAreRoutedByScheme() {
        AtomicReference<String> appLink = new AtomicReference<>();
        NoticeBoardActivity board = open(NoticeManager::showHelp);
        LineNotice.setAppLinkListener(appLink::set);
        WebView web = find(board.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/help/page"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "LAN://browser?https://example.org/guide"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/guide", browser.getDataString());
        client.shouldOverrideUrlLoading(web, "LAN://camera?mode=food");
        assertEquals("LAN://camera?mode=food", appLink.get());
        client.shouldOverrideUrlLoading(web, "LAN://close");
        assertTrue(board.isFinishing());
    }

    @Test
    public void theUserInfoCookieGoesOnlyToAnHttpsBoardHost() {
        NoticeBoardActivity board = open(NoticeManager::showHelp);
        WebView web = find(board.getWindow().getDecorView(), WebView.class);

        // Over plain http the user-info page is not loaded, so the last loaded URL stays the
        // board's own; over https it loads.
        LanLinkUtil.loadUrlWithCookie(web, "http://127.0.0.1:18080/userinfo");
        assertFalse(shadowOf(web).getLastLoadedUrl().endsWith("/userinfo"));
        LanLinkUtil.loadUrlWithCookie(web, "https://127.0.0.1:18080/userinfo");
        assertEquals("https://127.0.0.1:18080/userinfo", shadowOf(web).getLastLoadedUrl());
        // Cookies are kept per host, not per port, so the cookie is read for the host without port
        // 18080 and must start with the expected LANUSERINFO value.
        String cookie = CookieManager.getInstance().getCookie("https://127.0.0.1/");
        assertTrue(cookie, cookie.startsWith("LANUSERINFO=moduleVer%3A1.2.0%2CappId%3AYOUR_APP_ID"));
    }
}
