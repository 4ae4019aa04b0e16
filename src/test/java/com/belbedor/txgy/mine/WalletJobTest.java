package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.login.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet (MyWalletActivity): products, an order to OrderPayActivity; records (AmountRecordActivity) once paid. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    @Before
    public void setUp() {
        MineUi.fresh();
    }

    private static RecyclerView records() {
        AmountRecordActivity records = MineUi.open(AmountRecordActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.rv_list);
        Ui.idle();
        return list;
    }

    @Test
    public void rechargeOrderPaidShowsInRecords() {
        new TestUser("1").signIn();
        MyWalletActivity wallet = MineUi.open(MyWalletActivity.class, new Intent());
        RecyclerView products = wallet.findViewById(R.id.rv_recharge_money);
        waitFor("products", () -> products.getAdapter().getItemCount() == 4 && products.findViewHolderForAdapterPosition(1) != null);
        waitFor("balance", () -> "0".equals(((TextView) wallet.findViewById(R.id.tv_money)).getText().toString()));
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        tap(wallet, R.id.tv_to_recharge);
        Intent pay = waitForStart(wallet);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30.00", pay.getStringExtra("price"));
        assertTrue(wallet.isFinishing());

        // Alipay leaves the order unpaid: no record yet.
        OrderPayActivity order = MineUi.open(OrderPayActivity.class, pay);
        tap(order, R.id.tv_ali);
        tap(order, R.id.tv_confirm);
        RecyclerView before = records();
        waitFor("records loaded", () -> before.getAdapter() != null);
        Ui.idle();
        assertEquals(0, before.getAdapter().getItemCount());

        // Paid (the payment provider, through the test control): the record and balance show.
        TestServer.markPaid(pay.getStringExtra("order_sn"));
        RecyclerView after = records();
        waitFor("the recharge record", () -> after.getAdapter().getItemCount() == 1 && after.findViewHolderForAdapterPosition(0) != null);
        assertEquals("充值钻石+330", ((TextView) after.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zuan)).getText().toString());
        MyWalletActivity again = MineUi.open(MyWalletActivity.class, new Intent());
        waitFor("new balance", () -> "330".equals(((TextView) again.findViewById(R.id.tv_money)).getText().toString()));
    }
}
