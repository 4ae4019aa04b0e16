// The phone stand-in: runs the app under Robolectric as a phone would, and acts as its user.
// It launches the manifest's launcher activity, follows activity starts, finishes and results as
// the system would, runs the services the app starts, and reads commands on standard input (see
// README): screen, tap, type, pull, back, wait, shot, pick, where. It is not part of the app; it stands in
// for the device and its user.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    public static void main(String[] args) throws Exception {
        startServerIfNeeded();
        for (Failure failure : new JUnitCore().run(Phone.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /** Starts stubs/server/run when nothing answers on 127.0.0.1:443; relays its output. */
    static void startServerIfNeeded() throws Exception {
        if (answers()) return;
        Process server = new ProcessBuilder("bash", "stubs/server/run").redirectErrorStream(true).start();
        Thread relay = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) System.out.println("server: " + line);
            } catch (Exception ignored) {
            }
        });
        relay.setDaemon(true);
        relay.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 600 && !answers(); i++) Thread.sleep(100);
    }

    static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** One activity on the back stack. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry caller;
        int requestCode = -1;
        boolean stopped;
    }

    final List<Entry> stack = new ArrayList<>();
    /** The newest activity made: its shadow reads the starts the app asked for. */
    Activity lastActivity;
    /** Running services by class name. */
    final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    int serviceStartId;
    SelectorConfig picker;
    /** The system's gallery or camera, opened by an intent (GET_CONTENT, PICK, IMAGE_CAPTURE): who asked. */
    Entry systemPickerCaller;
    int systemPickerRequest;
    Intent systemPickerIntent;
    int toastsSeen;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A camera app: PictureSelector's camera is answered with pick like its gallery.
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "device.camera";
            camera.activityInfo.name = "device.camera.Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher != null ? launcher.activityInfo.name : launcherFromManifest());
        // The phone is on Wi-Fi (Robolectric's default is a 2G mobile network).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(main, null, -1);
        step();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable t) {
                System.out.println("error: " + t);
                t.printStackTrace(System.out);
            }
            step();
            System.out.flush();
        }
    }

    /** Settles and prints the toasts; a throw of the app is printed, and the phone goes on. */
    void step() {
        try {
            settle();
        } catch (Throwable t) {
            System.out.println("app threw: " + t);
            t.printStackTrace(System.out);
        }
        report();
    }

    static String launcherFromManifest() throws Exception {
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        int at = manifest.indexOf("android.intent.category.LAUNCHER");
        int name = manifest.lastIndexOf("android:name=\"", manifest.lastIndexOf("<activity", at));
        String cls = manifest.substring(name + 14, manifest.indexOf('"', name + 14));
        return cls.startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + cls : cls;
    }

    // ---- commands ----

    void command(String line) throws Exception {
        List<String> words = split(line);
        String verb = words.get(0);
        switch (verb) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(words);
                break;
            case "pull":
                pull(find(words.get(1)), words.size() > 2 ? words.get(2) : "down");
                break;
            case "type": {
                View view = find(words.get(1));
                ((EditText) view).setText(line.substring(line.indexOf(words.get(1)) + words.get(1).length()).trim());
                break;
            }
            case "back":
                if (picker != null) {
                    picker = null;
                } else if (systemPickerCaller != null) {
                    Entry caller = systemPickerCaller;
                    systemPickerCaller = null;
                    shadowOf(caller.activity).callOnActivityResult(systemPickerRequest, Activity.RESULT_CANCELED, null);
                } else if (!stack.isEmpty()) {
                    Activity top = top().activity;
                    View window = topWindow();
                    if (window != top.getWindow().getDecorView()) {
                        // A dialog or popup is over the activity: the key goes to it, as on a phone.
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else {
                        // On a phone, a back key passes through the activity's dispatchKeyEvent
                        // and onKeyDown/onKeyUp before reaching onBackPressed. Calling
                        // onBackPressed directly skips any back handling placed in those methods.
                        top.onBackPressed();
                    }
                }
                break;
            case "wait":
                if (words.size() > 1) waitFor((long) (Double.parseDouble(words.get(1)) * 1000));
                else waitIdle();
                break;
            case "shot":
                shot(words.get(1));
                break;
            case "pick":
                pick(words.subList(1, words.size()));
                break;
            case "where":
                System.setProperty("phone.lat", words.get(1));
                System.setProperty("phone.lng", words.get(2));
                System.setProperty("phone.city", words.get(3));
                break;
            default:
                System.out.println("commands: screen | tap <id> [n] | tap \"text\" | type <id> <text> | pull <id> [down|up] | back | wait [s] | shot <file.png> | pick <file>... | where <lat> <lng> <city>");
        }
    }

    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < line.length(); ) {
            if (line.charAt(i) == ' ') {
                i++;
            } else if (line.charAt(i) == '"') {
                int end = line.indexOf('"', i + 1);
                if (end < 0) end = line.length();
                words.add("\"" + line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                if (end < 0) end = line.length();
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    void tap(List<String> words) {
        if (words.get(1).startsWith("\"") && tapLink(topWindow(), words.get(1).substring(1))) return;
        View view = find(words.get(1));
        if (words.size() > 2 && view instanceof Banner) {
            // A banner's slides sit in its ViewPager2's inner list; a looping banner has a copy of the
            // last slide first.
            Banner banner = (Banner) view;
            int position = Integer.parseInt(words.get(2));
            if (position >= banner.getRealCount()) throw new IllegalArgumentException("no slide " + position);
            banner.setCurrentItem(position + (banner.isInfiniteLoop() ? 1 : 0), false);
            view = banner.getViewPager2();
        }
        if (words.size() > 2 && view instanceof ViewPager2) {
            // A pager's pages, like a banner's slides, are items of its inner list.
            if (!(view.getParent() instanceof Banner)) ((ViewPager2) view).setCurrentItem(Integer.parseInt(words.get(2)), false);
            layout(view.getRootView());
            RecyclerView pages = (RecyclerView) ((ViewPager2) view).getChildAt(0);
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(((ViewPager2) view).getCurrentItem());
            if (holder == null) throw new IllegalArgumentException("no page " + ((ViewPager2) view).getCurrentItem());
            view = holder.itemView;
        } else if (words.size() > 2 && view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int position = Integer.parseInt(words.get(2));
            list.scrollToPosition(position);
            layout(list.getRootView());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new IllegalArgumentException("no item " + position);
            view = holder.itemView;
        } else if (words.size() > 2 && view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(words.get(2)));
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view == null) throw new IllegalArgumentException("nothing to tap");
        if (!view.isEnabled()) System.out.println("(disabled)");
        // On a phone, a disabled view ignores a tap and its click listener never runs. Here
        // performClick runs the listener anyway, and only the printed "(disabled)" marks the
        // difference.
        view.performClick();
    }

    /** Clicks the link (ClickableSpan) in a shown text whose words are the given text; false if none. */
    boolean tapLink(View view, String text) {
        if (view == null || !view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                String words = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
                if (words.equals(text) || words.replaceAll("[《》]", "").equals(text.replaceAll("[《》]", ""))) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapLink(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Pulls a refresh layout (SmartRefreshLayout) down to refresh, or up to load more, and lets it run. */
    void pull(View view, String way) throws Exception {
        if (!(view instanceof RefreshLayout)) throw new IllegalArgumentException("not a refresh layout: " + idName(view));
        RefreshLayout layout = (RefreshLayout) view;
        boolean started = "up".equals(way) ? layout.autoLoadMore() : layout.autoRefresh();
        if (!started) System.out.println("(it does not " + ("up".equals(way) ? "load more" : "refresh") + " now)");
        // The pull is an animation: the clock moves for it.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
    }

    View find(String what) {
        View root = topWindow();
        if (root == null) throw new IllegalStateException("no window");
        View found = what.startsWith("\"") ? byText(root, what.substring(1)) : byId(root, what);
        if (found == null) throw new IllegalArgumentException("not on screen: " + what);
        return found;
    }

    View byId(View view, String name) {
        if (!view.isShown()) return null;
        if (name.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byId(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    View byText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String idName(View view) {
        // Ids made at run time (View.generateViewId) are no resource names.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    void screen() {
        if (picker != null || systemPickerCaller != null) {
            System.out.println("gallery or camera (library or system screen): answer with pick <file>... or back");
            return;
        }
        if (stack.isEmpty()) {
            System.out.println("(no activity: the app has closed)");
            return;
        }
        System.out.println("activity: " + top().activity.getClass().getName());
        View root = topWindow();
        if (root == null) return;
        layout(root);
        print(root, "", null);
    }

    void print(View view, String indent, String item) {
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id != null) line.append(id).append(' ');
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) line.append('"').append(text.toString().replace('\n', ' ')).append("\" ");
            else if (hint != null && hint.length() > 0) line.append("hint \"").append(hint).append("\" ");
        }
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? "checked " : "unchecked ");
        if (view.isSelected()) line.append("selected ");
        if (!view.isEnabled()) line.append("disabled ");
        if (view.isClickable() && !(view instanceof ViewGroup && id == null)) line.append("clickable ");
        String next = indent;
        if (line.length() > 0 || item != null) {
            System.out.println(indent + (item != null ? item + " " : "") + view.getClass().getSimpleName() + " " + line.toString().trim());
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                String childItem = null;
                if (view instanceof RecyclerView) {
                    childItem = "item " + ((RecyclerView) view).getChildAdapterPosition(child) + ":";
                }
                print(child, next, childItem);
            }
        }
    }

    void shot(String file) throws Exception {
        View root = topWindow();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    void pick(List<String> files) {
        if (systemPickerCaller != null && !files.isEmpty()) {
            // The system's gallery answers with the (first) file's uri.
            Entry caller = systemPickerCaller;
            systemPickerCaller = null;
            Uri file = Uri.fromFile(new File(files.get(0)).getAbsoluteFile());
            Intent data = new Intent().setData(file);
            String action = systemPickerIntent.getAction();
            // A real camera app writes the picture into the EXTRA_OUTPUT uri the request carried.
            // Here nothing is written to that uri, and the result names the picked file instead.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
                // The camera says where its picture is: the output it was given, here the file.
                data.putExtra(MediaStore.EXTRA_OUTPUT, file);
            }
            resume(caller);
            // Android delivers onActivityResult before the caller's onResume. Here the caller is
            // restarted and resumed first, and the result arrives after.
            shadowOf(caller.activity).callOnActivityResult(systemPickerRequest, Activity.RESULT_OK, data);
            return;
        }
        if (picker == null || picker.onResultCallListener == null) throw new IllegalStateException("no gallery or camera is open");
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : files) result.add(LocalMedia.generateLocalMedia(top().activity, new File(path).getAbsolutePath()));
        SelectorConfig config = picker;
        picker = null;
        config.onResultCallListener.onResult(result);
    }

    // ---- windows ----

    /** The top window: the newest dialog or popup over the top activity, else its decor view. */
    View topWindow() {
        if (stack.isEmpty()) return null;
        View decor = top().activity.getWindow().getDecorView();
        List<View> roots = windowRoots();
        List<View> decors = new ArrayList<>();
        for (Entry entry : stack) decors.add(entry.activity.getWindow().getDecorView());
        int decorAt = roots.indexOf(decor);
        for (int i = roots.size() - 1; i > decorAt; i--) {
            View root = roots.get(i);
            if (!decors.contains(root) && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) return root;
        }
        return decor;
    }

    @SuppressWarnings("unchecked")
    static List<View> windowRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    static void layout(View root) {
        if (root == null) return;
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, root.getWidth() == 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    // ---- activities ----

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    void start(Intent intent, Entry caller, int requestCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && caller != null) {
            // The system's permission prompt: the user allows.
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (names == null) names = new String[0];
            shadowOf(app).grantPermissions(names);
            System.out.println("(permissions asked and allowed: " + String.join(", ", names) + ")");
            // On Android the answer comes only after the prompt closes. Here
            // onRequestPermissionsResult is called at once, with no prompt window, and the new
            // int[] holds only 0, which is PackageManager.PERMISSION_GRANTED. Every permission
            // asked for therefore reads as granted.
            caller.activity.onRequestPermissionsResult(requestCode, names, new int[names.length]);
            return;
        }
        ComponentName component = intent.getComponent();
        String action = intent.getAction();
        if (component == null && caller != null && (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action))) {
            // The system's gallery or camera (PictureSelector's openCamera uses it too): answered
            // with a result to the caller, which hands it to the fragment that asked.
            systemPickerCaller = caller;
            systemPickerRequest = requestCode;
            systemPickerIntent = intent;
            System.out.println("(gallery or camera opened: answer with pick <file>...)");
            return;
        }
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no app here handles " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        String name = component.getClassName();
        if (name.startsWith("com.luck.picture")) {
            picker = SelectorProviders.getInstance().getSelectorConfig();
            System.out.println("(gallery or camera opened: answer with pick <file>...)");
            return;
        }
        int flags = intent.getFlags();
        int launchMode = launchMode(component);
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // Android honours FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK.
            // Here the flag clears the whole stack on its own.
            for (Entry entry : new ArrayList<>(stack)) entry.activity.finish();
            finishDone();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
                && !stack.isEmpty() && top().activity.getClass().getName().equals(name)) {
            // && binds tighter than ||, so only the single-top case requires the class to be on
            // top; clear-top and singleTask search the whole stack. With FLAG_ACTIVITY_CLEAR_TOP
            // alone and a standard launch mode, Android finishes the found activity and creates it
            // anew. This loop instead always keeps the found instance and hands it the intent
            // through newIntent.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (!entry.activity.getClass().getName().equals(name)) continue;
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).activity.finish();
                finishDone();
                entry.controller.newIntent(intent);
                resume(entry);
                return;
            }
        }
        if (!stack.isEmpty()) {
            Entry covered = top();
            covered.controller.pause().stop();
            covered.stopped = true;
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        intent.setComponent(component);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        entry.controller = Robolectric.buildActivity(type, intent);
        entry.activity = entry.controller.get();
        lastActivity = entry.activity;
        stack.add(entry);
        entry.controller.setup();
    }

    static int launchMode(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    void resume(Entry entry) {
        if (entry.stopped) {
            entry.controller.restart().resume();
            entry.stopped = false;
        }
    }

    /** Destroys finished activities, hands their results back and resumes the new top. */
    boolean finishDone() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity.isFinishing() && !entry.activity.isDestroyed()) continue;
            changed = true;
            stack.remove(i);
            try {
                if (!entry.activity.isDestroyed()) {
                    if (entry.stopped) entry.controller.destroy();
                    else entry.controller.pause().stop().destroy();
                }
            } catch (Throwable t) {
                System.out.println("error while closing " + entry.activity.getClass().getSimpleName() + ": " + t);
            }
            if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
                ShadowActivity finished = shadowOf(entry.activity);
                resume(entry.caller);
                // As in pick, the caller is resumed before its result arrives, the reverse of
                // Android's order.
                shadowOf(entry.caller.activity).callOnActivityResult(entry.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
        }
        if (changed && !stack.isEmpty()) resume(top());
        return changed;
    }

    /** Follows what the app asked of the system since the last step; true when anything changed. */
    boolean follow() throws Exception {
        boolean changed = finishDone();
        while (lastActivity != null) {
            // Starts from any context (an activity, the app, a service) land in one list.
            ShadowActivity.IntentForResult next = shadowOf(lastActivity).getNextStartedActivityForResult();
            if (next == null) break;
            // Robolectric keeps each start in a second list too: drop it there as well.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (stack.isEmpty()) start(next.intent, null, -1);
            else start(next.intent, top(), next.requestCode);
            changed = true;
        }
        changed |= followServices();
        return changed | finishDone();
    }

    /** Creates and starts the services the app started, and destroys those stopped. */
    boolean followServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("(no service here handles " + intent + ")");
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                controller = Robolectric.buildService(type, intent).create();
                services.put(component.getClassName(), controller);
                System.out.println("(service started: " + type.getSimpleName() + ")");
            }
            // Android numbers start ids per service, but this counter is shared by all services.
            // One service's ids can therefore skip values, though each is still larger than the
            // one before.
            controller.withIntent(intent).startCommand(0, ++serviceStartId);
            changed = true;
        }
        List<String> stopped = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            if (intent.getComponent() != null) stopped.add(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (stopped.contains(name) || shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                System.out.println("(service stopped: " + name.substring(name.lastIndexOf('.') + 1) + ")");
                changed = true;
            }
        }
        return changed;
    }

    /** Runs the main looper and follows activity changes until nothing more happens at once. */
    void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) break;
        }
    }

    /** Lets background work finish: idles the main looper until it stays quiet for a second. */
    void waitIdle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long until = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < until && System.currentTimeMillis() - quietSince < 1000) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            looper.idle();
            if (follow() || busy) quietSince = System.currentTimeMillis();
            Thread.sleep(50);
        }
    }

    /** Runs for the given time: the main looper's clock advances with it. */
    void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            Thread.sleep(100);
        }
        settle();
    }

    /** Prints the toasts shown since the last command. */
    void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("toast: " + textOf(toasts.get(i)));
        }
        toastsSeen = toasts.size();
    }

    static String textOf(Toast toast) {
        try {
            Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (Exception e) {
            return String.valueOf(toast);
        }
    }
}
