/*
 * Takes a new account from RegisterActivity through every step of WriteInformationActivity,
 * tapping next between steps and checking the progress label and the validation toasts. It then
 * logs out and logs in with the password to check that the finished profile reached the stored
 * session. Pickers are confirmed with their preset values, and the portrait is supplied as a
 * generated PNG through the gallery answer. Last, each tag step is shown with its tag reply
 * dropped, to check the error path.
 */
package com.belbedor.txgy.info;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.newPhone;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.fragment.UserPortraitFragment;
import com.belbedor.txgy.info.fragment.LikeTagFragment;
import com.belbedor.txgy.info.fragment.WorkTagFragment;
import com.belbedor.txgy.login.LoginActivity;
import com.belbedor.txgy.login.RegisterActivity;
import com.belbedor.txgy.login.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-up profile wizard (WriteInformationActivity and its info/fragment steps), then signing in. */
@RunWith(RobolectricTestRunner.class)
public class WriteInformationJobTest extends JobTest {
    /**
     * Opens the picker behind a field and confirms it without moving the wheel, so the field takes
     * the picker's preset value; idle lets the result reach the screen.
     */
    private static void confirmPicker(Activity a, int id) {
        tap(a, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_sure).performClick();
        idle();
    }

    /**
     * Writes a 64-pixel PNG to the cache directory; any IOException is rethrown unchecked so the
     * helper can be called inline.
     */
    private static File picture(Activity a) {
        File file = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Ui.png(64, 0xc87850));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void wizardCompletesTheProfileAndTheNextLoginGoesToTheMainScreen() {
        String phone = newPhone();
        RegisterActivity register = open(RegisterActivity.class, new Intent(Intent.ACTION_MAIN));
        type(register, R.id.edit_phone, phone);
        tap(register, R.id.tv_get_code);
        waitFor("the code", () -> text(register, R.id.tv_get_code).endsWith("秒"));
        type(register, R.id.edit_code, TestServer.smsCode(phone));
        type(register, R.id.edit_pwd, "secret123");
        ((CheckBox) register.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(register, R.id.tv_register);
        WriteInformationActivity a = open(WriteInformationActivity.class, waitForStart(register));

        // Nickname and sex.
        tap(a, R.id.tv_next);
        // Before any input, next is tapped once, and the nickname field must then be on screen.
        assertTrue(a.findViewById(R.id.edit_nick).isShown());
        tap(a, R.id.iv_girl);
        type(a, R.id.edit_nick, "小雨");
        // Nickname and sex give 20%; the later checks rise to 50%, 80% and 100% as the steps are
        // filled.
        assertEquals("20%", text(a, R.id.tv_progress));
        tap(a, R.id.tv_next);

        // Portrait: after the permission note the gallery (PictureSelector's screen) opens; it is
        // answered with a picture as that screen would, and the picture is uploaded.
        shadowOf(a.getApplication()).grantPermissions(UserPortraitFragment.CAMERA_STORAGE);
        Ui.pickerCanOpen();
        tap(a, R.id.iv_head);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the package prefix of the started screen is checked.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        Ui.answerPicker(a, picture(a));
        // The latest dialog after the answer is taken as the upload progress dialog; its closing
        // marks the upload as done.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor("the upload", () -> !uploading.isShowing());

        // Birthday, height, weight.
        tap(a, R.id.tv_next);
        // Next with no birthday is refused with a toast, so the pickers below are required.
        assertTrue(ShadowToast.showedToast("请选择您的出生年月哦~"));
        confirmPicker(a, R.id.tv_birthday);
        confirmPicker(a, R.id.tv_height);
        confirmPicker(a, R.id.tv_weight);
        // The height picker's preset value is 160 cm.
        assertEquals("160CM", text(a, R.id.tv_height));
        assertEquals("50%", text(a, R.id.tv_progress));
        tap(a, R.id.tv_next);

        // WeChat id, then likes and relation, then occupation and labels.
        type(a, R.id.edit_wechat, "9rain");
        tap(a, R.id.tv_next);
        // The id 9rain is refused with this toast, and rain_2024 is accepted below.
        assertTrue(ShadowToast.showedToast("请输入您的微信号哦～"));
        type(a, R.id.edit_wechat, "rain_2024");
        tap(a, R.id.tv_next);
        Ui.tapItem(a.findViewById(R.id.rv_like), 0);
        Ui.tapItem(a.findViewById(R.id.rv_ship), 0);
        assertEquals("80%", text(a, R.id.tv_progress));
        tap(a, R.id.tv_next);
        Ui.tapItem(a.findViewById(R.id.rv_work), 0);
        Ui.tapItem(a.findViewById(R.id.rv_my), 1);
        assertEquals("100%", text(a, R.id.tv_progress));
        tap(a, R.id.tv_next);

        // City and bio, then the profile is sent.
        tap(a, R.id.tv_next);
        // This tap follows the one that left the tag step; with no city chosen yet, it is refused.
        assertTrue(ShadowToast.showedToast("请选择常去城市"));
        confirmPicker(a, R.id.tv_choose_city);
        type(a, R.id.edit_about, "喜欢爬山");
        tap(a, R.id.tv_next);
        Intent main = waitForStart(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tapping iv_girl at the start is what makes the stored gender "2".
        assertEquals("2", UserManager.getInstance().getGender());

        // With the profile complete, password login stores the whole session and opens the main screen.
        UserManager.getInstance().logout();
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pwd, "secret123");
        ((CheckBox) login.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("小雨", UserManager.getInstance().getUserInfoBean().nickname);
        assertEquals(phone, UserManager.getInstance().getUserInfoBean().mobile);
        assertTrue(UserManager.getInstance().getUserInfoBean().avatar.contains("/uploads/"));
        // The city is compared with whatever the picker put on screen, because its preset value is
        // not fixed here.
        assertEquals(text(a, R.id.tv_choose_city), UserManager.getInstance().getUserInfoBean().master_city);

        // The tags of either tag step lost on the way: the step shows the error.
        WriteInformationActivity again = open(WriteInformationActivity.class, new Intent(Intent.ACTION_MAIN));
        for (Fragment step : new Fragment[]{new LikeTagFragment(), new WorkTagFragment()}) {
            // The toast record is reset on each pass, so the second wait cannot match the first
            // step's toast.
            ShadowToast.reset();
            Ui.dropNextReply(step.getClass(), "getTagResp");
            // commitNow attaches the step at once, so its tag request runs while its reply is set
            // to be dropped.
            again.getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, step).commitNow();
            Ui.waitForLostReplyToast("the tags error");
        }
    }
}
