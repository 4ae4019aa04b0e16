/*
 * Drives the home tab's screens through MainActivity or opened on their own under Robolectric,
 * with users made through TestUser calls, and checks what the lists, dialogs and started
 * activities show. Its static helpers sign a user in, move the main looper's clock, switch tabs,
 * read tab titles and adapters, and find a user in a list. PostJobsTest reuses these helpers.
 * Server state made by one step is read by the next, so steps within a test run in order: setup
 * calls first, then the screen, then waits on its lists.
 */
package com.belbedor.txgy.home;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.fragment.HomeFragment;
import com.belbedor.txgy.home.fragment.LocalCityFragment;
import com.belbedor.txgy.home.fragment.RecommendFragment;
import com.belbedor.txgy.home.fragment.VIPFragment;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.util.MKUtil;
import com.belbedor.txgy.view.FilterDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Random;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs as MainActivity joins them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTest {
    @Before
    public void setUp() {
        // Location is granted up front so the same-city tab and the other position-based screens
        // get a position without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---------------------------------------------------------------- steps

    /** Signs the user in with its data stored as the main screen stores it, for screens opened on their own. */
    static void signedIn(TestUser user) {
        // The user info is fetched and parsed after signing in, then stored in the UserManager
        // singleton, because screens opened directly read the user from there rather than from the
        // main screen's load.
        user.signIn();
        UserManager.getInstance().setUserInfoBean(new Gson().fromJson(user.call("user/user_info"), UserInfoBean.class));
    }

    /** Lets the pager scroll and lay out (the phone's clock moves). */
    static void settle() {
        // Runs every main-looper task that falls due within the next 500 ms of Robolectric's
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The index follows the tab order asserted in homeTabsAndVipFilter (0 recommended, 1 same
     * city, 2 VIP); an index outside the tab count gives a null tab and a NullPointerException.
     */
    static void selectTab(View root, int i) {
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(i).select();
        settle();
    }

    static List<String> tabTitles(View root) {
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        // Each tab's custom view is read as a TextView; a tab without one fails here.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        return out;
    }

    static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        // The cast fails if the RecyclerView holds any other kind of adapter.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /**
     * Returns the first index whose user_id equals uid, or -1; entries may be UserInfoBean or
     * RandomUserBean, and anything else fails the cast on the next lines.
     */
    static int indexOfUser(List<?> data, String uid) {
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            String id = o instanceof UserInfoBean ? ((UserInfoBean) o).user_id : ((RandomUserBean) o).user_id;
            if (uid.equals(id)) return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- jobs

    /** Tabs by the viewer's gender; the filter behind the VIP gate, then a VIP filters by city. */
    @Test
    public void homeTabsAndVipFilter() {
        // Appends the characters from index 5 on of Ui.newPhone's value to the city name.
        String city = "测城" + Ui.newPhone().substring(5);
        TestUser inCity = new TestUser("2");
        // Only this woman is placed in the city; the filtered list checked below must come down to
        // her.
        inCity.call("index/profile", "point_city", city, "point_province", "浙江省");
        // A second woman with no city set, a user besides inCity for the unfiltered list to hold.
        new TestUser("2");

        MainActivity woman = main(new TestUser("2"));
        // The viewer's gender sets the third title: a woman sees "vip" here, a man sees "女神"
        // below.
        assertEquals(List.of("精选", "同城", "vip"), tabTitles(Ui.fragment(woman, HomeFragment.class).getView()));

        TestUser man = new TestUser("1");
        MainActivity plain = main(man);
        View home = Ui.fragment(plain, HomeFragment.class).getView();
        assertEquals(List.of("精选", "同城", "女神"), tabTitles(home));
        // Without VIP the filter button shows the VIP tips dialog rather than the filter.
        tap(plain, R.id.iv_filter);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipsDialog);

        man.vip();
        // The city is stored before the filter opens; the dialog's city field must show exactly
        // this value.
        MKUtil.put("city", city);
        RecommendFragment recommend = Ui.fragment(plain, RecommendFragment.class);
        // Reloads the user info so UserManager picks up the VIP flag just set on the server; the
        // filter stays gated until it does.
        recommend.getUserInfo();
        waitFor("VIP", () -> UserManager.getInstance().isVip());
        // More than one user must be listed before filtering, so the later drop to one shows the
        // filter at work.
        waitFor("the first list", () -> adapter(recommend.getView(), R.id.rv_recommend).getData().size() > 1);
        tap(plain, R.id.iv_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof FilterDialog);
        assertEquals(city, ((TextView) filter.findViewById(R.id.tv_city)).getText().toString());
        // Tapping the city opens a further dialog, which is closed at once, leaving the stored
        // city as the choice.
        filter.findViewById(R.id.tv_city).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        filter.findViewById(R.id.tv_complete).performClick();
        // After the filter is applied the list holds exactly one user, and the next line checks it
        // is the in-city woman.
        waitFor("the filtered list", () -> adapter(recommend.getView(), R.id.rv_recommend).getData().size() == 1);
        assertEquals(inCity.uid, ((UserInfoBean) adapter(recommend.getView(), R.id.rv_recommend).getItem(0)).user_id);
    }

    /** Both grids list the other gender; a VIP opens a listed profile; canSeeHomePage skips the same gender. */
    @Test
    public void recommendedUsersOpenProfilesOfTheOtherGender() {
        TestUser woman = new TestUser("2");
        // She gets a height and no weight, which the row text checked below must show as "165cm".
        woman.call("index/profile", "height", "165");
        // A second man, used below to check that a same-gender profile does not open.
        TestUser otherMan = new TestUser("1");
        MainActivity main = main(new TestUser("1").vip());
        RecommendFragment recommend = Ui.fragment(main, RecommendFragment.class);
        View root = recommend.getView();
        // Waits until she is in the first grid and the second grid has any entry, since the two
        // lists load separately.
        waitFor("both grids", () -> indexOfUser(adapter(root, R.id.rv_recommend).getData(), woman.uid) >= 0
                && !adapter(root, R.id.rv_like_recommend).getData().isEmpty());
        for (Object u : adapter(root, R.id.rv_recommend).getData()) assertEquals("2", ((UserInfoBean) u).gender);
        for (Object u : adapter(root, R.id.rv_like_recommend).getData()) assertEquals("2", ((RandomUserBean) u).gender);

        int her = indexOfUser(adapter(root, R.id.rv_recommend).getData(), woman.uid);
        Ui.tapItem(root.findViewById(R.id.rv_recommend), her);
        // A height without a weight reads as the height alone.
        assertEquals("165cm", ((TextView) Ui.item(root.findViewById(R.id.rv_recommend), her)
                .findViewById(R.id.tv_age_height_work)).getText().toString());
        // getNextStartedActivity takes the intent off the queue, so the one read after the second
        // tap is that tap's own.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(woman.uid, profile.getStringExtra("uid"));
        Ui.tapItem(root.findViewById(R.id.rv_like_recommend), 0);
        assertEquals(PersonalHomepageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Neither a man nor the viewer himself may open: after idling no activity is queued.
        recommend.canSeeHomePage(otherMan.uid, "1", "0", "0");
        recommend.canSeeHomePage(UserManager.getInstance().getUid(), "1", "0", "0");
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** One-touch greeting: the greeting reaches the greeted woman through the IM relay; then none are left. */
    @Test
    public void oneTouchGreetingReachesTheOtherUserOnce() {
        TestUser woman = new TestUser("2");
        TestUser man = new TestUser("1");
        MainActivity main = main(man);
        View root = Ui.fragment(main, RecommendFragment.class).getView();
        // Each pass without her in the batch taps the change button to ask for another batch; the
        // wait ends once she appears.
        waitFor("the woman among the batch", () -> {
            if (indexOfUser(adapter(root, R.id.rv_like_recommend).getData(), woman.uid) >= 0) return true;
            root.findViewById(R.id.tv_change).performClick();
            return false;
        });
        // Her entry is kept for its greet_word, the text matched in her messages below.
        RandomUserBean greeted = (RandomUserBean) adapter(root, R.id.rv_like_recommend).getData()
                .get(indexOfUser(adapter(root, R.id.rv_like_recommend).getData(), woman.uid));
        // The profile is refreshed after the screen resumed: the greeting keeps the new one.
        man.call("index/profile", "nickname", "新" + man.nickname);
        Ui.fragment(main, RecommendFragment.class).getUserInfo();
        waitFor("the new name", () -> ("新" + man.nickname).equals(UserManager.getInstance().getUserInfoBean().nickname));
        root.findViewById(R.id.tv_accost).performClick();
        waitFor("the greeting", () -> ShadowToast.showedToast("搭讪成功"));
        assertEquals("新" + man.nickname, UserManager.getInstance().getUserInfoBean().nickname);
        waitFor("the greeting in her chats", () -> {
            for (JsonElement m : woman.imPull()) {
                // Each message's content arrives Base64-encoded and is decoded as UTF-8 text
                // before the greet word is looked for.
                String text = new String(Base64.getDecoder().decode(m.getAsJsonObject().get("content").getAsString()),
                        StandardCharsets.UTF_8);
                // A match needs both the man as sender and the greet word in the text, so an
                // unrelated message from him does not count.
                if (man.uid.equals(m.getAsJsonObject().get("sender_id").getAsString()) && text.contains(greeted.greet_word)) return true;
            }
            return false;
        });
        // A second tap on the greeting button yields the "无搭讪次数" toast.
        root.findViewById(R.id.tv_accost).performClick();
        assertTrue(ShadowToast.showedToast("无搭讪次数"));
    }

    /** Same city by the phone's position (after a refresh), and the VIP tab, whose VIP man is masked for a non-VIP woman. */
    @Test
    public void sameCityByPositionAndVipTab() {
        // Picks a latitude in steps of 0.001 from 20.000 to 39.999 that differs between runs; e.g.
        // nextInt giving 12345 yields 32.345.
        double lat = 20 + new Random().nextInt(20000) / 1000.0;
        // near stands at the phone's exact position and far 0.5 degrees north of it; vipMan is the
        // one checked on the VIP tab.
        TestUser near = new TestUser("1"), far = new TestUser("1"), vipMan = new TestUser("1").vip();
        near.call("index/profile", "lat", String.valueOf(lat), "lng", "110.5");
        far.call("index/profile", "lat", String.valueOf(lat + 0.5), "lng", "110.5");
        // The phone's position and city are given as these system properties, and the test then
        // waits for the same latitude to reach the woman's record on the server.
        System.setProperty("phone.lat", String.valueOf(lat));
        System.setProperty("phone.lng", "110.5");
        System.setProperty("phone.city", "测试市");
        TestUser woman = new TestUser("2");
        MainActivity main = main(woman);
        // The position arrives while no user info is stored (as before it loads).
        UserManager.getInstance().setUserInfoBean(null);
        selectTab(Ui.fragment(main, HomeFragment.class).getView(), 1);
        LocalCityFragment local = Ui.fragment(main, LocalCityFragment.class);
        waitFor("the position on the server", () -> String.valueOf(lat).equals(
                woman.call("user/user_info").getAsJsonObject().get("lat").getAsString()));
        ((SmartRefreshLayout) local.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor("the nearest first", () -> {
            settle();
            List<?> data = adapter(local.getView(), R.id.rv_recommend).getData();
            return indexOfUser(data, near.uid) == 0 && indexOfUser(data, far.uid) > 0;
        });
        // near shares the phone's coordinates, so its distance reads "0m".
        assertEquals("0m", ((UserInfoBean) adapter(local.getView(), R.id.rv_recommend).getItem(0)).distance_str);

        selectTab(Ui.fragment(main, HomeFragment.class).getView(), 2);
        View vip = Ui.fragment(main, VIPFragment.class).getView();
        waitFor("the VIP man listed", () -> indexOfUser(adapter(vip, R.id.rv_new_person).getData(), vipMan.uid) >= 0);
        // Every user on the VIP tab has is_vip equal to "one".
        for (Object u : adapter(vip, R.id.rv_new_person).getData()) assertEquals("one", ((UserInfoBean) u).is_vip);
        Ui.tapItem(vip.findViewById(R.id.rv_new_person), indexOfUser(adapter(vip, R.id.rv_new_person).getData(), vipMan.uid));
        // A non-VIP woman tapping the VIP man gets the VIP tips dialog and no profile activity
        // starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipsDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Each tab's list after a second page: a load-more whose reply is lost asks for the same page
     * again, and a filter starts again from the first page.
     */
    @Test
    public void tabListsPageOnAfterAFailureAndFilterFromTheFirstPage() {
        MainActivity main = main(new TestUser("1").vip());
        View home = Ui.fragment(main, HomeFragment.class).getView();
        Class<?>[] tabs = {RecommendFragment.class, LocalCityFragment.class, VIPFragment.class};
        // Runs the same steps on each of the three tabs in the order given by the tabs array,
        // which matches the tab indices.
        for (int i = 0; i < tabs.length; i++) {
            selectTab(home, i);
            // asSubclass makes the lookup typed as a Fragment; a class that is not one fails
            // there.
            Object list = Ui.fragment(main, tabs[i].asSubclass(androidx.fragment.app.Fragment.class));
            SmartRefreshLayout layout = ((androidx.fragment.app.Fragment) list).getView().findViewById(R.id.smartRefreshLayout);
            Ui.pullUp(list, layout);
            Ui.loadMoreFails(list, layout, "getUserList");
            tap(main, R.id.iv_filter);
            // Applying the filter with nothing changed must still reload from the first page.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete).performClick();
            waitFor("the filtered first page", () -> {
                settle();
                // Page 1 with the refresh layout back in its None state means the reload has
                // finished, not merely started.
                return Ui.page(list) == 1 && layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
            });
        }
    }

    /** Search users: a nickname finds its user; a word nobody has shows the empty text. */
    @Test
    public void searchUsersMatchAndNoMatch() {
        TestUser woman = new TestUser("2");
        signedIn(new TestUser("1"));
        HomeSearchActivity search = open(HomeSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class));
        // Searching by her nickname must list her.
        Ui.type(search, R.id.edit_search, woman.nickname);
        waitFor("the match", () -> indexOfUser(adapter(search.getWindow().getDecorView(), R.id.rv_list).getData(), woman.uid) >= 0);
        // The text joined to her phone should match nobody; the list empties while the
        // RecyclerView itself stays shown.
        Ui.type(search, R.id.edit_search, "无此人" + woman.phone);
        waitFor("no match", () -> adapter(search.getWindow().getDecorView(), R.id.rv_list).getData().isEmpty());
        assertTrue(search.findViewById(R.id.rv_list).isShown());

        // An earlier keystroke's reply arriving after the latest one does not replace its results.
        Runnable late = Ui.holdNextReply(HomeSearchActivity.class, "getUserList");
        Ui.type(search, R.id.edit_search, woman.nickname);
        Ui.type(search, R.id.edit_search, "无此人" + woman.nickname);
        waitFor("no match", () -> adapter(search.getWindow().getDecorView(), R.id.rv_list).getData().isEmpty());
        late.run();
        // The held reply, once let through, must leave the list empty for the latest text.
        assertTrue(adapter(search.getWindow().getDecorView(), R.id.rv_list).getData().isEmpty());
    }
}
