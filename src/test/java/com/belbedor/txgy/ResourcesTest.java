package com.belbedor.txgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbedor.txgy.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The app's resources: every layout inflates in the app's theme, and a real activity opens from them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        // not in the manifest, so it takes the application theme (AppTheme)
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) continue; // library layout
            count++;
            try {
                // attachToRoot so that <merge> roots inflate too
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                failures.add(field.getName() + ": " + e + rootCause(e));
            }
        }
        assertEquals(new File("src/main/res/layout").list().length, count);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void loginActivityOpensAndEnablesLoginOnceFilled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.edit_phone);
        TextView login = activity.findViewById(R.id.tv_login);
        assertTrue(phone.isShown());
        assertTrue(login.isShown());
        assertFalse(login.isClickable());

        phone.setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText("secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_eye).getVisibility());
    }

    private static String rootCause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        return " / cause: " + e;
    }
}
