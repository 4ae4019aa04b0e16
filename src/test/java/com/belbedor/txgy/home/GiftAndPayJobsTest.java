package com.belbedor.txgy.home;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.pay.PayListenerUtils;
import com.belbedor.txgy.view.BalanceNotEnoughDialog;
import com.belbedor.txgy.view.RechargeDialog;
import com.belbedor.txgy.view.SendGiftDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending a gift from a profile (SendGiftDialog, low balance, recharge), the gift wall (GiftActivity), and paying an order (OrderPayActivity). */
@RunWith(RobolectricTestRunner.class)
public class GiftAndPayJobsTest extends JobTest {
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens other's page as viewer once the page has its gifts, products and the viewer's balance. */
    private PersonalHomepageActivity profile(TestUser viewer, TestUser other, String diamonds) {
        viewer.signIn();
        PersonalHomepageActivity a = open(PersonalHomepageActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("uid", other.uid));
        waitFor("the profile", () -> ((TextView) a.findViewById(R.id.nick_name)).getText().toString().equals(other.nickname));
        // The gifts and the balance arrive after the profile.
        waitFor("the gifts and the balance", () -> {
            tap(a, R.id.tv_send_gift);
            Dialog d = ShadowDialog.getLatestDialog();
            d.dismiss();
            return ((RecyclerView) d.findViewById(R.id.rv_gift)).getAdapter().getItemCount() > 0
                    && diamonds.equals(((TextView) d.findViewById(R.id.tv_diamond_balance)).getText().toString());
        });
        return a;
    }

    /** Opens the gift dialog, picks the first gift and sends it. */
    private static void sendFirstGift(PersonalHomepageActivity a) {
        tap(a, R.id.tv_send_gift);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof SendGiftDialog);
        RecyclerView page = laidOut(gifts.findViewById(R.id.rv_gift)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_rv);
        laidOut(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        laidOut(page);
        Ui.tapIn(gifts, R.id.tv_send_gift);
    }

    @Test
    public void giftWithTooFewDiamondsLeadsToRechargeThenWithDiamondsShowsOnTheGiftWalls() {
        TestUser her = new TestUser("2");
        TestUser me = new TestUser("1");
        PersonalHomepageActivity a = profile(me, her, "0");
        Dialog[] recharge = new Dialog[1];
        // The recharge products come with the profile's other requests; until then the dialog is empty.
        waitFor("the recharge products", () -> {
            sendFirstGift(a);
            Dialog low = ShadowDialog.getLatestDialog();
            assertTrue(low instanceof BalanceNotEnoughDialog);
            Ui.tapIn(low, R.id.tv_send_gift);
            recharge[0] = ShadowDialog.getLatestDialog();
            assertTrue(recharge[0] instanceof RechargeDialog);
            if (((RecyclerView) recharge[0].findViewById(R.id.rv_money)).getAdapter().getItemCount() > 0) return true;
            recharge[0].dismiss();
            return false;
        });
        Ui.tapIn(recharge[0], R.id.tv_send_gift);
        Intent pay = waitForStart(a);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6.00", pay.getStringExtra("price"));
        assertTrue(a.isFinishing());

        me.diamonds();
        PersonalHomepageActivity b = profile(me, her, "3480");
        ShadowToast.reset();
        sendFirstGift(b);
        waitFor("the gift", () -> ShadowToast.showedToast("赠送成功"));
        assertEquals("3470", me.wallet("score"));

        // With more gifts than a page holds, the one tapped on the first page, after the second
        // page was shown, is the one sent.
        List<GiftBean> many = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            GiftBean gift = new GiftBean();
            gift.id = i;
            gift.name = "礼物" + i;
            gift.price = "1";
            many.add(gift);
        }
        SendGiftDialog pages = new SendGiftDialog(b, many, "3470");
        int[] sentId = {0};
        pages.setClickListenerInterface(new SendGiftDialog.ClickListenerInterface() {
            @Override
            public void doRecharge() {
            }

            @Override
            public void sendGift(int id, String image, String lottieFile, String name) {
                sentId[0] = id;
            }
        });
        pages.show();
        RecyclerView pager = laidOut(pages.findViewById(R.id.rv_gift));
        pager.scrollToPosition(1);
        laidOut(pager).scrollToPosition(0);
        RecyclerView first = laidOut(pager).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_rv);
        laidOut(first).findViewHolderForAdapterPosition(0).itemView.performClick();
        laidOut(first);
        Ui.tapIn(pages, R.id.tv_send_gift);
        assertEquals(1, sentId[0]);

        GiftActivity received = open(GiftActivity.class, new Intent().putExtra("type", "2").putExtra("uid", her.uid));
        RecyclerView wall = received.findViewById(R.id.rv_gift);
        waitFor("her received gifts", () -> wall.getAdapter().getItemCount() == 1);
        assertEquals("玫瑰", ((TextView) laidOut(wall).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick)).getText().toString());
        GiftActivity sent = open(GiftActivity.class, new Intent().putExtra("type", "1").putExtra("uid", me.uid));
        waitFor("my sent gifts", () -> ((RecyclerView) sent.findViewById(R.id.rv_gift)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void balancePaysForRealWhileAlipayAndWeChatPayStayUnpaid() {
        TestUser her = new TestUser("2").signIn();
        JsonObject order = her.call("vip/add_recharge", "good_id", "1").getAsJsonObject();
        Intent intent = new Intent().putExtra("order_sn", order.get("order_sn").getAsString()).putExtra("price", "6.00");
        ActivityController<OrderPayActivity> page = controller(OrderPayActivity.class, intent);
        OrderPayActivity a = page.get();

        tap(a, R.id.tv_ali);
        tap(a, R.id.tv_confirm);
        waitFor("Alipay's answer", () -> ShadowToast.showedToast("支付已取消"));
        tap(a, R.id.tv_wechat);
        tap(a, R.id.tv_confirm);
        waitFor("WeChat Pay's answer", () -> ShadowToast.showedToast("手机未安装微信，请安装微信后重试"));
        tap(a, R.id.tv_deduction);
        tap(a, R.id.tv_confirm);
        waitFor("the refusal", () -> ShadowToast.showedToast("余额不足"));
        assertEquals("0", her.wallet("score"));
        assertEquals(0, her.call("vip/recharge_logs").getAsJsonArray().size());

        // 520 diamonds of gifts earn her 26.00; the balance then pays the 6.00 order.
        TestUser fan = new TestUser("1").diamonds();
        fan.call("gift/send_gift", "gift_id", "5", "friend_id", her.uid, "num", "1");
        assertEquals("26.00", her.wallet("money"));
        tap(a, R.id.tv_confirm);
        waitFor("the payment", a::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("20.00", her.wallet("money"));
        assertEquals("60", her.wallet("score"));

        // The closed page no longer waits for payment results.
        page.pause().stop().destroy();
        opened.remove(page);
        assertEquals(0, Ui.<List<?>>field(PayListenerUtils.getInstance(RuntimeEnvironment.getApplication()), "resultList").size());
    }
}
