package com.belbedor.txgy.message;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static com.belbedor.txgy.message.MessageListJobsTest.relayText;
import static com.belbedor.txgy.message.MessageListJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.mine.MyWalletActivity;
import com.belbedor.txgy.mine.VIPCenterActivity;
import com.belbedor.txgy.network.BaseRequest;
import com.belbedor.txgy.view.BalanceNotEnoughDialog;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.RechargeDialog;
import com.belbedor.txgy.view.SendGiftDialog;
import com.belbedor.txgy.view.UnlockToVipDialog;
import com.google.gson.JsonElement;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ChatActivity as the chat list opens it: texts both ways, the staff user's message gate, gifts and calls. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTest {
    private MainActivity main;
    /**
     * A no-op until recordApiCalls replaces it, so tearDown can always run it.
     */
    private Runnable restoreApi = () -> { };

    @After
    public void tearDown() {
        // BaseRequest is a single instance. Without this the recording proxy would carry into
        // later tests.
        restoreApi.run();
        // ChatActivity sets these app-wide and never removes them: later tests start without them.
        IMCenter.getInstance().setMessageInterceptor(null);
        RongCallKit.setCustomerHandlerListener(null);
    }

    /** Signs user in on MainActivity (IM connection, config) and opens the chat with uid as ChatActivity.actionStar does. */
    private ChatActivity chat(TestUser user, String uid) {
        // Sign-in and MainActivity are kept across chat() calls until switchUser.
        if (main == null) {
            user.signIn();
            main = open(MainActivity.class, null);
            // The staff chat takes its uid from this config.
            waitFor("global config", () -> UserManager.getInstance().getCommonConfigBean() != null);
        }
        // A null uid means the staff user.
        ChatActivity.actionStar(main, Conversation.ConversationType.PRIVATE, uid == null ? UserManager.getInstance().getCommonConfigBean().set_customer_service : uid);
        ChatActivity chat = open(ChatActivity.class, shadowOf(main).getNextStartedActivity());
        // forever_on stays empty until the other user's profile arrives.
        waitFor("the other user's profile", () -> !"".equals(Ui.field(chat, "forever_on")));
        return chat;
    }

    /** Closes the screens so that another user can sign in on the next chat(). */
    private void switchUser() {
        // Destroying every screen removes their message listeners. The gift test relies on this.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        main = null;
        UserManager.getInstance().logout();
    }

    private static void send(ChatActivity chat, String text) {
        type(chat, android.R.id.edit, text);
        tap(chat, android.R.id.button1);
    }

    private static RecyclerView messages(ChatActivity chat) {
        return chat.findViewById(android.R.id.list);
    }

    private static void plugin(ChatActivity chat, Class<?> type) {
        RecyclerView row = chat.findViewById(android.R.id.custom);
        // The plugin list is held by the row's parent. A plugin's index there is its adapter
        // position.
        List<?> plugins = Ui.field(((View) row.getParent()), "plugins");
        for (int i = 0; i < plugins.size(); i++) {
            if (type.isInstance(plugins.get(i))) {
                int index = i;
                // The row binds its buttons only after a layout.
                waitFor("the plugin button", () -> row.findViewHolderForAdapterPosition(index) != null);
                row.findViewHolderForAdapterPosition(index).itemView.performClick();
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no plugin " + type.getSimpleName());
    }

    /** What the relay holds for user, as its phone would pull it: object name and decoded payload. */
    private static List<String> pulled(TestUser user) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : user.imPull()) {
            // Each entry is "sender object_name payload", with the payload base64-decoded in the
            // default charset.
            out.add(e.getAsJsonObject().get("sender_id").getAsString() + " " + e.getAsJsonObject().get("object_name").getAsString() + " "
                    + new String(Base64.getDecoder().decode(e.getAsJsonObject().get("content").getAsString())));
        }
        return out;
    }

    /** Records the ApiService calls the app makes (method name and its fields), still sending each. */
    private List<String> recordApiCalls() {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        try {
            Field f = BaseRequest.class.getDeclaredField("apiService");
            f.setAccessible(true);
            Object real = f.get(BaseRequest.getInstance());
            restoreApi = () -> {
                try {
                    f.set(BaseRequest.getInstance(), real);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            f.set(BaseRequest.getInstance(), Proxy.newProxyInstance(real.getClass().getClassLoader(), real.getClass().getInterfaces(),
                    (proxy, method, args) -> {
                        // Only the first argument is recorded, and "" for methods without
                        // arguments.
                        calls.add(method.getName() + " " + (args == null ? "" : args[0]));
                        // The real service still sends the request.
                        return method.invoke(real, args);
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return calls;
    }

    /** A man writes to a woman from ChatActivity; she gets it through the relay, and her reply shows on his screen. */
    @Test
    public void textBothWays() {
        TestUser me = new TestUser("1");
        TestUser her = new TestUser("2");
        ChatActivity chat = chat(me, her.uid);
        assertTrue(texts(chat.getWindow().getDecorView()).contains(her.nickname));
        send(chat, "你好，周末爬山吗");
        // Compared with TextMessage's own encoding in the same charset as pulled().
        waitFor("her copy", () -> pulled(her).contains(me.uid + " RC:TxtMsg " + new String(TextMessage.obtain("你好，周末爬山吗").encode())));
        relayText(her, me, "好呀");
        waitFor("her reply on screen", () -> texts(messages(chat)).contains("好呀"));
        // Two items: his text and her reply.
        assertEquals(2, messages(chat).getAdapter().getItemCount());
    }

    /**
     * To the staff user (forever_on) a non-VIP gets debutante_times free texts a day, each counted
     * by the server; the next one is held back and UnlockToVipDialog leads to the VIP centre.
     * That chat has no gift or call buttons.
     */
    @Test
    public void staffMessageGate() {
        TestUser me = new TestUser("1");
        ChatActivity chat = chat(me, null);
        String staff = UserManager.getInstance().getCommonConfigBean().set_customer_service;
        assertTrue(texts(chat.getWindow().getDecorView()).contains("官方客服"));
        // The staff chat's plugin row has a single item.
        assertEquals(1, ((RecyclerView) chat.findViewById(android.R.id.custom)).getAdapter().getItemCount());
        for (int i = 1; i <= 3; i++) {
            send(chat, "问题" + i);
            int sent = i;
            // Each text is waited for before the next, so the count equals i.
            waitFor("text " + i + " sent", () -> messages(chat).getAdapter().getItemCount() == sent && texts(messages(chat)).contains("问题" + sent));
        }
        // Waits until the server reports 0 left, so the fourth text meets a used-up allowance.
        waitFor("three counted", () -> "0".equals(me.call("friend/query_times_debutante", "uid", staff).getAsJsonObject().get("to_uid").getAsString()));
        send(chat, "问题4");
        Dialog gate = Ui.dialog(UnlockToVipDialog.class);
        // The held-back fourth text is not added to the list.
        assertEquals(3, messages(chat).getAdapter().getItemCount());
        gate.findViewById(R.id.tv_open_vip).performClick();
        assertEquals(VIPCenterActivity.class.getName(), waitForStart(chat).getComponent().getClassName());
    }

    /**
     * Without diamonds a gift leads to the recharge dialog and an order; once the test marks it
     * paid, the gift is paid from the balance and goes to her as SendGiftMessageContent, drawn
     * by GiftMessageProvider.
     */
    @Test
    public void giftAfterRecharge() {
        TestUser me = new TestUser("1");
        TestUser her = new TestUser("2");
        ChatActivity chat = chat(me, her.uid);
        waitFor("gifts and wallet", () -> !((List<?>) Ui.field(chat, "giftListBeanList")).isEmpty() && Ui.field(chat, "score") != null
                && !((List<?>) Ui.field(chat, "rechargeProductBeanList")).isEmpty());
        plugin(chat, SendGiftPlugin.class);
        Dialog gifts = Ui.dialog(SendGiftDialog.class);
        RecyclerView pages = gifts.findViewById(R.id.rv_gift);
        waitFor("the gift page", () -> pages.findViewHolderForAdapterPosition(0) != null);
        // Each gift page holds an inner list. This taps the first gift on the first page.
        Ui.tapItem(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_rv), 0);
        gifts.findViewById(R.id.tv_send_gift).performClick();
        // The confirm button in BalanceNotEnoughDialog has the id tv_send_gift.
        Ui.dialog(BalanceNotEnoughDialog.class).findViewById(R.id.tv_send_gift).performClick();
        Dialog recharge = Ui.dialog(RechargeDialog.class);
        // Picks the second recharge product (index 1).
        Ui.tapItem(recharge.findViewById(R.id.rv_money), 1);
        recharge.findViewById(R.id.tv_send_gift).performClick();
        Intent pay = waitForStart(chat);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(chat.isFinishing());
        // Index 1 is this chat, since MainActivity is 0. It is closed here so switchUser does not
        // destroy it again.
        opened.remove(1).pause().stop().destroy();
        // Credits the order without going through the pay screen.
        TestServer.markPaid(pay.getStringExtra("order_sn"));

        // main is still set, so there is no second sign-in.
        ChatActivity again = chat(me, her.uid);
        waitFor("gifts and wallet", () -> !((List<?>) Ui.field(again, "giftListBeanList")).isEmpty() && "330".equals(Ui.field(again, "score")));
        plugin(again, SendGiftPlugin.class);
        gifts = Ui.dialog(SendGiftDialog.class);
        RecyclerView pages2 = gifts.findViewById(R.id.rv_gift);
        waitFor("the gift page", () -> pages2.findViewHolderForAdapterPosition(0) != null);
        Ui.tapItem(pages2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_rv), 0);
        gifts.findViewById(R.id.tv_send_gift).performClick();
        waitFor("the gift bubble", () -> texts(messages(again)).contains("玫瑰"));
        // The balance goes from 330 to 320, so the gift costs 10.
        assertEquals("320", me.wallet("score"));

        // Her phone: the gift arrives from the relay as SendGiftMessageContent, drawn by GiftMessageProvider.
        switchUser();
        // The closed chat screens no longer listen for messages.
        assertTrue(((List<?>) Ui.field(IMCenter.getInstance(), "receiveListeners")).isEmpty());
        ChatActivity hers = chat(her, me.uid);
        waitFor("the gift on her screen", () -> texts(messages(hers)).contains("玫瑰"));
        // The gift is the only message between them in this test.
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, me.uid).get(0).getContent()
                instanceof SendGiftMessageContent);
        assertTrue(messages(hers).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gift).isShown());
    }

    /**
     * Short of a minute's price the call is refused and the wallet offered; with 60 diamonds (an
     * order the test marks paid) the video call connects on MyCallActivity, each minute is charged
     * (audio_video_dec) until one can't be paid, which ends the call, and the minutes are reported
     * on hang-up (audio_video_times).
     */
    @Test
    public void callRefusedThenChargedUntilShort() {
        TestUser me = new TestUser("1");
        TestUser her = new TestUser("2");
        // Granted up front so the call plugin does not ask for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ChatActivity.CAMERA_RECORD_AUDIO);
        ChatActivity chat = chat(me, her.uid);
        // Recording starts here, so only calls from the plugins on are seen.
        List<String> calls = recordApiCalls();
        plugin(chat, MyAudioPlugin.class);
        // With no diamonds the call is refused, and confirming opens the wallet.
        Ui.dialog(CommonTipsDialog.class).findViewById(R.id.conform_tv).performClick();
        assertEquals(MyWalletActivity.class.getName(), waitForStart(chat).getComponent().getClassName());

        // Buys product 1 straight from the server and marks it paid, which gives 60 diamonds.
        TestServer.markPaid(me.call("vip/add_recharge", "good_id", "1").getAsJsonObject().get("order_sn").getAsString());
        plugin(chat, MyVideoPlugin.class);
        Intent call = waitForStart(chat);
        assertEquals(MyCallActivity.class.getName(), call.getComponent().getClassName());
        MyCallActivity screen = open(MyCallActivity.class, call);
        // Six charges of 10 take 60 down to 0. The first arrives within 2 s of connecting, then
        // one every 60 s.
        for (int left = 50; left >= 0; left -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left == 50 ? 2 : 60));
            String expected = String.valueOf(left);
            waitFor("a minute charged, " + left + " left", () -> expected.equals(me.wallet("score")));
        }
        // At 0 the call is still open. Only the seventh charge, which cannot be paid, ends it.
        assertFalse(screen.isFinishing());
        // One more minute brings the charge that cannot be paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the call ended", screen::isFinishing);
        waitFor("the minutes reported", () -> calls.stream().anyMatch(c -> c.startsWith("audio_video_times") && c.contains("type=video")));
    }
}
