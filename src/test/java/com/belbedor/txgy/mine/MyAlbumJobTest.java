package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.util.PermissionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My album (MyPhotoAlbumActivity): a plain, a paid and a view-once photo and a video uploaded, two deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumJobTest {
    @Before
    public void setUp() {
        TestServer.start();
        Ui.wifi();
        UserManager.getInstance().logout();
    }

    /**
     * PictureSelector ignores a call within 600 ms (elapsedRealtime) of its last one, in a static
     * kept across tests, while the test clock starts near 0 (as in WriteInformationJobTest).
     */
    private static void galleryCanOpen() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The opened gallery is answered with a file, as PictureSelector's screen would. */
    private static void pick(Activity a, File file) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(a, file.getAbsolutePath()));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    private static File file(Activity a, String name) {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(90, 160, 200));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[2048]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void upload(MyPhotoAlbumActivity a, int choice, File file, int expected) {
        RecyclerView list = a.findViewById(R.id.rv_img_list);
        tap(a, R.id.tv_upload);
        galleryCanOpen();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
        if (choice == R.id.tv_upload_pay_photo) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete).performClick();
            idle();
        }
        pick(a, file);
        waitFor(expected + " items", () -> list.getAdapter().getItemCount() == expected);
    }

    @Test
    public void uploadFourKindsAndDeleteTwo() {
        TestUser me = new TestUser("2").signIn();
        MyPhotoAlbumActivity a = Robolectric.buildActivity(MyPhotoAlbumActivity.class, new Intent()).setup().get();
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.CAMERA_STORAGE);
        RecyclerView list = a.findViewById(R.id.rv_img_list);
        File png = file(a, "photo.png");
        upload(a, R.id.tv_upload_common_photo, png, 1);
        upload(a, R.id.tv_upload_pay_photo, png, 2);
        upload(a, R.id.tv_upload_burn_photo, png, 3);
        upload(a, R.id.tv_upload_video, file(a, "clip.mp4"), 4);

        JsonArray photos = me.call("user/photo_self").getAsJsonArray();
        Set<String> kinds = new HashSet<>();
        for (JsonElement p : photos) {
            kinds.add(p.getAsJsonObject().get("file_type").getAsString() + "/" + p.getAsJsonObject().get("type_status").getAsString());
            assertEquals("2", p.getAsJsonObject().get("status").getAsString());
        }
        assertEquals(Set.of("1/1", "1/2", "1/3", "2/0"), kinds);
        assertTrue(photos.get(2).getAsJsonObject().get("coin").getAsInt() > 0);

        // Edit mode: tick two, delete after the confirmation.
        tap(a, R.id._barTvRight);
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.choose).performClick();
        }
        idle();
        tap(a, R.id._barTvRight);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.conform_tv).performClick();
        waitFor("two left", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, me.call("user/photo_self").getAsJsonArray().size());
    }
}
