package com.belbedor.txgy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbedor.txgy.bean.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** MKUtil keeps what the app stores and gives the defaults for missing keys. */
@RunWith(RobolectricTestRunner.class)
public class MKUtilTest {

    @Test
    public void valuesRoundTripAndMissingKeysGiveDefaults() {
        // keys of its own: the store outlives a test, and "city", "is_first_open" steer other screens
        String key = "test_" + UUID.randomUUID();
        // The one-argument getString gives "" for a missing key.
        assertEquals("", MKUtil.getString(key + "_s"));
        assertEquals("x", MKUtil.getString(key + "_s", "x"));
        assertEquals(7, MKUtil.getInt(key + "_i", 7));
        assertTrue(MKUtil.getBoolean(key + "_b", true));

        MKUtil.put(key + "_s", "深圳市");
        MKUtil.put(key + "_i", 3);
        MKUtil.put(key + "_b", false);
        assertEquals("深圳市", MKUtil.getString(key + "_s"));
        assertEquals(3, MKUtil.getInt(key + "_i", 7));
        assertFalse(MKUtil.getBoolean(key + "_b", true));

        // UserManager stores the token the requests carry under the key getToken reads after a restart
        UserManager user = UserManager.getInstance();
        // The token is kept so that finally can restore it, because the store outlives this test.
        String previous = user.getToken();
        String token = UUID.randomUUID().toString();
        try {
            user.saveUserToken(token);
            // The token is stored under "user_token", the key read back after a restart.
            assertEquals(token, MKUtil.getString("user_token", ""));
            assertEquals(token, user.getToken());
        } finally {
            user.saveUserToken(previous);
        }
    }
}
