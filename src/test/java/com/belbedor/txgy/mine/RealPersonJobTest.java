/*
 * Robolectric test of the real-person check: a selfie is taken through the camera dialog and
 * answered with a generated file, then a video is recorded, played back and uploaded. The file
 * size argument decides the photo outcome. A selfie built with side 32 must show the refusal
 * reason and keep next hidden, while side 200 passes. The first run ends with a success status and
 * is_auth "1" on the server. A second sign-in repeats the photo step and checks that the video
 * screen stays open when its upload fails.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static com.belbedor.txgy.login.Ui.answerPicker;
import static com.belbedor.txgy.mine.MineUi.file;
import static com.belbedor.txgy.login.Ui.pickerCanOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.home.VideoAuthPlayActivity;
import com.belbedor.txgy.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-person check (RealPersonAuthActivity, then VideoAuthPlayActivity): too-small photo refused, photo and video pass. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonJobTest extends JobTest {
    /**
     * The calls run in a fixed order: pickerCanOpen before the tap, then the take-photo item of
     * the newest dialog, then answerPicker with a file named after side, such as selfie200.png.
     */
    private static void takeSelfie(RealPersonAuthActivity a, int side) {
        pickerCanOpen();
        tap(a, R.id.tv_upload_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        idle();
        answerPicker(a, file(a, "selfie" + side + ".png", side));
    }

    @Test
    public void smallPhotoRefusedThenPhotoAndVideoPass() {
        TestUser me = new TestUser("2").signIn();
        RealPersonAuthActivity a = open(RealPersonAuthActivity.class, new Intent());
        // Camera and storage permissions are granted before any tap so the capture is not held up
        // by a permission request.
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.CAMERA_STORAGE);
        TextView reason = a.findViewById(R.id.tv_auth_reason);
        TextView next = a.findViewById(R.id.tv_next);
        // The upload button being shown is treated as status 0, the state before any photo.
        waitFor("status 0", () -> a.findViewById(R.id.tv_upload_head).isShown());

        takeSelfie(a, 32);
        waitFor("photo refused", () -> reason.isShown() && "照片不清晰，请重新拍摄".equals(reason.getText().toString()));
        // A refused photo must leave next hidden.
        assertFalse(next.isShown());

        // The check's reply lost on the way: shown, and the photo is taken again.
        Ui.dropNextReply(RealPersonAuthActivity.class, "doCheckUserImage");
        // This first side-200 selfie is expected to fail, and only the identical second one
        // reveals next. So a failed check leaves the screen ready to take the photo again.
        takeSelfie(a, 200);
        Ui.waitForLostReplyToast("the check error");
        assertFalse(next.isShown());
        takeSelfie(a, 200);
        waitFor("photo passed", next::isShown);
        // Once the photo passes, the upload button is GONE, not just invisible.
        assertEquals(View.GONE, a.findViewById(R.id.tv_upload_head).getVisibility());

        // The video: recorded (camera answered), played back, uploaded; the status is reloaded.
        pickerCanOpen();
        tap(a, R.id.tv_next);
        // The video is a file with side 0 and a fixed 16-byte content.
        answerPicker(a, file(a, "auth.mp4", 0, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}));
        Intent play = waitForStart(a);
        assertEquals(VideoAuthPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoAuthPlayActivity player = open(VideoAuthPlayActivity.class, play);
        tap(player, R.id.tv_next);
        waitFor("video sent", player::isFinishing);
        // After the upload, the next button is reused as the status label and is expected to be
        // disabled.
        waitFor("status shown", () -> "认证成功".equals(next.getText().toString()));
        assertFalse(next.isEnabled());
        assertEquals("1", me.call("user/user_info").getAsJsonObject().get("is_auth").getAsString());

        // Another user's video: the reply to saving it is lost, which is shown and the screen stays.
        new TestUser("2").signIn();
        RealPersonAuthActivity b = open(RealPersonAuthActivity.class, new Intent());
        waitFor("status 0", () -> b.findViewById(R.id.tv_upload_head).isShown());
        takeSelfie(b, 200);
        waitFor("photo passed", () -> b.findViewById(R.id.tv_next).isShown());
        pickerCanOpen();
        tap(b, R.id.tv_next);
        answerPicker(b, file(b, "auth2.mp4", 0, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}));
        VideoAuthPlayActivity lost = open(VideoAuthPlayActivity.class, waitForStart(b));
        // Resetting the toasts keeps the earlier photo error toast from satisfying the save error
        // check.
        ShadowToast.reset();
        Ui.dropNextReply(VideoAuthPlayActivity.class, "upVideo");
        tap(lost, R.id.tv_next);
        Ui.waitForLostReplyToast("the save error");
        // The player must still be open after the failed upload, so the user can send again.
        assertFalse(lost.isFinishing());
    }
}
