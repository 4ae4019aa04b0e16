package com.belbedor.txgy;
import static org.junit.Assert.assertNotNull;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildSmokeTest {
    @Test public void opens() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(a.getDrawable(R.drawable.ic_launcher));
    }
}
