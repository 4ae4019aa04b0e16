/*
 * Robolectric test of commission withdrawal limits. The balance read from gift/my_son_num must
 * appear on the commission screen and, with a prefix, on the withdraw screen. A failing money log
 * page must show the lost-reply toast. Empty, below-minimum and over-balance amounts must each
 * raise their own toast and leave the withdraw screen open.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Commission (MyCommissionActivity) and withdraw (WithdrawActivity): empty, below the minimum and over the balance refused. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest extends JobTest {
    /**
     * Types the amount, taps withdraw and waits for the expected toast. The tip text is also the
     * wait label. The screen must still be open afterwards.
     */
    private static void refused(WithdrawActivity a, String money, String tip) {
        type(a, R.id.edit_money, money);
        tap(a, R.id.tv_withdraw);
        waitFor(tip, () -> ShadowToast.showedToast(tip));
        assertFalse(a.isFinishing());
    }

    @Test
    public void refusedAmounts() {
        TestUser me = new TestUser("1").signIn();
        String money = me.call("gift/my_son_num").getAsJsonObject().get("money").getAsString();
        MyCommissionActivity commission = open(MyCommissionActivity.class, new Intent());
        TextView balance = commission.findViewById(R.id.tv_money);
        // The screen must show the same balance the server reports.
        waitFor("the balance", () -> money.equals(balance.getText().toString()));
        // A lost page of the money log is shown, the spinner stops, and the page is asked for again.
        Ui.loadMoreFails(commission, commission.findViewById(R.id.smartRefreshLayout), "moneyLogs");
        assertTrue(ShadowToast.showedToast(Ui.LOST_REPLY_TOAST));
        tap(commission, R.id.tv_withdraw);
        Intent start = waitForStart(commission);
        WithdrawActivity a = open(WithdrawActivity.class, start);
        // The withdraw screen shows that balance after its prefix.
        assertEquals("余额：" + money, ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());

        refused(a, "", "请输入提现金额");
        // 0.5 is under the minimum of 1 named by that toast.
        refused(a, "0.5", "最低提现1元");
        // Alipay is chosen before the over-balance case, so the refusal of 5 is checked with a
        // method selected.
        tap(a, R.id.tv_ali);
        refused(a, "5", "余额不足");
    }
}
