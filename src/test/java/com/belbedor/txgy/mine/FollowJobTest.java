/*
 * Checks FollowActivity's fans and following tabs against the test server. Another user follows me
 * through the API before the screen opens. On the fans tab, the first row's button must read as a
 * follow-back and be shown; tapping it adds her to my server focuson_list and hides the button. A
 * second FollowActivity's following tab then shows her as followed, and tapping the button removes
 * the row and empties the server list.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.mine.fragment.FollowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following and fans (FollowActivity): follow a fan back, then unfollow her. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest extends JobTest {
    /**
     * Reads only row 0's button. MineUi.tab has already waited for that row to be bound, so
     * findViewHolderForAdapterPosition(0) is not null here.
     */
    private static View follow(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow);
    }

    @Test
    public void followBackThenUnfollow() {
        TestUser fan = new TestUser("2");
        TestUser me = new TestUser("1").signIn();
        // The follow happens before FollowActivity opens, so the fans tab's first load already
        // includes her.
        fan.call("dynamic/follow_user", "friend_id", me.uid);
        FollowActivity a = open(FollowActivity.class, new Intent());

        // Tab numbers match the fragments' "position" argument; MineUi.tab shows page n - 1, so 2
        // is the fans tab and 1 the following tab.
        RecyclerView fans = MineUi.tab(a, FollowFragment.class, 2);
        Fragment fansTab = MineUi.tabFragment(a, FollowFragment.class, 2);
        Ui.loadMoreFails(fansTab, fansTab.getView().findViewById(R.id.smartRefreshLayout), "getFansList");
        assertEquals("回关", ((TextView) follow(fans)).getText().toString());
        assertTrue(follow(fans).isShown());
        follow(fans).performClick();
        waitFor("followed back", () -> me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().size() == 1);
        waitFor("button hidden", () -> !follow(fans).isShown());

        // A fresh FollowActivity makes the following tab load again after the follow-back.
        FollowActivity b = open(FollowActivity.class, new Intent());
        RecyclerView following = MineUi.tab(b, FollowFragment.class, 1);
        assertEquals(fan.uid, me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals("已关注", ((TextView) follow(following)).getText().toString());
        follow(following).performClick();
        waitFor("row removed", () -> following.getAdapter().getItemCount() == 0);
        assertEquals(0, me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().size());
    }
}
