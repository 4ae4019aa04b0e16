package com.belbedor.txgy.login;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Small shared steps for the job tests: Wi-Fi, taps (views, dialogs, list items), typing, polling, fragments, the gallery / camera answers and test pictures. */
public final class Ui {
    private static final Random RANDOM = new Random();

    private Ui() {
    }

    /** A fresh 11-digit number starting with 13. */
    public static String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
    }

    /** Reports Wi-Fi, so BaseObserver sends without the "poor network" toast. */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user would: only a clickable one. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not clickable: " + activity.getResources().getResourceEntryName(id), view.isClickable());
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * PictureSelector ignores an open within 600 ms (elapsedRealtime) of its last one, kept in a
     * static across tests while each test's clock starts near 0: give it a phone's idea of time.
     */
    public static void pickerCanOpen() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the open gallery or camera (PictureSelector) with files, as its screen would. */
    public static void answerPicker(Activity activity, File... files) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) picked.add(LocalMedia.generateLocalMedia(activity, file.getAbsolutePath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /** Waits until the latest dialog is a shown one of the given type, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        waitFor("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    public static void tapIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps item n of a list as the phone does: scrolled to, its window laid out, once the row shows. */
    public static void tapItem(RecyclerView list, int n) {
        list.scrollToPosition(n);
        View top = list.getRootView();
        waitFor("item " + n, () -> {
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(n) != null;
        });
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle();
    }

    /** The fragment of the given type, also inside another's, once its view is made. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager(), type) != null
                && find(activity.getSupportFragmentManager(), type).getView() != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A side x side PNG of one colour. */
    public static byte[] png(int side, int rgb) {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Waits for the next activity the given one starts. */
    public static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("an activity start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
