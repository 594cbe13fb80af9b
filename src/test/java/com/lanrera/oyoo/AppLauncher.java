/*
 * Runs the whole app in Robolectric as a user would and records each screen. stack and requests
 * are parallel lists with one entry per live activity: its controller, and the result request that
 * started it or null. start pushes onto both lists and follow removes from both together. settle
 * advances the main looper in 100 ms slices and calls follow after each slice, so activities the
 * app opens or closes by itself are tracked. perform picks its target through find, findText and
 * clickable, while show reads and draws the windows that roots returns.
 */
package com.lanrera.oyoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app: launches the launcher activity found through the package
 * manager, lets the main looper run so the app moves on by itself, follows the activities it starts
 * and finishes, performs the user steps given in -Dsteps, and after each step prints every window's
 * visible texts and writes a PNG of each screen to target/screens/.
 * Steps (separated by ';'): click:ID, long:ID, text:WORDS (tap the view showing WORDS),
 * type:ID=TEXT, back, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {
    /**
     * The app's activities, oldest first; the last one is on screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private int screen;
    /**
     * Text of the toast last printed, so a toast whose text has not changed is not repeated under
     * later screens.
     */
    private String lastToast;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent the manifest declares; its component names the activity class that
        // start builds.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launch, null);
        settle(6);
        show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            perform(step.trim());
            // Each step gets three seconds of app time, or the seconds a wait step names: wait:1.5
            // runs for 1.5 s.
            settle(step.startsWith("wait:") ? Double.parseDouble(step.substring(5)) : 3);
            show(step.trim());
        }
    }

    private void start(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        // The class is loaded by name, so only intents that name a component can reach here;
        // follow passes on no others.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The previous top is paused and stopped before the new activity is set up, the order a
        // real switch gives.
        if (!stack.isEmpty()) top().pause().stop();
        // setup takes the new activity through create, start and resume and makes it visible.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // Stored at the same index as the controller, so follow can send a result back when this
        // activity finishes.
        requests.add(request);
        System.out.println(">> started " + type.getSimpleName());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper and the app's background work for the given seconds of app time, following activity changes. */
    private void settle(double seconds) throws Exception {
        // Uptime here is Robolectric's clock, which idleFor advances, so the loop measures app
        // time; it also stops once every activity has finished.
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Background threads run in real time, so a short real pause lets their work post to
            // the main looper before the next slice.
            Thread.sleep(20);
            follow();
        }
    }

    private void follow() throws Exception {
        ShadowActivity shadow = shadowOf(top().get());
        // Each started activity is taken from the shadow once. A plain startActivity arrives with
        // a negative request code and is stored as null, so no result is sent back for it.
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // Implicit intents, which name no class, are not followed.
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode >= 0 ? next : null);
        }
        // Walks from the top down, so removing an entry does not shift the indices still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> done = stack.remove(i);
            ShadowActivity.IntentForResult request = requests.remove(i);
            ShadowActivity finished = shadowOf(done.get());
            // Only the top activity is still resumed; any activity beneath it was already stopped
            // when another started over it.
            if (wasTop) done.pause().stop();
            done.destroy();
            System.out.println(">> finished " + done.get().getClass().getSimpleName());
            if (wasTop && !stack.isEmpty()) {
                if (request != null) {
                    // The result goes to the new top together with the original request, as
                    // onActivityResult would receive it.
                    shadowOf(top().get()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
                }
                // Brings the uncovered activity back to the foreground through restart and resume.
                top().restart().resume();
            }
        }
    }

    private void perform(String step) {
        Activity activity = top().get();
        if (step.equals("back")) {
            // Back is sent as a key down followed by a key up, since the activity's key handling
            // acts on the pair.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (step.startsWith("wait:")) return;
        // The action is everything before the first colon and the argument is the rest, so an
        // argument may itself contain colons.
        String action = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        // type:ID=TEXT splits at the first '=' and sets the text directly on the view, with no key
        // events.
        if (action.equals("type")) {
            ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            return;
        }
        View view = action.equals("text") ? findText(arg) : find(arg);
        if (view == null) throw new IllegalStateException("nothing shown for " + step);
        View target = clickable(view, action.equals("long"));
        // A disabled target is reported instead of clicked, since a real tap on it would do
        // nothing.
        if (target != null && !target.isEnabled()) {
            System.out.println(">> " + step + ": the view is disabled, the tap does nothing");
        } else if (target != null && action.equals("long")) {
            target.performLongClick();
        } else if (target != null) {
            target.performClick();
        }
    }

    /** The view itself or the clickable parent that takes the tap; a list row is tapped here and gives null. */
    private View clickable(View view, boolean longPress) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // Inside a list, the row takes the tap: its position and id go to the item click or
            // long-click listener. The null return tells perform that nothing is left to click.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (longPress) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                } else {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return null;
            }
            // The first ancestor, starting from the view itself, that takes this kind of press; a
            // long press looks for a long-clickable view.
            if (longPress ? v.isLongClickable() : v.isClickable()) return v;
        }
        // If nothing up to the root takes the press, the view that was found is clicked anyway.
        return view;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every window the app has open, including dialogs and popups, in the order the window
        // manager lists them.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        // the screens below the top activity are covered by it
        int top = stack.isEmpty() ? -1 : roots.indexOf(top().get().getWindow().getDecorView());
        // Keeps the top activity's window and any later ones, such as its dialogs; if that window
        // is not among those shown, every shown window is kept.
        return top < 0 ? roots : roots.subList(top, roots.size());
    }

    private View find(String idName) {
        Context context = top().get();
        // The id name is looked up in the app's own resources, and the top activity supplies them.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        List<View> roots = roots();
        // Searches from the last window backwards, so a dialog's view wins over a view with the
        // same id behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalStateException("no view shown with id " + idName);
    }

    private View findText(String words) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), words);
            if (v != null) return v;
        }
        return null;
    }

    private View findText(View view, String words) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) return null;
        // The shown text must equal words exactly, case and spacing included; the first match in
        // depth-first order wins.
        if (view instanceof TextView && words.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        // Screens are numbered from 1 across the run, which keeps the PNG files in order.
        screen++;
        String name = stack.isEmpty() ? "closed" : top().get().getClass().getSimpleName();
        System.out.println("== " + screen + " after [" + step + "]: " + name);
        String toast = ShadowToast.getTextOfLatestToast();
        // Robolectric keeps the latest toast's text, so a toast is printed only when that text
        // differs from the one printed last.
        if (toast != null && !toast.equals(lastToast)) System.out.println("   toast: " + toast);
        lastToast = toast;
        File dir = new File("target/screens");
        dir.mkdirs();
        int window = 0;
        for (View root : roots()) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("   window " + window + ": " + String.join(" | ", texts));
            // Windows that are not yet laid out have no size; their texts are listed but no
            // picture is drawn.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Files are named like 03-MainActivity-0.png: the screen number, the top activity
                // and the window index.
                try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s-%d.png", screen, name, window)))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            window++;
        }
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            // Texts are trimmed, and blank ones are left out.
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
