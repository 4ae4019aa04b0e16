/*
 * Robolectric test of the wallet: pick product 1 of four, order it, leave it unpaid through
 * Alipay, then settle it through TestServer.markPaid. An unpaid order must add no recharge log.
 * After payment, a new wallet screen shows the new balance and the records screen lists one
 * recharge row. Both record tabs are then checked against a failing page load, the second only
 * after the ViewPager2 has moved to it.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.mine.fragment.GiftRecordFragment;
import com.belbedor.txgy.mine.fragment.RechargeRecordFragment;
import com.belbedor.txgy.home.OrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Wallet (MyWalletActivity): products, an order to OrderPayActivity; records (AmountRecordActivity) once paid. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest extends JobTest {
    @Test
    public void rechargeOrderPaidShowsInRecords() {
        TestUser me = new TestUser("1").signIn();
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        RecyclerView products = wallet.findViewById(R.id.rv_recharge_money);
        // Both conditions are needed: four products, and a bound holder at position 1 that can be
        // clicked.
        waitFor("products", () -> products.getAdapter().getItemCount() == 4 && products.findViewHolderForAdapterPosition(1) != null);
        // The balance starts at "0", so the later value is all from this order.
        waitFor("balance", () -> "0".equals(((TextView) wallet.findViewById(R.id.tv_money)).getText().toString()));
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        tap(wallet, R.id.tv_to_recharge);
        Intent pay = waitForStart(wallet);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Product 1 is expected to carry the price 30.00 into the order intent.
        assertEquals("30.00", pay.getStringExtra("price"));
        // The wallet finishes once the order screen is started.
        assertTrue(wallet.isFinishing());

        // Alipay (its stand-in) answers unpaid; the order is then paid by the provider, through the test control.
        OrderPayActivity order = open(OrderPayActivity.class, pay);
        tap(order, R.id.tv_ali);
        tap(order, R.id.tv_confirm);
        waitFor("Alipay's answer", () -> ShadowToast.showedToast("支付已取消"));
        // Page 1 of the recharge logs must be empty while the order is unpaid.
        assertEquals(0, me.call("vip/recharge_logs", "page", "1").getAsJsonArray().size());

        // Paid (the payment provider, through the test control): the record and balance show.
        TestServer.markPaid(pay.getStringExtra("order_sn"));
        MyWalletActivity again = open(MyWalletActivity.class, new Intent());
        // The balance goes from 0 to 330, the amount the record row shows for this order.
        waitFor("new balance", () -> "330".equals(((TextView) again.findViewById(R.id.tv_money)).getText().toString()));
        tap(again, R.id._barTvRight);
        AmountRecordActivity records = open(AmountRecordActivity.class, waitForStart(again));
        RecyclerView list = records.findViewById(R.id.rv_list);
        waitFor("the recharge record", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Exactly one record row, the paid order.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("充值钻石+330", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zuan)).getText().toString());

        // Both record tabs ask again for a page whose reply was lost.
        RechargeRecordFragment recharges = Ui.fragment(records, RechargeRecordFragment.class);
        Ui.loadMoreFails(recharges, recharges.getView().findViewById(R.id.smartRefreshLayout), "rechargeLogList");
        ((ViewPager2) records.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        // setCurrentItem is called with smoothScroll false, so the switch needs no scroll
        // animation before the gift fragment is looked up.
        GiftRecordFragment gifts = Ui.fragment(records, GiftRecordFragment.class);
        Ui.loadMoreFails(gifts, gifts.getView().findViewById(R.id.smartRefreshLayout), "giftLogList");
    }
}
