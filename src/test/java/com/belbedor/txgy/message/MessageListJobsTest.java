/*
 * Drives the messages tab of MainActivity under Robolectric against the test server. relayText
 * makes one test user send another a chat text through the server, messagesTab signs a user in and
 * opens the tab, and texts reads back what a row or screen shows. The first test checks
 * conversation order, the unlock dialog into ChatActivity, the diamond score afterwards, and the
 * service and system rows. The second checks the unread-notice badge, its clearing after
 * SystemMessageActivity, and the system-message page. Replies arrive asynchronously, so every
 * check on list content first goes through waitFor.
 */
package com.belbedor.txgy.message;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.login.WebViewActivity;
import com.belbedor.txgy.view.UnlockDialog;
import com.google.android.material.tabs.TabLayout;

import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab: its chat and system-message pages, the chat list (RongMessageFragment) and SystemMessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest extends JobTest {
    /** The other user's text to {@code to}, through the IM relay (as that user's phone would send it). */
    static void relayText(TestUser from, TestUser to, String text) {
        // The text is encoded as a TextMessage, base64'd and posted as RC:TxtMsg under the
        // sender's own ryToken, so the receiver's app sees it as coming from that user and not
        // from the test.
        from.call("im/send", "token", from.ryToken, "target_id", to.uid, "object_name", "RC:TxtMsg",
                "content", Base64.getEncoder().encodeToString(TextMessage.obtain(text).encode()));
    }

    /** Every text shown under view, depth first. */
    static List<String> texts(View view) {
        // Only TextViews that are shown are collected, so hidden labels never enter the lists the
        // tests compare with assertEquals.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, so a row's texts come out in layout
            // order, such as nickname before last message.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Signs in as user and opens the messages tab on MainActivity; returns the chat list page. */
    private RongMessageFragment messagesTab(TestUser user, MainActivity[] main) {
        // The user is signed in before MainActivity is created, so the screen opens for that user.
        user.signIn();
        // MainActivity goes back to the caller through the one-element array, because the method's
        // return value is the chat-list fragment.
        main[0] = controller(MainActivity.class, null).get();
        tap(main[0], R.id.tv_tab_message);
        return Ui.fragment(main[0], RongMessageFragment.class);
    }

    /**
     * Two users write to a man: newest conversation first; tapping the older one goes through the
     * unlock dialog (not VIP, pays diamonds) into ChatActivity; the customer-service and
     * system-message rows open their screens.
     */
    @Test
    public void chatListUnlockAndRows() {
        TestUser me = new TestUser("1").diamonds();
        TestUser older = new TestUser("2");
        TestUser newer = new TestUser("2");
        // The older user writes first, so the newer user's conversation is the latest and should
        // be listed first.
        relayText(older, me, "hello from older");
        relayText(newer, me, "hello from newer");
        MainActivity[] main = new MainActivity[1];
        RongMessageFragment chats = messagesTab(me, main);
        RecyclerView list = chats.getView().findViewById(android.R.id.list);
        // Two rows are not enough to proceed. The second row must also be bound and show the older
        // user's nickname, since names can fill in after the conversations are counted.
        waitFor("both conversations with names", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null
                && texts(list.findViewHolderForAdapterPosition(1).itemView).contains(older.nickname));
        // Row 0 must show exactly the newer user's nickname and then that user's last text, and
        // nothing else that is shown.
        assertEquals(List.of(newer.nickname, "hello from newer"), texts(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(List.of(older.nickname, "hello from older"), texts(list.findViewHolderForAdapterPosition(1).itemView));

        // Tapping the older conversation brings up UnlockDialog instead of starting the chat; the
        // wait below holds until that dialog is the latest one and is showing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the unlock dialog", () -> ShadowDialog.getLatestDialog() instanceof UnlockDialog && ShadowDialog.getLatestDialog().isShowing());
        // tv_unblock_chat pays for the unlock. Only after it does MainActivity start ChatActivity
        // for the older user as a private conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unblock_chat).performClick();
        Intent chat = waitForStart(main[0]);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(older.uid, chat.getStringExtra("targetId"));
        assertEquals("private", chat.getStringExtra("ConversationType"));
        // The charge is checked on the server through gift/my_son_num, whose score must read 3460
        // after this one unlock.
        assertEquals("3460", me.call("gift/my_son_num").getAsJsonObject().get("score").getAsString());

        chats.getView().findViewById(R.id.cl_service).performClick();
        Intent service = waitForStart(main[0]);
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        // The customer-service row opens WebViewActivity on the customer_service_url from the
        // common config held by UserManager.
        assertEquals(UserManager.getInstance().getCommonConfigBean().customer_service_url, service.getStringExtra("url"));
        chats.getView().findViewById(R.id.cl_sys_info).performClick();
        assertEquals(SystemMessageActivity.class.getName(), waitForStart(main[0]).getComponent().getClassName());
    }

    /**
     * The messages tab's two pages: the chat page counts unread notices on its system-message row,
     * which opens SystemMessageActivity; the notices listed there are read, so the count clears
     * when the main screen comes back; the system-message page lists them newest first.
     */
    @Test
    public void systemMessagesPagesAndCount() {
        // Nothing in the test sends notices. The new VIP user's two unread ones come from the
        // server, and the badge must show 2.
        TestUser me = new TestUser("1").vip();
        MainActivity[] main = new MainActivity[1];
        RongMessageFragment chats = messagesTab(me, main);
        TextView count = chats.getView().findViewById(R.id.num_look_tv);
        waitFor("two unread notices", () -> count.getVisibility() == View.VISIBLE && "2".equals(count.getText().toString()));

        chats.getView().findViewById(R.id.cl_sys_info).performClick();
        Intent start = waitForStart(main[0]);
        // Robolectric only records the started intent, so SystemMessageActivity is launched from
        // it here to see what it lists.
        ActivityController<SystemMessageActivity> sys = controller(SystemMessageActivity.class, start);
        RecyclerView list = sys.get().findViewById(R.id.rv_list);
        waitFor("notices on SystemMessageActivity", () -> list.getAdapter().getItemCount() == 2);
        // The list's load-more is driven through the getSysMessage request once both notices are
        // in.
        Ui.loadMoreFails(sys.get(), sys.get().findViewById(R.id.smartRefreshLayout), "getSysMessage");
        assertTrue(texts(sys.get().getWindow().getDecorView()).contains("系统消息"));

        // The first controller opened in this test is MainActivity's, since messagesTab built it.
        // Pausing and resuming it brings the main screen back, and the badge must then read the
        // notices as seen.
        opened.get(0).pause().resume();
        // The badge turns INVISIBLE, not GONE, once the count is cleared.
        waitFor("count cleared", () -> count.getVisibility() == View.INVISIBLE);
        TabLayout tabs = Ui.fragment(main[0], MessageFragment.class).getView().findViewById(R.id.tabLayout);
        // Each tab's label is a custom TextView, so its text is read from getCustomView.
        assertEquals("聊天", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("系统消息", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // Tapping the second tab's view switches the page to SystemMessageFragment.
        tabs.getTabAt(1).view.performClick();
        SystemMessageFragment page = Ui.fragment(main[0], SystemMessageFragment.class);
        RecyclerView notices = page.getView().findViewById(R.id.rv_list);
        // The wait also requires row 1 to be bound, because findViewHolderForAdapterPosition(1) is
        // null until it is.
        waitFor("two notices", () -> notices.getAdapter().getItemCount() == 2 && notices.findViewHolderForAdapterPosition(1) != null);
        Ui.loadMoreFails(page, page.getView().findViewById(R.id.smartRefreshLayout), "getSysMessage");
        // With newest first, the welcome notice is the older one and sits at position 1.
        assertTrue(texts(notices.findViewHolderForAdapterPosition(1).itemView).contains("欢迎加入"));

    }
}
