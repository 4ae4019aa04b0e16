/*
 * Drives the posts tab and the screens reached from it under Robolectric: the recommended, nearby
 * and followed feeds, the filter, post detail with likers and comments, post search, publishing
 * and the image viewer. Posts are made beforehand through TestUser calls, and each test then opens
 * the main screen or a single activity and checks the lists and the server's record. Feeds are
 * looked up as fragments by their listType argument once their views exist, and post lists are
 * searched by post text. Several steps hold back or drop one network reply to check that a late or
 * lost reply leaves the screen correct.
 */
package com.belbedor.txgy.home;

import static com.belbedor.txgy.home.HomeJobsTest.adapter;
import static com.belbedor.txgy.home.HomeJobsTest.indexOfUser;
import static com.belbedor.txgy.home.HomeJobsTest.selectTab;
import static com.belbedor.txgy.home.HomeJobsTest.settle;
import static com.belbedor.txgy.login.Ui.answerPicker;
import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.pickerCanOpen;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.adapter.NearbyDynamicAdapter;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.fragment.DynamicNearByFragment;
import com.belbedor.txgy.home.fragment.DynamicRecommendFragment;
import com.belbedor.txgy.home.fragment.RecommendFragment;
import com.belbedor.txgy.home.fragment.WorldFragment;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.DynamicFilterDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The posts tab's jobs (feeds, filter, detail, likers, comments, search, publish, image viewer) against the server. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest extends JobTest {
    @Before
    public void setUp() {
        // Camera and storage are granted alongside location because the publish test opens the
        // image picker and the nearby feed uses the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---------------------------------------------------------------- steps

    /** Signs the user in, opens the main screen on the posts tab once its own data (VIP flag) is in. */
    private View world(TestUser user) {
        // MainActivity is opened first, then the posts tab button is tapped, and the
        // WorldFragment's view is what the helpers below search in.
        MainActivity main = main(user);
        tap(main, R.id.tv_tab_world);
        return Ui.fragment(main, WorldFragment.class).getView();
    }

    private <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type;
        try {
            // The activity class is looked up by the name in the intent's component, so an intent
            // without one fails here.
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes an unchecked exception so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
        return open(type, intent);
    }

    private static Activity activityOf(View view) {
        // Works only where the view's context is the Activity itself; otherwise the cast throws.
        return (Activity) view.getContext();
    }

    /** The feed fragment of the given list type ("hot_top" / "my_follow"), once its view is made. */
    private static Fragment feedFragment(View world, String listType) {
        // A fragment counts only when it is a DynamicRecommendFragment, its view already exists
        // and its listType argument matches; both feeds share that class, so the argument tells
        // them apart.
        Predicate<Fragment> wanted = f -> f instanceof DynamicRecommendFragment && f.getView() != null
                && listType.equals(f.getArguments().getString("listType"));
        FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activityOf(world)).getSupportFragmentManager();
        // Waits first so that the findFirst below never runs on an empty result.
        waitFor(listType, () -> fm.getFragments().stream().anyMatch(wanted));
        return fm.getFragments().stream().filter(wanted).findFirst().get();
    }

    private static View feed(View world, String listType) {
        return feedFragment(world, listType).getView();
    }

    private static SmartRefreshLayout pulled(View root) {
        return root.findViewById(R.id.smartRefreshLayout);
    }

    @SuppressWarnings("unchecked")
    private static List<DynamicInfoBean> posts(View root, int id) {
        // The cast is unchecked; the lists read through it must hold DynamicInfoBean entries.
        return (List<DynamicInfoBean>) adapter(root, id).getData();
    }

    private static int indexOfPost(View root, int id, String content) {
        List<DynamicInfoBean> data = posts(root, id);
        // Returns the first post whose text equals content, or -1; post() gives every post its own
        // text.
        for (int i = 0; i < data.size(); i++) if (content.equals(data.get(i).content)) return i;
        return -1;
    }

    private static void tapChild(View root, int list, int n, int child) {
        Ui.tapItem(root.findViewById(list), n);
        // Toasts are cleared after the row tap, so a toast checked later comes from the child's
        // click.
        ShadowToast.reset();
        Ui.item(root.findViewById(list), n).findViewById(child).performClick();
        // Idles so the click's work on the main looper has run before the caller checks.
        idle();
    }

    /** A post by the user made over HTTP (setup); returns its text. */
    static String post(TestUser user, String... more) {
        String text = "动态" + Ui.newPhone();
        // Builds key-value pairs: content and source_type "1" first, then the caller's pairs; e.g.
        // more = {"lat","30","lng","100.5"} gives an array of 8.
        String[] form = new String[4 + more.length];
        form[0] = "content";
        form[1] = text;
        form[2] = "source_type";
        form[3] = "1";
        System.arraycopy(more, 0, form, 4, more.length);
        user.call("dynamic/add_dynamic", form);
        return text;
    }

    /** The id of the user's newest post. */
    static String lastPostId(TestUser user) {
        // Takes entry 0 of the user's post list as the newest; a user with no posts fails here.
        return user.call("dynamic/dynamic_list", "to_id", user.uid).getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    // ---------------------------------------------------------------- jobs

    /**
     * Recommended and followed tabs, and the filter: gated after the dialog for a non-VIP, by gender
     * for a VIP, from the first page after more were loaded (one of them lost and asked for again);
     * a refresh of the followed tab once nobody is followed empties it.
     */
    @Test
    public void postTabsAndGenderFilter() {
        // Both posters are VIPs, and the woman is the one the viewer follows.
        TestUser woman = new TestUser("2").vip(), man = new TestUser("1").vip();
        String hers = post(woman), his = post(man);

        TestUser viewer = new TestUser("1");
        viewer.call("dynamic/follow_user", "friend_id", woman.uid);
        View world = world(viewer);
        // Without VIP the filter dialog still opens, and only its complete button gives the VIP
        // tips dialog.
        world.findViewById(R.id.iv_filter).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DynamicFilterDialog);
        dialog.findViewById(R.id.tv_complete).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipTipsDialog);
        // The VIP flag is set on the server, then reloaded through the recommend fragment so
        // UserManager sees it.
        viewer.vip();
        Ui.fragment((androidx.fragment.app.FragmentActivity) activityOf(world), RecommendFragment.class).getUserInfo();
        waitFor("VIP", () -> UserManager.getInstance().isVip());

        View hot = feed(world, "hot_top");
        waitFor("both posts", () -> indexOfPost(hot, R.id.rv_dynamic, hers) >= 0 && indexOfPost(hot, R.id.rv_dynamic, his) >= 0);
        // Loads a second page, then a load-more whose reply is lost.
        Ui.pullUp(feedFragment(world, "hot_top"), pulled(hot));
        Ui.loadMoreFails(feedFragment(world, "hot_top"), pulled(hot), "getDynamicList");

        selectTab(world, 2);
        View followed = feed(world, "my_follow");
        waitFor("her post", () -> indexOfPost(followed, R.id.rv_dynamic, hers) >= 0);
        // Every post on the followed tab must be hers.
        for (DynamicInfoBean p : posts(followed, R.id.rv_dynamic)) assertEquals(woman.uid, p.user_id);
        // Calling follow_user again for her is expected to undo the follow, since the refresh
        // below must leave the tab empty.
        viewer.call("dynamic/follow_user", "friend_id", woman.uid);
        pulled(followed).autoRefresh();
        waitFor("nobody's posts", () -> {
            settle();
            // Both the adapter data and the RecyclerView's rows must be gone, so no row is left
            // over from the earlier list.
            return posts(followed, R.id.rv_dynamic).isEmpty() && ((RecyclerView) followed.findViewById(R.id.rv_dynamic)).getChildCount() == 0;
        });

        selectTab(world, 0);
        world.findViewById(R.id.iv_filter).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // Picks women and the unlimited choice before completing the filter.
        dialog.findViewById(R.id.tv_sex_girl).performClick();
        dialog.findViewById(R.id.tv_unlimited).performClick();
        dialog.findViewById(R.id.tv_complete).performClick();
        // His post leaves the list, hers stays, and every post left has gender "2".
        waitFor("women's posts only", () -> indexOfPost(hot, R.id.rv_dynamic, his) < 0);
        assertTrue(indexOfPost(hot, R.id.rv_dynamic, hers) >= 0);
        for (DynamicInfoBean p : posts(hot, R.id.rv_dynamic)) assertEquals("2", p.gender);
    }

    /** The feed: follow the author, like her post, delete one's own post after confirming. */
    @Test
    public void feedFollowLikeAndDeleteOwn() {
        TestUser woman = new TestUser("2").vip(), viewer = new TestUser("1").vip();
        String hers = post(woman), mine = post(viewer);
        View hot = feed(world(viewer), "hot_top");
        waitFor("both posts", () -> indexOfPost(hot, R.id.rv_dynamic, hers) >= 0 && indexOfPost(hot, R.id.rv_dynamic, mine) >= 0);

        // The index is taken once; the follow and like below must update the same entry in place.
        int i = indexOfPost(hot, R.id.rv_dynamic, hers);
        tapChild(hot, R.id.rv_dynamic, i, R.id.tv_follow);
        waitFor("followed", () -> "1".equals(posts(hot, R.id.rv_dynamic).get(i).is_follow));
        tapChild(hot, R.id.rv_dynamic, i, R.id.tv_thumb_up);
        waitFor("liked", () -> "1".equals(posts(hot, R.id.rv_dynamic).get(i).is_zan));
        // The follow and the like are checked on the server as well as in the row: is_follow "1"
        // and one like.
        JsonObject seen = viewer.call("dynamic/dynamic_info", "dynamic_id", lastPostId(woman)).getAsJsonObject();
        assertEquals("1", seen.get("is_follow").getAsString());
        assertEquals(1, seen.get("great_num").getAsInt());

        String mineId = lastPostId(viewer);
        // Deleting one's own post asks for confirmation first; the server list is checked only
        // after confirming.
        tapChild(hot, R.id.rv_dynamic, indexOfPost(hot, R.id.rv_dynamic, mine), R.id.iv_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonTipsDialog);
        confirm.findViewById(R.id.conform_tv).performClick();
        waitFor("my post gone", () -> indexOfPost(hot, R.id.rv_dynamic, mine) < 0);
        // The viewer's post list on the server is empty, and her post is still in the feed.
        assertEquals(0, viewer.call("dynamic/dynamic_list", "to_id", viewer.uid).getAsJsonObject().getAsJsonArray("list").size());
        assertTrue(indexOfPost(hot, R.id.rv_dynamic, hers) >= 0);
    }

    /** Nearby posts by the phone's position, nearest first; search posts: a match and no match. */
    @Test
    public void nearbyAndSearchPosts() {
        double lat = 20 + new Random().nextInt(20000) / 1000.0;
        TestUser woman = new TestUser("2").vip();
        // The far post sits 1 degree north of the phone and has no image; the near post has the
        // phone's position and one uploaded image.
        String far = post(woman, "lat", String.valueOf(lat + 1), "lng", "100.5");
        String near = post(woman, "lat", String.valueOf(lat), "lng", "100.5", "img", woman.upload("n.png", Ui.png(100, 0x00ff00)));
        System.setProperty("phone.lat", String.valueOf(lat));
        System.setProperty("phone.lng", "100.5");
        System.setProperty("phone.city", "测试市");
        View world = world(new TestUser("1").vip());
        selectTab(world, 1);
        DynamicNearByFragment nearbyList = Ui.fragment((androidx.fragment.app.FragmentActivity) activityOf(world), DynamicNearByFragment.class);
        View nearby = nearbyList.getView();
        waitFor("the nearest post first", () -> indexOfPost(nearby, R.id.rv_dynamic, near) == 0
                && indexOfPost(nearby, R.id.rv_dynamic, far) > 0);
        Ui.loadMoreFails(nearbyList, pulled(nearby), "getDynamicList");
        // The row that showed the near post's image, shown again for a post without images, shows none.
        RecyclerView nearbyRows = nearby.findViewById(R.id.rv_dynamic);
        // The near post is row 0, so the wait is for its image to be drawn there.
        waitFor("the image", () -> ((ImageView) Ui.item(nearbyRows, 0).findViewById(R.id.iv_image)).getDrawable() != null);
        DynamicInfoBean farPost = posts(nearby, R.id.rv_dynamic).get(indexOfPost(nearby, R.id.rv_dynamic, far));
        ((NearbyDynamicAdapter) nearbyRows.getAdapter()).setNewData(new ArrayList<>(List.of(farPost)));
        assertNull(((ImageView) Ui.item(nearbyRows, 0).findViewById(R.id.iv_image)).getDrawable());

        world.findViewById(R.id.iv_search).performClick();
        // The search screen is the activity the search tap started, opened from its intent.
        Activity search = open(shadowOf(activityOf(world)).getNextStartedActivity());
        View root = search.getWindow().getDecorView();
        type(search, R.id.edit_search, near);
        waitFor("the match", () -> indexOfPost(root, R.id.rv_list, near) >= 0);
        // Exactly one post matches the near post's text.
        assertEquals(1, posts(root, R.id.rv_list).size());
        Ui.loadMoreFails(search, pulled(root), "getDynamicList");

        // A like whose reply comes after the text changed counts for the post that was tapped.
        Runnable liked = Ui.holdNextReply(DynamicSearchActivity.class, "toZanDynamic");
        tapChild(root, R.id.rv_list, 0, R.id.tv_thumb_up);
        type(search, R.id.edit_search, "无此动态" + woman.phone);
        waitFor("no match", () -> posts(root, R.id.rv_list).isEmpty());
        liked.run();
        // The near post, posted last, is entry 0 of her list, and it must show one like.
        assertEquals(1, woman.call("dynamic/dynamic_list", "to_id", woman.uid).getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().get("great_num").getAsInt());

        // The reply for an earlier text that comes after the latest one's does not replace its results.
        Runnable late = Ui.holdNextReply(DynamicSearchActivity.class, "getDynamicList");
        type(search, R.id.edit_search, near);
        type(search, R.id.edit_search, "无此" + near);
        waitFor("no match", () -> posts(root, R.id.rv_list).isEmpty());
        late.run();
        assertTrue(posts(root, R.id.rv_list).isEmpty());
    }

    /**
     * Detail: a like fills the likers row and list (counted over its pages, a lost page asked for
     * again); a VIP's comment shows, an empty one is refused; a non-VIP can't comment.
     */
    @Test
    public void detailLikersAndComments() {
        TestUser woman = new TestUser("2").vip();
        String hers = post(woman);
        TestUser viewer = new TestUser("1").vip();
        // The detail screen is opened on its own, so the viewer's data is stored as the main
        // screen would store it.
        HomeJobsTest.signedIn(viewer);
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("dynamic_id", lastPostId(woman));
        DynamicDetailActivity detail = open(toDetail);
        waitFor("the post", () -> hers.equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));

        tap(detail, R.id.tv_thumb_up);
        // One like makes the likers row read "等1人喜欢" and shows one head image.
        waitFor("the likers row", () -> "等1人喜欢".equals(((TextView) detail.findViewById(R.id.tv_great_person_num)).getText().toString()));
        assertEquals(1, adapter(detail.getWindow().getDecorView(), R.id.rv_head_img).getData().size());
        String postId = lastPostId(woman);
        // Ten more users like the post, giving 11 likes in all.
        for (int i = 0; i < 10; i++) new TestUser("1").call("dynamic/great_dynamic", "dynamic_id", postId);
        tap(detail, R.id.rl_like);
        GreatListActivity likers = open(shadowOf(detail).getNextStartedActivity());
        View likersRoot = likers.getWindow().getDecorView();
        // The first likers page holds 10 entries; the viewer, who liked before the ten others,
        // appears only after the next page loads.
        waitFor("the likers list", () -> adapter(likersRoot, R.id.rv_list).getData().size() == 10);
        Ui.pullUp(likers, pulled(likersRoot));
        // After the second page the viewer is at index 10, the eleventh liker.
        assertEquals(10, indexOfUser(adapter(likersRoot, R.id.rv_list).getData(), viewer.uid));
        // The title counts all 11 likes, not just the first page.
        assertEquals("获得11个喜欢", ((TextView) likers.findViewById(R.id._barTitle)).getText().toString());
        Ui.loadMoreFails(likers, pulled(likersRoot), "getDynamicGreatList");
        Ui.loadMoreFails(detail, pulled(detail.getWindow().getDecorView()), "getCommentList");

        tap(detail, R.id.tv_send);
        // Sending with an empty field gives the "评价内容不能为空" toast.
        assertTrue(ShadowToast.showedToast("评价内容不能为空"));
        type(detail, R.id.edit_comment, "真好看");
        tap(detail, R.id.tv_send);
        waitFor("the comment", () -> adapter(detail.getWindow().getDecorView(), R.id.rv_comment).getData().size() == 1);
        // A sent comment shows in the list and the input field is cleared.
        assertEquals("", ((TextView) detail.findViewById(R.id.edit_comment)).getText().toString());

        HomeJobsTest.signedIn(new TestUser("1"));
        // A non-VIP opening the same post finds both the comment field and the send button
        // disabled.
        DynamicDetailActivity plain = open(toDetail);
        assertFalse(plain.findViewById(R.id.edit_comment).isEnabled());
        assertFalse(plain.findViewById(R.id.tv_send).isEnabled());
    }

    /** A woman past the real-person check: empty text and no image refused, then text and two images published. */
    @Test
    public void publishTextAndTwoImages() throws IOException {
        TestUser woman = new TestUser("2");
        // Before publishing, she is given a checked photo and an uploaded auth video.
        woman.call("img/check_user_img", "img", woman.upload("me.png", Ui.png(100, 0x336699)));
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0};
        woman.call("index/profile", "auth_video", woman.upload("me.mp4", mp4));
        HomeJobsTest.signedIn(woman);
        PublishDynamicActivity publish = open(new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class));

        tap(publish, R.id.tv_publish);
        // Without text the publish is refused with the "请填写发布内容" toast; with text and no image it
        // is refused with "请添加图片或视频".
        assertTrue(ShadowToast.showedToast("请填写发布内容"));
        String text = "发布" + woman.phone;
        type(publish, R.id.edit_info, text);
        tap(publish, R.id.tv_publish);
        assertTrue(ShadowToast.showedToast("请添加图片或视频"));

        View root = publish.getWindow().getDecorView();
        pickerCanOpen();
        tapChild(root, R.id.rv_img, 0, R.id.iv_image);
        // Tapping the first cell of the image grid starts an activity from the com.luck.picture
        // package.
        assertTrue(shadowOf(publish).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        File red = File.createTempFile("pick", ".png"), green = File.createTempFile("pick", ".png");
        Files.write(red.toPath(), Ui.png(100, 0xff0000));
        Files.write(green.toPath(), Ui.png(100, 0x00ff00));
        // Two small PNG files, one red and one green, are handed back as the picker's answer.
        answerPicker(publish, red, green);
        idle();
        // The grid then holds three entries for the two picked images, one more than the images.
        assertEquals(3, adapter(root, R.id.rv_img).getData().size());
        // A lost upload reply, then a lost publish reply, are shown and the post stays to send again.
        Ui.dropNextReply(PublishDynamicActivity.class, "uploadImage");
        tap(publish, R.id.tv_publish);
        Ui.waitForLostReplyToast("the upload error");
        ShadowToast.reset();
        Ui.dropNextReply(PublishDynamicActivity.class, "toPublish");
        tap(publish, R.id.tv_publish);
        Ui.waitForLostReplyToast("the publish error");
        assertFalse(publish.isFinishing());
        // The third tap publishes: the screen finishes with the "发布成功" toast.
        tap(publish, R.id.tv_publish);
        waitFor("published", publish::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        JsonObject post = woman.call("dynamic/dynamic_list", "to_id", woman.uid).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(text, post.get("content").getAsString());
        // The server's newest post has the typed text and exactly two images, one per picked file.
        assertEquals(2, post.getAsJsonArray("img_list").size());
    }

    /** The image viewer opens at the tapped image (the second of a post's two, from its detail). */
    @Test
    public void viewerOpensAtTheTappedImage() {
        TestUser woman = new TestUser("2").vip();
        // The post's img field is the two uploaded names joined by a comma, red then blue.
        String img = woman.upload("a.png", Ui.png(100, 0xff0000)) + "," + woman.upload("b.png", Ui.png(100, 0x0000ff));
        post(woman, "img", img);
        HomeJobsTest.signedIn(new TestUser("1").vip());
        DynamicDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("dynamic_id", lastPostId(woman)));
        View root = detail.getWindow().getDecorView();
        waitFor("the images", () -> adapter(root, R.id.rv_image).getData().size() == 2);
        // Taps the second image, position 1.
        Ui.tapItem(root.findViewById(R.id.rv_image), 1);
        Intent toViewer = shadowOf(detail).getNextStartedActivity();
        PhotoViewActivity viewer = open(toViewer);
        settle();
        RecyclerView pages = viewer.findViewById(R.id.rv_photo);
        assertEquals(2, pages.getAdapter().getItemCount());
        // The viewer holds both images and its first visible page is position 1, the one tapped.
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
