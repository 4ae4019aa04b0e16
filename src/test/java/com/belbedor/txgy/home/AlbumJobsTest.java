package com.belbedor.txgy.home;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.adapter.HomePagePhotoAdapter;
import com.belbedor.txgy.adapter.TaPhotoListAdapter;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.login.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Another user's album: PersonPhotoAlbumActivity, then PhotoListActivity for paid, view-once and video items. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest extends JobTest {
    /** u adds an album item: fileType 1 image (type 1 public, 2 paid for 10 diamonds, 3 view-once), 2 video. */
    static void addPhoto(TestUser u, String fileType, String type) {
        boolean video = "2".equals(fileType);
        String url = u.upload(video ? "clip.mp4" : "photo.png", video ? new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'} : Ui.png(64, 0x5aa0c8));
        u.call("user/up_photo", "file_type", fileType, "type", type, "image", url, "coin", "10");
    }

    private static HomePagePhotoAdapter items(Activity a) {
        return (HomePagePhotoAdapter) ((RecyclerView) a.findViewById(R.id.rv_img)).getAdapter();
    }

    private ActivityController<PhotoListActivity> list(PersonPhotoAlbumActivity album, int heading, int items) {
        tap(album, heading);
        ActivityController<PhotoListActivity> c = controller(PhotoListActivity.class, waitForStart(album));
        waitFor("the items", () -> items(c.get()).getItemCount() == items);
        return c;
    }

    private static MyPhotoListBean item(String fileType, int typeStatus, int lookStatus) {
        MyPhotoListBean bean = new MyPhotoListBean();
        bean.file_type = fileType;
        bean.type_status = typeStatus;
        bean.look_status = lookStatus;
        return bean;
    }

    @Test
    public void paidPhotoBoughtWithDiamondsViewOncePhotoShownOnceAndVideoPlays() {
        TestUser her = new TestUser("2");
        addPhoto(her, "1", "2");
        addPhoto(her, "1", "2");
        addPhoto(her, "1", "3");
        addPhoto(her, "2", "0");
        TestUser me = new TestUser("1").signIn();
        Intent toAlbum = new Intent(Intent.ACTION_VIEW).putExtra("uid", her.uid);
        PersonPhotoAlbumActivity album = controller(PersonPhotoAlbumActivity.class, toAlbum).get();
        waitFor("the strips", () -> ((RecyclerView) album.findViewById(R.id.rv_video)).getAdapter().getItemCount() == 1);
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.rv_photo_red)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rv_photo_common)).getAdapter().getItemCount());

        // Paid photo: refused without diamonds, the second bought with them, then previewed (the
        // first, still locked, before it).
        PhotoListActivity paid = list(album, R.id.tv_photo_read, 2).get();
        assertEquals(2, items(paid).getItem(0).look_status);
        Ui.tapItem(paid.findViewById(R.id.rv_img), 1);
        waitFor("the refusal", () -> ShadowToast.showedToast("钻石余额不足，请先充值"));
        me.diamonds();
        Ui.tapItem(paid.findViewById(R.id.rv_img), 1);
        waitFor("the purchase", () -> items(paid).getItem(1).look_status == 3);
        assertEquals(2, items(paid).getItem(0).look_status);
        assertEquals("3470", me.call("gift/my_son_num").getAsJsonObject().get("score").getAsString());
        Ui.tapItem(paid.findViewById(R.id.rv_img), 1);
        Intent preview = waitForStart(paid);
        assertEquals(PhotoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(items(paid).getItem(1).image, preview.getStringArrayListExtra("urls").get(preview.getIntExtra("position", -1)));

        // View-once photo: shown once (opening it burns it), then it no longer opens.
        ActivityController<PhotoListActivity> onceList = list(album, R.id.tv_photo_burned, 1);
        PhotoListActivity once = onceList.get();
        assertEquals(4, items(once).getItem(0).look_status);
        Ui.tapItem(once.findViewById(R.id.rv_img), 0);
        Intent burn = waitForStart(once);
        assertEquals(BurnPhotoViewActivity.class.getName(), burn.getComponent().getClassName());
        controller(BurnPhotoViewActivity.class, burn);
        waitFor("the burn", () -> me.call("user/photo_list", "uid", her.uid, "type", "3")
                .getAsJsonArray().get(0).getAsJsonObject().get("look_status").getAsInt() == 5);
        onceList.pause().resume();
        waitFor("the burned state", () -> items(once).getItem(0).look_status == 5);
        Ui.tapItem(once.findViewById(R.id.rv_img), 0);
        assertNull(shadowOf(once).getNextStartedActivity());

        // Video.
        PhotoListActivity videos = list(album, R.id.tv_video, 1).get();
        Ui.tapItem(videos.findViewById(R.id.rv_img), 0);
        Intent play = waitForStart(videos);
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith(".mp4"));
        assertFalse(controller(VideoViewActivity.class, play).get().isFinishing());
    }

    /** A row shown again for another item shows that item: a burned photo without the last image, a video without the price. */
    @Test
    public void reusedRowsShowOnlyTheirOwnItem() {
        TestUser her = new TestUser("2");
        addPhoto(her, "1", "2");
        new TestUser("1").signIn();
        PersonPhotoAlbumActivity album = controller(PersonPhotoAlbumActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("uid", her.uid)).get();
        RecyclerView strip = album.findViewById(R.id.rv_photo_red);
        waitFor("the paid photo with its price and image", () -> strip.getAdapter().getItemCount() == 1
                && Ui.item(strip, 0).findViewById(R.id.tv_money).getVisibility() == View.VISIBLE
                && ((ImageView) Ui.item(strip, 0).findViewById(R.id.iv_image)).getDrawable() != null);
        TaPhotoListAdapter ta = (TaPhotoListAdapter) strip.getAdapter();
        ta.setNewData(new ArrayList<>(List.of(item("1", 2, 5))));
        assertNull(((ImageView) Ui.item(strip, 0).findViewById(R.id.iv_image)).getDrawable());
        ta.setNewData(new ArrayList<>(List.of(item("2", 2, 2))));
        assertEquals(View.GONE, Ui.item(strip, 0).findViewById(R.id.tv_money).getVisibility());

        PhotoListActivity paid = list(album, R.id.tv_photo_read, 1).get();
        RecyclerView grid = paid.findViewById(R.id.rv_img);
        waitFor("the image", () -> ((ImageView) Ui.item(grid, 0).findViewById(R.id.iv_image)).getDrawable() != null);
        items(paid).setNewData(new ArrayList<>(List.of(item("1", 3, 5))));
        assertNull(((ImageView) Ui.item(grid, 0).findViewById(R.id.iv_image)).getDrawable());
        items(paid).setNewData(new ArrayList<>(List.of(item("1", 2, 2))));
        assertEquals(View.VISIBLE, Ui.item(grid, 0).findViewById(R.id.tv_money).getVisibility());
        items(paid).setNewData(new ArrayList<>(List.of(item("2", 2, 2))));
        assertEquals(View.GONE, Ui.item(grid, 0).findViewById(R.id.tv_money).getVisibility());
    }
}
