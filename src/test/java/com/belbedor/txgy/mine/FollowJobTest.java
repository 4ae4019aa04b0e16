package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.mine.fragment.FollowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Following and fans (FollowActivity): follow a fan back, then unfollow her. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {
    @Before
    public void setUp() {
        TestServer.start();
        Ui.wifi();
        UserManager.getInstance().logout();
    }

    /** The list of tab n (FollowFragment position n) once it shows a row. */
    private static RecyclerView page(FollowActivity a, int n) {
        ((ViewPager2) a.findViewById(R.id.viewPager2)).setCurrentItem(n - 1, false);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("tab " + n, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof FollowFragment && f.getArguments().getInt("position") == n && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_list);
                }
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0];
    }

    private static View follow(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow);
    }

    @Test
    public void followBackThenUnfollow() {
        TestUser fan = new TestUser("2");
        TestUser me = new TestUser("1").signIn();
        fan.call("dynamic/follow_user", "friend_id", me.uid);
        FollowActivity a = Robolectric.buildActivity(FollowActivity.class, new Intent()).setup().get();

        RecyclerView fans = page(a, 2);
        assertEquals("回关", ((TextView) follow(fans)).getText().toString());
        assertTrue(follow(fans).isShown());
        follow(fans).performClick();
        waitFor("followed back", () -> me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().size() == 1);
        waitFor("button hidden", () -> !follow(fans).isShown());

        FollowActivity b = Robolectric.buildActivity(FollowActivity.class, new Intent()).setup().get();
        RecyclerView following = page(b, 1);
        assertEquals(fan.uid, me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals("已关注", ((TextView) follow(following)).getText().toString());
        follow(following).performClick();
        waitFor("row removed", () -> following.getAdapter().getItemCount() == 0);
        assertEquals(0, me.call("dynamic/focuson_list", "page", "1").getAsJsonArray().size());
    }
}
