package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Steps shared by the mine-tab job tests (screens opened, lists, gallery and camera answers). */
final class MineUi {
    private MineUi() {
    }

    /** The main screen, opened, on its mine tab once it has stored the global config and the user info. */
    static MainActivity mineTab(MainActivity main) {
        // Taps only once both beans are stored, because callers rely on them straight after.
        waitFor("config and user info", () -> UserManager.getInstance().getCommonConfigBean() != null
                && UserManager.getInstance().getUserInfoBean() != null);
        tap(main, R.id.tv_tab_mine);
        return main;
    }

    /** The rv_list of ViewPager2 tab n (fragment argument "position" n) once it shows a row. */
    static RecyclerView tab(FragmentActivity a, Class<? extends Fragment> type, int n) {
        ((ViewPager2) a.findViewById(R.id.viewPager2)).setCurrentItem(n - 1, false);
        // The one-element array lets the polling lambda hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("tab " + n, () -> {
            Fragment f = tabFragment(a, type, n);
            // The fragment and its view may not exist yet while the pager builds the page, so both
            // are looked up again on every poll.
            if (f != null && f.getView() != null) {
                list[0] = f.getView().findViewById(R.id.rv_list);
            }
            // Waits for a bound first row, so callers may use position 0 at once; a tab with no
            // rows never passes.
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0];
    }

    /** The fragment of ViewPager2 tab n (fragment argument "position" n), or null. */
    static Fragment tabFragment(FragmentActivity a, Class<? extends Fragment> type, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches on the "position" argument, not on the pager index; every fragment of the
            // given type must carry arguments, or this throws.
            if (type.isInstance(f) && f.getArguments().getInt("position") == n) return f;
        }
        return null;
    }

    /** A side x side PNG, or (name not ending in .png) a file of the given bytes. */
    static File file(Activity a, String name, int side, byte... bytes) {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // side is used only for PNGs and bytes only for other files.
            if (name.endsWith(".png")) {
                out.write(Ui.png(side, 0xc8a082));
            } else {
                out.write(bytes);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so test methods need no throws clause.
            throw new IllegalStateException(e);
        }
        return file;
    }
}
