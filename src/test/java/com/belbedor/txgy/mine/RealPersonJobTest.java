package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.VideoAuthPlayActivity;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.util.PermissionUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-person check (RealPersonAuthActivity, then VideoAuthPlayActivity): too-small photo refused, photo and video pass. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonJobTest {
    @Before
    public void setUp() {
        TestServer.start();
        Ui.wifi();
        UserManager.getInstance().logout();
    }

    /** PictureSelector ignores a call within 600 ms of its last one (a static kept across tests; see WriteInformationJobTest). */
    private static void cameraCanOpen() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The camera (PictureSelector's camera fragment) answers with a file, as that screen would. */
    private static void shoot(Activity a, File file) {
        ArrayList<LocalMedia> shot = new ArrayList<>();
        shot.add(LocalMedia.generateLocalMedia(a, file.getAbsolutePath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(shot);
    }

    private static File selfie(Activity a, int side) {
        File file = new File(a.getCacheDir(), "selfie" + side + ".png");
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 150));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void takeSelfie(RealPersonAuthActivity a, int side) {
        cameraCanOpen();
        tap(a, R.id.tv_upload_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        idle();
        shoot(a, selfie(a, side));
    }

    @Test
    public void smallPhotoRefusedThenPhotoAndVideoPass() throws IOException {
        TestUser me = new TestUser("2").signIn();
        RealPersonAuthActivity a = Robolectric.buildActivity(RealPersonAuthActivity.class, new Intent()).setup().get();
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.CAMERA_STORAGE);
        TextView reason = a.findViewById(R.id.tv_auth_reason);
        TextView next = a.findViewById(R.id.tv_next);
        waitFor("status 0", () -> a.findViewById(R.id.tv_upload_head).isShown());

        takeSelfie(a, 32);
        waitFor("photo refused", () -> reason.isShown() && "照片不清晰，请重新拍摄".equals(reason.getText().toString()));
        assertFalse(next.isShown());

        takeSelfie(a, 200);
        waitFor("photo passed", next::isShown);
        assertEquals(View.GONE, a.findViewById(R.id.tv_upload_head).getVisibility());

        // The video: recorded (camera answered), played back, uploaded; the status is reloaded.
        File video = new File(a.getCacheDir(), "auth.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        }
        cameraCanOpen();
        tap(a, R.id.tv_next);
        shoot(a, video);
        Intent play = waitForStart(a);
        assertEquals(VideoAuthPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoAuthPlayActivity player = Robolectric.buildActivity(VideoAuthPlayActivity.class, play).setup().get();
        tap(player, R.id.tv_next);
        waitFor("video sent", player::isFinishing);
        waitFor("status shown", () -> "认证成功".equals(next.getText().toString()));
        assertFalse(next.isEnabled());
        assertEquals("1", me.call("user/user_info").getAsJsonObject().get("is_auth").getAsString());
    }
}
