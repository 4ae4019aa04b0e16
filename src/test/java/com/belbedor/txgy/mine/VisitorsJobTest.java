/*
 * Robolectric test of the visitors screen, reached from the mine tab. Another test user first
 * views the signed-in user's profile on the server, which gives one entry in the saw-me tab. As a
 * non-VIP, tapping that entry's head shows a tip dialog whose button starts the VIP centre. After
 * me.vip() and a fresh main screen, the same tap starts the visitor's homepage with her uid.
 * Opening that homepage records a visit, and tab 2 of another visitors screen must then list it.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.PersonalHomepageActivity;
import com.belbedor.txgy.mine.fragment.VisitorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Visitors (VisitorActivity): who saw me, the VIP gate, then whom I saw after a visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsJobTest extends JobTest {
    /**
     * Taps the main screen's visitor entry and opens the captured intent by hand, so each call
     * gives a fresh VisitorActivity.
     */
    private VisitorActivity visitors(MainActivity main) {
        tap(main, R.id.tv_visitor);
        return open(VisitorActivity.class, waitForStart(main));
    }

    @Test
    public void whoSawMeTheGateAndWhomISaw() {
        TestUser woman = new TestUser("2");
        TestUser me = new TestUser("1").signIn();
        // The visit is made by the other user, so it counts as a visitor of the signed-in user.
        woman.call("friend/user_info", "uid", me.uid);
        MainActivity main = MineUi.mineTab(open(MainActivity.class, null));

        // Not VIP: the visitor is listed, the "see all" bar shows, her page is behind the VIP tip.
        VisitorActivity a = visitors(main);
        // Tab 1 holds the saw-me list.
        RecyclerView sawMe = MineUi.tab(a, VisitorFragment.class, 1);
        assertEquals(1, sawMe.getAdapter().getItemCount());
        assertTrue(a.findViewById(R.id.tv_tobe_vip).isShown());
        sawMe.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_to_vip).performClick();
        idle();
        // The VIP centre intent is only read from the shadow, not opened.
        assertEquals(VIPCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // VIP (an order paid through the test control): her page opens, and the visit is listed.
        me.vip();
        MainActivity again = MineUi.mineTab(open(MainActivity.class, null));
        waitFor("VIP in the app", () -> UserManager.getInstance().isVip());
        VisitorActivity b = visitors(again);
        RecyclerView list = MineUi.tab(b, VisitorFragment.class, 1);
        // For a VIP the see-all bar must be hidden.
        assertTrue(!b.findViewById(R.id.tv_tobe_vip).isShown());
        Fragment sawMeTab = MineUi.tabFragment(b, VisitorFragment.class, 1);
        Ui.loadMoreFails(sawMeTab, sawMeTab.getView().findViewById(R.id.smartRefreshLayout), "visitMeList");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head).performClick();
        idle();
        Intent home = shadowOf(b).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        // The uid extra must be the visitor's, so the tapped row is hers.
        assertEquals(woman.uid, home.getStringExtra("uid"));
        open(PersonalHomepageActivity.class, home);
        // Opening the homepage must add exactly one entry to page 1 of the visit list.
        waitFor("visit recorded", () -> me.call("dynamic/visit_list", "page", "1").getAsJsonArray().size() == 1);
        // A new visitors screen on the same main screen loads tab 2 after the visit exists.
        VisitorActivity c = visitors(again);
        assertEquals(1, MineUi.tab(c, VisitorFragment.class, 2).getAdapter().getItemCount());
    }
}
