/*
 * Uploads one item of each kind offered by MyPhotoAlbumActivity's upload dialog, then deletes two
 * in edit mode. upload taps the upload button, picks a kind, answers the luck.picture picker with
 * a file, and waits for the list to reach the expected size. The server's photo_self list is then
 * checked for the four file_type/type_status pairs and a status of "2" on each. The deletion is
 * checked both in the list and on the server.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.answerPicker;
import static com.belbedor.txgy.mine.MineUi.file;
import static com.belbedor.txgy.login.Ui.pickerCanOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.util.PermissionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My album (MyPhotoAlbumActivity): a plain, a paid and a view-once photo and a video uploaded, two deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumJobTest extends JobTest {
    /**
     * expected is the list size after this upload; each call adds one item, so the calls pass 1 to
     * 4 in order.
     */
    private static void upload(MyPhotoAlbumActivity a, int choice, File file, int expected) {
        RecyclerView list = a.findViewById(R.id.rv_img_list);
        tap(a, R.id.tv_upload);
        // pickerCanOpen is called before the kind is chosen, so the choice can lead straight into
        // the picker.
        pickerCanOpen();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
        // The paid choice shows a further dialog, which is completed with tv_complete before the
        // picker starts.
        if (choice == R.id.tv_upload_pay_photo) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete).performClick();
            idle();
        }
        // The started activity must belong to the com.luck.picture package, which answerPicker
        // then answers with the file.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        answerPicker(a, file);
        waitFor(expected + " items", () -> list.getAdapter().getItemCount() == expected);
    }

    @Test
    public void uploadFourKindsAndDeleteTwo() {
        TestUser me = new TestUser("2").signIn();
        MyPhotoAlbumActivity a = open(MyPhotoAlbumActivity.class, new Intent());
        // Camera and storage permissions are granted up front, so the upload choices reach the
        // picker without a permission prompt.
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.CAMERA_STORAGE);
        RecyclerView list = a.findViewById(R.id.rv_img_list);
        File png = file(a, "photo.png", 64);
        upload(a, R.id.tv_upload_common_photo, png, 1);
        upload(a, R.id.tv_upload_pay_photo, png, 2);
        upload(a, R.id.tv_upload_burn_photo, png, 3);
        // Because the name does not end in .png, MineUi.file writes the 2048 given bytes as they
        // are.
        upload(a, R.id.tv_upload_video, file(a, "clip.mp4", 0, new byte[2048]), 4);

        JsonArray photos = me.call("user/photo_self").getAsJsonArray();
        Set<String> kinds = new HashSet<>();
        for (JsonElement p : photos) {
            kinds.add(p.getAsJsonObject().get("file_type").getAsString() + "/" + p.getAsJsonObject().get("type_status").getAsString());
            assertEquals("2", p.getAsJsonObject().get("status").getAsString());
        }
        // The four uploads must give exactly these four file_type/type_status pairs, with no pair
        // repeated.
        assertEquals(Set.of("1/1", "1/2", "1/3", "2/0"), kinds);
        assertTrue(photos.get(2).getAsJsonObject().get("coin").getAsInt() > 0);

        // Edit mode: tick two, delete after the confirmation.
        tap(a, R.id._barTvRight);
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.choose).performClick();
        }
        idle();
        tap(a, R.id._barTvRight);
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_tv).performClick();
        waitFor("two left", () -> list.getAdapter().getItemCount() == 2);
        // The server must also list only two items.
        assertEquals(2, me.call("user/photo_self").getAsJsonArray().size());
    }
}
