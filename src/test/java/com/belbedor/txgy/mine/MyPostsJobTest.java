/*
 * Checks MyDynamicActivity against the test server. The first test adds another user's post and
 * two of my own, then checks that only my two are listed. It likes the first post, deletes the
 * second after the confirmation, and reads the remaining post's like count and liked flag from the
 * server. The second test adds twelve posts, loads both pages, drives a failing load-more, then
 * pauses and resumes the screen. It checks the list is reloaded from page one with no post shown
 * twice.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.login.Ui;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashSet;
import java.util.Set;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My posts (MyDynamicActivity): own posts listed, liked, one deleted after the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest extends JobTest {
    @Test
    public void listLikeAndDelete() {
        TestUser other = new TestUser("2").vip();
        // Another user's post exists, so the count of two shows the screen lists only my own
        // posts.
        other.call("dynamic/add_dynamic", "content", "别人的动态");
        TestUser me = new TestUser("1").vip().signIn();
        me.call("dynamic/add_dynamic", "content", "第一条");
        me.call("dynamic/add_dynamic", "content", "第二条");
        MyDynamicActivity a = open(MyDynamicActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.rv_dynamic);
        // Row 1 must also be bound, because the delete button is read from it below.
        waitFor("my two posts", () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        // Like the first: its count goes up here and on the server.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.tv_thumb_up).performClick();
        // The holder at position 0 is looked up again on each check, since the row may be rebound
        // when its count changes.
        waitFor("liked", () -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_thumb_up)).getText().toString()));

        // Delete the second after confirming.
        View delete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete);
        // The delete button is shown on my own posts.
        assertTrue(delete.isShown());
        delete.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_tv).performClick();
        waitFor("one left", () -> list.getAdapter().getItemCount() == 1);

        // The server's first page must hold only the liked post, with great_num 1 and is_zan 1.
        JsonObject page = me.call("dynamic/dynamic_list", "to_id", me.uid, "page", "1", "limit", "10").getAsJsonObject();
        assertEquals(1, page.getAsJsonArray("list").size());
        JsonObject left = page.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1", left.get("great_num").getAsString());
        assertEquals("1", left.get("is_zan").getAsString());
    }

    /** Two pages of posts, one page lost and asked for again; back on the screen each post shows once. */
    @Test
    public void morePagesThenBackWithoutRepeats() {
        TestUser me = new TestUser("1").vip().signIn();
        // Twelve posts with a page size of 10 give a full first page and a second page of two.
        for (int i = 0; i < 12; i++) me.call("dynamic/add_dynamic", "content", "第" + i + "条");
        ActivityController<MyDynamicActivity> c = controller(MyDynamicActivity.class, new Intent());
        MyDynamicActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.rv_dynamic);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout layout = a.findViewById(R.id.smartRefreshLayout);
        Ui.pullUp(a, layout);
        waitFor("both pages", () -> list.getAdapter().getItemCount() == 12);
        // The load-more path is driven through the getDynamicList request once both pages are in.
        Ui.loadMoreFails(a, layout, "getDynamicList");

        // Pausing and resuming reloads the list from the first page.
        c.pause().resume();
        // The wait holds until the screen is back on page 1 and the refresh layout is idle, so the
        // check below sees the list after the reload.
        waitFor("the list again", () -> Ui.page(a) == 1 && layout.getState() == RefreshState.None);
        idle();
        Set<String> ids = new HashSet<>();
        for (Object post : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Each post id must be new in the set, so a reload that appended to the old rows
            // instead of replacing them would fail here.
            assertTrue("shown once", ids.add(((DynamicInfoBean) post).id));
        }
    }
}
