/*
 * Each waiting call, settle or until, repeats step(). A step advances the main looper's clock 25
 * ms, draws one frame, sleeps 25 ms of real time so ApiServer threads can answer, then runs
 * follow(). follow answers a new permission request by granting it, builds the next started app
 * activity onto stack or records a foreign one in outside, and pops finished activities while
 * handing their results down. Views are looked up by resource entry name or exact text, in a shown
 * dialog first. A static hook copies System.out into a buffer, so server output can be searched.
 */
package com.normenia.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.server.ApiServer;

/** Drives the app as a user on a phone would: follows started activities, grants asked permissions, taps views. */
public class Phone {
    /**
     * Controllers in start order, so top() is the last. Entries leave only when finished (in
     * follow) or when replaced while finishing (in open).
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Intents started for anything outside the app package, in start order. Phone only adds to it,
     * and callers clear it.
     */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The toast screen() last printed, compared by identity so each toast is printed once.
     */
    private Toast shownToast;
    /**
     * The request already answered. The shadow keeps returning its last request, so identity
     * comparison stops the same one being granted again on every step.
     */
    private ShadowActivity.PermissionsRequest answered;

    /**
     * Static, so every Phone and every test in the JVM writes to one buffer, which is never
     * cleared.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        // The console stream is kept, so every byte goes both to it and to the buffer. The wrapper
        // autoflushes.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                // Locked together with serverLog, because bytes can be written from any thread
                // while a test reads the log.
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    /** What the stand-in server has printed so far (its SMS codes among it). */
    public static String serverLog() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The last code the server sent by SMS to tel. */
    public static String sms(String tel) {
        // The last match wins, so after a resend the newest code is returned, or null if none has
        // been printed. The number goes into the pattern unquoted, which suits digit-only input.
        Matcher m = Pattern.compile("\\[SMS\\] " + tel + " code (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    public Phone launch(Class<? extends Activity> cls, Intent intent) {
        // The server is started on every launch, before the activity is built.
        ApiServer.start();
        open(Robolectric.buildActivity(cls, intent));
        return this;
    }

    public Activity top() {
        // Throws IndexOutOfBoundsException while the stack is empty.
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms of real time while answers arrive, following what the app starts. */
    public Phone settle(long ms) {
        // The deadline is in wall-clock time, and each step sleeps at least 25 ms. So settle(300)
        // runs at most 12 steps and moves the looper's clock forward by at most 300 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
        return this;
    }

    /** Runs until the condition holds, at most 8 s. */
    public boolean until(BooleanSupplier condition) {
        // The condition is tested before every step, so one that already holds returns true
        // without running anything. It gives up after 8 s of wall-clock time.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    private void step() {
        // Runs every main-looper task due within the next 25 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        // a frame: drawing runs the scrollers that slide drawers and pages
        top().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        try {
            // Real time in which ApiServer and network threads can answer. Looper time alone does
            // not move them.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Runs after the looper tasks, so activities started by those tasks are picked up in the
        // same step.
        follow();
    }

    private void open(ActivityController<? extends Activity> c) {
        // A top that is already finishing is destroyed and dropped without passing on its result,
        // so the new activity replaces it. Otherwise the old top is paused, and follow() resumes
        // it once the newcomer finishes.
        if (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(c);
        // setup() takes the controller through create, start, resume and visible.
        c.setup();
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        Activity top = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            // Granting at application level makes later permission checks pass. The activity is
            // then told that every permission it asked for was granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Only one started intent is taken per step. Any others wait for the steps that follow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            // The package prefix also covers subpackages. The class is built with the original
            // intent so its extras reach it, and a name with no matching class becomes
            // IllegalStateException.
            if (name != null && name.startsWith("com.normenia.book")) {
                try {
                    open(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), next));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                outside.add(next);
            }
        }
        // Pops while the activity above the bottom one is finishing. Index 0 is never popped, so
        // top() stays valid. i is recomputed after each removal.
        for (int i = stack.size() - 1; i > 0 && stack.get(i).get().isFinishing(); i = stack.size() - 1) {
            ActivityController<? extends Activity> done = stack.remove(i);
            Activity parent = top();
            ShadowActivity child = shadowOf(done.get());
            // The finished activity's own intent is passed along with its result, so the parent's
            // onActivityResult sees the code and data it set.
            shadowOf(parent).receiveResult(done.getIntent(), child.getResultCode(), child.getResultIntent());
            done.pause().stop().destroy();
            // Resumes the new top, which open() paused when the child arrived.
            stack.get(stack.size() - 1).resume();
        }
    }

    /** The newest dialog, when it shows over the top activity. */
    public Dialog dialog() {
        // Newest first, so the most recent dialog over the top activity is the one returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == top()) return shown.get(i);
        }
        return null;
    }

    public View find(String name) {
        // The dialog is searched first, so its buttons win over a view with the same name
        // underneath.
        Dialog d = dialog();
        if (d != null) {
            View v = find(d.getWindow().getDecorView(), name);
            if (v != null) return v;
        }
        return find(top().getWindow().getDecorView(), name);
    }

    /** A view by its id name or its text. */
    private static View find(View v, String name) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) return null;
        String id = idName(v);
        // Matches the exact id entry name or the full text. The search is depth-first, so the
        // first match in child order wins.
        if (name.equals(id) || (v instanceof TextView && name.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String idName(View v) {
        try {
            // getResourceEntryName throws for ids that have no resource entry (for example
            // generated ones), and those count as having no name.
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private View need(String name) {
        View v = find(name);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    public Phone tap(String name) {
        need(name).performClick();
        return settle(300);
    }

    public Phone type(String name, String text) {
        ((EditText) need(name)).setText(text);
        return settle(50);
    }

    public Phone item(String name, int position) {
        View v = need(name);
        if (v instanceof TabHost) {
            ((TabHost) v).setCurrentTab(position);
        } else if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            // Children are counted from the first visible row: position 5 with row 3 first on
            // screen picks child 2. If the row is off screen, child is null and performItemClick
            // gets a null view.
            View child = a.getChildAt(position - a.getFirstVisiblePosition());
            if (child != null && child.hasOnClickListeners()) {
                child.performClick();
            } else {
                a.performItemClick(child, position, a.getItemIdAtPosition(position));
            }
        } else {
            ((ViewGroup) v).getChildAt(position).performClick();
        }
        return settle(300);
    }

    public Phone longPress(String name, int position) {
        AdapterView<?> a = (AdapterView<?>) need(name);
        // The row must be on screen, or getChildAt returns null and a NullPointerException
        // follows.
        a.getChildAt(position - a.getFirstVisiblePosition()).performLongClick();
        return settle(300);
    }

    /** Swipes the named view's content back to its top, then pulls it down by 400 px from its middle and lets go. */
    public Phone pull(String name) {
        View v = need(name);
        // Every child is reset to its top first, so the layout treats the drag as a pull and not
        // as scrolling.
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i), false);
        settle(100);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 410},
                {MotionEvent.ACTION_UP, 410}}) {
            // Every event sits at x 50, offset from the view's middle: for a height of 1000 that
            // is 510, 560, 910 and 910. The move from down to up is the 400 px pull.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, v.getHeight() / 2 + e[1], 0));
        }
        return settle(300);
    }

    /** Scrolls the named ScrollView or list to its end, as a finger would. */
    public Phone scroll(String name) {
        swipe(need(name), true);
        return settle(300);
    }

    private static void swipe(View v, boolean toEnd) {
        if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(toEnd ? ((AbsListView) v).getCount() - 1 : 0);
        } else {
            // A ScrollView clamps this to its last position. For a list, the selection moves to
            // the last item instead.
            v.scrollTo(0, toEnd ? Integer.MAX_VALUE / 2 : 0);
        }
    }

    /** Logs in on the open login screen with the code the server sends to tel. */
    public Phone login(String tel) {
        // Taps the code button, then waits up to 8 s for the SMS line to reach the log.
        type("edittext_username", tel).tap("textView");
        until(() -> sms(tel) != null);
        return type("edittext_password", sms(tel)).tap("login_btn");
    }

    /** The back key, to the dialog that shows or else to the activity. */
    public Phone back() {
        Dialog d = dialog();
        // The dialog is looked up once, so the key-up goes to the same target as the key-down even
        // if the key-down closed it.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) d.dispatchKeyEvent(key); else top().dispatchKeyEvent(key);
        }
        return settle(300);
    }

    /** The screen as text: each shown view with an id or text, then any dialog and a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), "", out);
        Dialog d = dialog();
        if (d != null) {
            out.append("== dialog\n");
            dump(d.getWindow().getDecorView(), "", out);
        }
        Toast t = ShadowToast.getLatestToast();
        // A toast is printed only the first time screen() sees it.
        if (t != null && t != shownToast) {
            shownToast = t;
            out.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // A view with neither id nor text prints nothing and adds no indent, so its children
        // appear at its parent's level.
        if (id != null || (text != null && text.length() > 0)) {
            out.append(indent).append(id != null ? id : "-").append(" [")
                    .append(v.getClass().getSimpleName()).append(']');
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            if (v instanceof WebView) out.append(' ').append(((WebView) v).getUrl());
            out.append('\n');
            indent += "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent, out);
        }
    }

    public void screenshot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a decor view that has not been laid out yet still
        // gets a 1×1 image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
