/*
 * Robolectric test of buying VIP from the mine tab: choose a package, try to open without the
 * agreement ticked, then open with it ticked. The order screen receives the chosen package's
 * now_price and an order_sn. WeChat Pay is tapped but does not complete, and TestServer.markPaid
 * settles the order by its order_sn. A fresh main screen must then load the VIP state into
 * UserManager, and a fresh VIP centre must show an expiry label with text after its prefix.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.OrderPayActivity;
import com.belbedor.txgy.adapter.VipRechargeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** VIP centre (VIPCenterActivity): agreement unticked refused; an order to OrderPayActivity; once paid the user is VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipCentreJobTest extends JobTest {
    @Test
    public void agreementOrderAndPaidVip() {
        TestUser me = new TestUser("1").signIn();
        MainActivity main = MineUi.mineTab(open(MainActivity.class, null));
        tap(main, R.id.tv_open_vip);
        VIPCenterActivity vip = open(VIPCenterActivity.class, waitForStart(main));
        RecyclerView packages = vip.findViewById(R.id.rv_package_list);
        // A count above 1 is not enough on its own. Row 1 must also have a bound view holder
        // before it can be clicked.
        waitFor("packages", () -> packages.getAdapter().getItemCount() > 1 && packages.findViewHolderForAdapterPosition(1) != null);
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();

        tap(vip, R.id.tv_open_vip);
        assertTrue(ShadowToast.showedToast("请阅读并同意会员服务协议哦~"));
        // While the agreement is unticked, no activity may start.
        assertNull(shadowOf(vip).getNextStartedActivity());

        ((CheckBox) vip.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(vip, R.id.tv_open_vip);
        Intent pay = waitForStart(vip);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The price extra must equal now_price of package 1, the one clicked.
        assertEquals(((VipRechargeAdapter) packages.getAdapter()).getItem(1).now_price, pay.getStringExtra("price"));
        // The VIP centre finishes once the order screen is started.
        assertTrue(vip.isFinishing());

        // WeChat Pay leaves it unpaid; the payment provider (test control) marks it paid.
        OrderPayActivity order = open(OrderPayActivity.class, pay);
        tap(order, R.id.tv_wechat);
        tap(order, R.id.tv_confirm);
        waitFor("WeChat's answer", () -> ShadowToast.showedToast("手机未安装微信，请安装微信后重试"));
        assertFalse("one".equals(me.call("user/user_info").getAsJsonObject().get("is_vip").getAsString()));
        // markPaid takes the order_sn carried by the pay intent, so it settles exactly this order.
        TestServer.markPaid(pay.getStringExtra("order_sn"));

        open(MainActivity.class, new Intent());
        waitFor("VIP in the app", () -> UserManager.getInstance().isVip());
        VIPCenterActivity again = open(VIPCenterActivity.class, new Intent());
        assertTrue(((TextView) again.findViewById(R.id.tv_vip_status)).getText().toString().startsWith("到期时间"));
        // Starting with the prefix but not ending with it means the label holds something after
        // the prefix, such as a date, and is not the bare prefix.
        assertFalse(((TextView) again.findViewById(R.id.tv_vip_status)).getText().toString().endsWith("到期时间"));
    }
}
