/*
 * Robolectric test that opens the web page screen four ways and checks each page's title and the
 * text its URL serves. Two intents come from WebViewActivity.actionStar with types 1 and 2. The
 * other two come from taps on the mine tab of the main screen after signing in. The page helper
 * reads the last URL the shadow web view loaded and fetches it with a plain URL stream, so the
 * content check needs that URL to be reachable from the test.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.WebViewActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pages (WebViewActivity): agreement and privacy by type; customer service and other pages by URL and title. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobTest extends JobTest {
    /** Opens the page as the system would, checks its title, and returns what its web view fetches. */
    private String page(Intent intent, String title) throws Exception {
        WebViewActivity a = open(WebViewActivity.class, intent);
        assertEquals(title, ((TextView) a.findViewById(R.id._barTitle)).getText().toString());
        // getLastLoadedUrl gives the URL the activity handed to its web view while it was opened.
        String url = shadowOf((WebView) a.findViewById(R.id.webVi_message_details)).getLastLoadedUrl();
        // The stream is read whole and decoded as UTF-8. Try-with-resources closes it even when
        // the read throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Intent byType(int type) {
        // A bare activity serves only as the caller of actionStar. The intent it would start is
        // then taken back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.actionStar(host, type);
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent from(MainActivity main, int id) {
        // The intent is captured from the main screen rather than started, so page opens it by
        // hand.
        tap(main, id);
        return waitForStart(main);
    }

    @Test
    public void articlesByTypeAndPagesByUrl() throws Exception {
        assertTrue(page(byType(1), "用户协议").contains("注册即表示你同意遵守平台规则"));
        assertTrue(page(byType(2), "隐私政策").contains("不会向第三方出售你的个人信息"));

        new TestUser("1").signIn();
        MainActivity main = MineUi.mineTab(open(MainActivity.class, null));
        assertTrue(page(from(main, R.id.tv_service), "联系客服").contains("客服微信"));
        assertTrue(page(from(main, R.id.tv_partner), "招商申请入驻").contains("欢迎合作伙伴入驻"));
    }
}
