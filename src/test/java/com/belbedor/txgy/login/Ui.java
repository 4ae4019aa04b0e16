package com.belbedor.txgy.login;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import com.belbedor.txgy.network.BaseObserver;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
        // nextInt gives 0 to 999,999,999, zero-padded to 9 digits. For example, 42 becomes
        // "13000000042", 11 digits in all.
        return "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
    }

    /** Reports Wi-Fi, so BaseObserver sends without the "poor network" toast. */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and of type Wi-Fi, which is what BaseObserver checks before sending.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user would: only a clickable one. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick would run the listener even on a non-clickable view. This fails where a
        // user could not tap.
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
        // Uses the wall clock, not the looper clock, because replies come from real network
        // threads.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // Gives background threads time to deliver onto the looper.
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
            // Static field, so the value left by an earlier test is reset here.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // One second of looper time puts elapsedRealtime past the 600 ms window counted from 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the open gallery or camera (PictureSelector) with files, as its screen would. */
    public static void answerPicker(Activity activity, File... files) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) picked.add(LocalMedia.generateLocalMedia(activity, file.getAbsolutePath()));
        // Calls the listener the app set when it opened the picker, so the app must have opened it
        // first.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /** Waits until the latest dialog is a shown one of the given type, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Only the latest dialog is checked, so an older dialog of the same type that is still
        // showing does not count.
        waitFor("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    public static void tapIn(Dialog dialog, int id) {
        // Unlike tap, this does not check clickability.
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps item n of a list as the phone does: scrolled to, its window laid out, once the row shows. */
    public static void tapItem(RecyclerView list, int n) {
        item(list, n).performClick();
        idle();
    }

    /** Item n of a list as the phone shows it: scrolled to, its window laid out. */
    public static View item(RecyclerView list, int n) {
        // This only requests the scroll. The row is bound by the layout pass below.
        list.scrollToPosition(n);
        View top = list.getRootView();
        waitFor("item " + n, () -> {
            // Lays out the whole window at phone size: exactly 1080 wide, at most 1920 high.
            // Without a layout no view holder exists.
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(n) != null;
        });
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** The fragment of the given type, also inside another's, once its view is made. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns null until the fragment exists and its view is created.
        waitFor(type.getSimpleName(), () -> find(activity.getSupportFragmentManager(), type) != null
                && find(activity.getSupportFragmentManager(), type).getView() != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first search: a matching parent wins over matching children.
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A side x side PNG of one colour. */
    public static byte[] png(int side, int rgb) {
        // side must be positive for the image to be created.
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
        // getNextStartedActivity consumes the intent. Keeping it here returns the same one the
        // condition saw.
        waitFor("an activity start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Requests armed to be lost or held: owner class, method name, and how its observer is wrapped. */
    private static final List<Object[]> ARMED = new CopyOnWriteArrayList<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void arm(Class<?> owner, String method, Function<Observer, Observer> wrap) {
        // Each arm adds an entry. Every arm installs the same hook, which reads the whole list.
        ARMED.add(new Object[]{owner, method, wrap});
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            Method at = observer.getClass().getEnclosingMethod();
            // Only BaseObserver instances declared inside a method carry an enclosing method, so
            // only they can match.
            if (!(observer instanceof BaseObserver) || at == null) return observer;
            for (Object[] armed : ARMED) {
                // Matched on the observer's enclosing class and method name. remove succeeds once,
                // so each arm applies to one request only.
                if (armed[0] == observer.getClass().getEnclosingClass() && armed[1].equals(at.getName()) && ARMED.remove(armed)) {
                    return ((Function<Observer, Observer>) armed[2]).apply(observer);
                }
            }
            return observer;
        });
    }

    /** The toast the app shows when a reply is lost (a read timeout). */
    public static final String LOST_REPLY_TOAST = "请求网络超时，请稍后重试";

    /** Waits for the toast of a lost reply (see dropNextReply). */
    public static void waitForLostReplyToast(String what) {
        waitFor(what, () -> ShadowToast.showedToast(LOST_REPLY_TOAST));
    }

    /** Forgets the requests armed to be lost or held that were never sent (after each test). */
    public static void disarm() {
        // Arms never matched would otherwise catch a request in a later test.
        ARMED.clear();
        RxJavaPlugins.setOnObservableSubscribe(null);
    }

    /**
     * The reply to the next request that owner's method sends is lost on the way: its observer
     * gets the read timeout instead (through RxJava's subscribe hook). The flag turns true then.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean[] dropNextReply(Class<?> owner, String method) {
        // A one-element array lets the observer set the flag and the caller read it.
        boolean[] lost = {false};
        arm(owner, method, app -> new Observer() {
            public void onSubscribe(Disposable d) {
                app.onSubscribe(d);
            }

            // The reply is swallowed.
            public void onNext(Object reply) {
            }

            public void onError(Throwable e) {
                lost[0] = true;
                app.onError(e);
            }

            public void onComplete() {
                lost[0] = true;
                // A completion after the swallowed reply becomes a read timeout, so the app takes
                // its timeout path.
                app.onError(new SocketTimeoutException("timeout"));
            }
        });
        return lost;
    }

    /**
     * The reply to the next request that owner's method sends is held back until the returned
     * step is run, as a slow network would deliver it late.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Runnable holdNextReply(Class<?> owner, String method) {
        List<Runnable> held = new ArrayList<>();
        boolean[] ended = {false};
        arm(owner, method, app -> new Observer() {
            public void onSubscribe(Disposable d) {
                app.onSubscribe(d);
            }

            public void onNext(Object reply) {
                // Held steps are replayed in arrival order.
                held.add(() -> app.onNext(reply));
            }

            public void onError(Throwable e) {
                held.add(() -> app.onError(e));
                ended[0] = true;
            }

            public void onComplete() {
                held.add(app::onComplete);
                ended[0] = true;
            }
        });
        return () -> {
            // Waits for the end event, so the reply and its end are delivered together and in
            // order.
            waitFor("the held reply", () -> ended[0]);
            for (Runnable step : held) step.run();
            idle();
        };
    }

    /** Pulls the list up to load more with the reply lost (see dropNextReply); the page asked for next is still the one that failed. */
    public static void loadMoreFails(Object screen, SmartRefreshLayout layout, String method) {
        int page = page(screen);
        boolean[] lost = dropNextReply(screen.getClass(), method);
        assertTrue("load more starts", layout.autoLoadMore());
        waitFor("the lost reply", () -> {
            // SmartRefreshLayout returns to None through timed looper steps, so looper time must
            // pass, not just idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return lost[0] && layout.getState() == RefreshState.None;
        });
        // A failed load leaves the page to ask for unchanged.
        assertEquals("the page asked for next", page, page(screen));
    }

    /** Pulls the list up to load more; returns once the next page is in. */
    public static void pullUp(Object screen, SmartRefreshLayout layout) {
        // The page must move by exactly one.
        int next = page(screen) + 1;
        assertTrue("load more starts", layout.autoLoadMore());
        waitFor("page " + next, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return page(screen) == next && layout.getState() == RefreshState.None;
        });
    }

    /** The page a paged screen asks for next (its field page). */
    public static int page(Object screen) {
        return Ui.<Integer>field(screen, "page");
    }

    /** The value of a field the object's class declares, as the screen holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // Sees only the object's own class. A field declared in a superclass throws.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
