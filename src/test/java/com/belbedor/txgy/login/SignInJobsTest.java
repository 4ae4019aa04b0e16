/*
 * Exercises the sign-in screens end to end against the test server: registering with an SMS code,
 * password and code login, password reset, WeChat sign-in by open id, and changing the bound
 * phone. SMS codes are read back from TestServer once the screen's countdown has started. Each
 * flow ends by waiting for the next started intent or for the screen to finish. A new account
 * without a profile lands on WriteInformationActivity, which several tests take as the sign of a
 * successful sign-in, while clickability, input types and toasts cover the checks made before
 * anything is sent.
 */
package com.belbedor.txgy.login;

import static com.belbedor.txgy.login.Ui.newPhone;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.info.WriteInformationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in area's jobs through LoginActivity, RegisterActivity, ForgetPasswordActivity and BindPhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends JobTest {
    /** Asks for an SMS code on the screen and returns the one the server sent. */
    private static String askCode(Activity a, String phone) {
        tap(a, R.id.tv_get_code);
        TextView getCode = a.findViewById(R.id.tv_get_code);
        // Waiting for the countdown text before reading the code makes sure the code request has
        // been answered.
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("秒"));
        return TestServer.smsCode(phone);
    }

    /** Registers through RegisterActivity and returns what it started. */
    private Intent register(RegisterActivity a, String phone, String password) {
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_code, askCode(a, phone));
        type(a, R.id.edit_pwd, password);
        ((CheckBox) a.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        // The agreement box must be ticked, or the tap stops at the consent toast, as
        // screensCheckBeforeSending shows.
        tap(a, R.id.tv_register);
        return waitForStart(a);
    }

    private Intent passwordLogin(LoginActivity a, String phone, String password) {
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_pwd, password);
        ((CheckBox) a.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(a, R.id.tv_login);
        return waitForStart(a);
    }

    @Test
    public void registerWithSmsCodeOpensTheProfileWizardWithTheSession() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_register);
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity a = open(RegisterActivity.class, toRegister);

        Intent next = register(a, newPhone(), "secret123");

        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("注册成功"));
        // Both getToken and getRyToken must be non-empty after registering.
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        assertFalse(UserManager.getInstance().getRyToken().isEmpty());
        assertTrue(a.isFinishing());
        assertTrue("LoginEvent closes the login screen", login.isFinishing());
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenSignsIn() {
        String phone = newPhone();
        register(open(RegisterActivity.class, null), phone, "secret123");
        // Saving an empty token means the login below starts without the registration's session.
        UserManager.getInstance().saveUserToken("");

        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_pwd, "wrong-one");
        ((CheckBox) a.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(a, R.id.tv_login);
        // The server refuses the wrong password; the refusal shows as a toast, the screen stays
        // open and nothing starts.
        waitFor("the refusal", () -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Only the password is retyped; the phone and the ticked box stay from the failed attempt.
        type(a, R.id.edit_pwd, "secret123");
        tap(a, R.id.tv_login);
        Intent next = waitForStart(a);
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsCodeLoginSignsIn() {
        String phone = newPhone();
        LoginActivity a = open(LoginActivity.class, null);
        tap(a, R.id.tv_code_login);
        // The same view switches the screen to code login, and its label then offers the way back
        // to password login.
        assertEquals("账号密码登录", ((TextView) a.findViewById(R.id.tv_code_login)).getText().toString());
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_code, askCode(a, phone));
        ((CheckBox) a.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(a, R.id.tv_login);

        Intent next = waitForStart(a);
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        String phone = newPhone();
        register(open(RegisterActivity.class, null), phone, "secret123");

        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_forgot_pwd);
        // The reset screen is opened from the intent the login screen started; login stays open
        // for the login afterwards.
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_code, askCode(a, phone));
        type(a, R.id.edit_pwd, "another456");
        tap(a, R.id.tv_confirm);
        waitFor("the reset", a::isFinishing);
        assertTrue(ShadowToast.showedToast("密码已重置，请重新登录"));

        // login is the screen opened before the reset, reused here.
        Intent next = passwordLogin(login, phone, "another456");
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void screensCheckBeforeSending() {
        LoginActivity login = open(LoginActivity.class, null);
        assertFalse("login is off while phone and password are empty", login.findViewById(R.id.tv_login).isClickable());
        type(login, R.id.edit_phone, newPhone());
        type(login, R.id.edit_pwd, "secret123");
        // The eye shows the password as text the field still takes.
        tap(login, R.id.iv_eye);
        // The visible-password variation keeps the text class, so the eye changes only how the
        // text is shown.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.edit_pwd)).getInputType());
        // Without consent, both password login and WeChat stop at the consent toast and nothing
        // starts.
        tap(login, R.id.tv_login);
        assertTrue(ShadowToast.showedToast("请阅读并同意用户协议和隐私政策哦~"));
        ShadowToast.reset();
        tap(login, R.id.iv_wechat);
        assertTrue(ShadowToast.showedToast("请阅读并同意用户协议和隐私政策哦~"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The consent at the first start made the WeChat API; no WeChat client is installed here.
        MxApplication.initLibrary();
        ((CheckBox) login.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(login, R.id.iv_wechat);
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        // The login screen sends an empty number to the server, which refuses it.
        tap(login, R.id.tv_code_login);
        type(login, R.id.edit_phone, "");
        tap(login, R.id.tv_get_code);
        waitFor("the server's refusal", () -> ShadowToast.showedToast("手机号格式不正确"));

        RegisterActivity register = open(RegisterActivity.class, null);
        // Register starts unclickable, like login, and turns on once phone, code and password are
        // all filled.
        assertFalse(register.findViewById(R.id.tv_register).isClickable());
        type(register, R.id.edit_phone, newPhone());
        type(register, R.id.edit_code, "123456");
        type(register, R.id.edit_pwd, "secret123");
        tap(register, R.id.iv_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) register.findViewById(R.id.edit_pwd)).getInputType());
        // A required field emptied again turns registration off again.
        type(register, R.id.edit_code, "");
        assertFalse(register.findViewById(R.id.tv_register).isClickable());
        type(register, R.id.edit_code, "123456");
        ShadowToast.reset();
        // The fields are full but consent is not ticked, so the tap stops at the toast.
        tap(register, R.id.tv_register);
        assertTrue(ShadowToast.showedToast("请阅读并同意用户协议和隐私政策哦~"));

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        tap(forget, R.id.tv_get_code);
        // The reset screen checks the phone before asking for a code, and checks all three fields
        // before confirming.
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        type(forget, R.id.edit_phone, newPhone());
        tap(forget, R.id.tv_confirm);
        assertTrue(ShadowToast.showedToast("请填写手机号、验证码和新密码"));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void unboundWeChatOpensRegistrationWithTheOpenIdAndBindsIt() {
        String openId = "wx-open-" + newPhone();
        LoginActivity login = open(LoginActivity.class, null);
        // Posting the open id as a String on the default EventBus is enough for LoginActivity to
        // act on it.
        EventBus.getDefault().post(openId);
        Intent toRegister = waitForStart(login);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // An unbound id leads to registration with type wechat and the open id as extras, while
        // the login screen stays open.
        assertEquals("wechat", toRegister.getStringExtra("type"));
        assertEquals(openId, toRegister.getStringExtra("openId"));
        assertFalse(login.isFinishing());

        // Registering from that intent binds the id, so the second post below signs in instead of
        // asking to register.
        register(open(RegisterActivity.class, toRegister), newPhone(), "secret123");

        LoginActivity again = open(LoginActivity.class, null);
        EventBus.getDefault().post(openId);
        Intent next = waitForStart(again);
        assertEquals(WriteInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changeBoundPhoneInTwoSteps() {
        String oldPhone = newPhone(), newPhone = newPhone();
        register(open(RegisterActivity.class, null), oldPhone, "secret123");
        // The main screen stores the signed-in user, whose number the first step reads.
        open(MainActivity.class, null);
        waitFor("the stored user", () -> UserManager.getInstance().getUserInfoBean() != null
                && oldPhone.equals(UserManager.getInstance().getUserInfoBean().mobile));

        BindPhoneActivity a = open(BindPhoneActivity.class, null);
        String code = askCode(a, oldPhone);
        // This code always differs from the real one: 111111 if the real code is 000000, otherwise
        // 000000.
        type(a, R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
        tap(a, R.id.tv_login);
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码不正确"));
        // pgone_linear stays hidden until the first step passes; it holds the new number's fields.
        assertFalse(a.findViewById(R.id.pgone_linear).isShown());
        type(a, R.id.edit_code, code);
        tap(a, R.id.tv_login);
        waitFor("the second step", () -> a.findViewById(R.id.pgone_linear).isShown());
        // The get-code label is back to its starting text, so the second step asks for a fresh
        // code.
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());

        type(a, R.id.edit_phone, newPhone);
        type(a, R.id.edit_code, askCode(a, newPhone));
        // The user info that follows the change is lost on the way: the change stands all the same.
        Ui.dropNextReply(BindPhoneActivity.class, "getUserInfo");
        tap(a, R.id.tv_login);
        waitFor("the change", a::isFinishing);
        assertTrue(ShadowToast.showedToast("手机号已更换"));
        // The new number is in the stored user even though the getUserInfo reply was dropped.
        assertEquals(newPhone, UserManager.getInstance().getUserInfoBean().mobile);
    }
}
