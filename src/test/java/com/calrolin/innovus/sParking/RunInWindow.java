package com.calrolin.innovus.sParking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the replacement server and shows the app, run under Robolectric from
 * WelcomeActivity, in a desktop window (run: mvn test -Dtest=RunInWindow). Mouse = touch, typing
 * goes to the focused EditText, Esc = back; a dialog or drop-down is drawn over the activity and
 * takes the touches. Its name is not matched by Surefire's default
 * includes, so plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RunInWindow {
    private final ConcurrentLinkedQueue<Object[]> input = new ConcurrentLinkedQueue<>();
    private volatile boolean closed;

    @Test
    public void run() throws Exception {
        System.setProperty("java.awt.headless", "false");
        long seconds = Long.getLong("window.seconds", 3600);
        server.ReplacementServer backend = server.ReplacementServer.start(Integer.getInteger("server.port", 8080));
        System.setProperty("sparking.server", backend.url());
        String fix = System.getProperty("window.location");
        if (fix != null) {
            // the window's device: the location permission and a last-known GPS fix at "lat,lng"
            String[] at = fix.split(",");
            LocationTest.giveGpsFix(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
        }
        Deque<Activity> stack = new ArrayDeque<>();
        stack.push(open(WelcomeActivity.class, null));

        JLabel screen = new JLabel();
        JFrame frame = new JFrame("Robolectric");
        SwingUtilities.invokeAndWait(() -> {
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(screen);
            MouseAdapter m = new MouseAdapter() {
                @Override public void mousePressed(MouseEvent e) { input.add(new Object[] {MotionEvent.ACTION_DOWN, e.getX(), e.getY()}); }
                @Override public void mouseDragged(MouseEvent e) { input.add(new Object[] {MotionEvent.ACTION_MOVE, e.getX(), e.getY()}); }
                @Override public void mouseReleased(MouseEvent e) { input.add(new Object[] {MotionEvent.ACTION_UP, e.getX(), e.getY()}); }
            };
            screen.addMouseListener(m);
            screen.addMouseMotionListener(m);
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
                if (e.getID() == KeyEvent.KEY_TYPED) input.add(new Object[] {"key", e.getKeyChar()});
                return false;
            });
            frame.addWindowListener(new WindowAdapter() {
                @Override public void windowClosed(WindowEvent e) { closed = true; }
            });
        });

        long downTime = 0;
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!closed && System.currentTimeMillis() < end && !stack.isEmpty()) {
            Activity top = stack.peek();
            View root = top.getWindow().getDecorView();
            for (Object[] ev; (ev = input.poll()) != null; ) {
                if ("key".equals(ev[0])) {
                    char c = (Character) ev[1];
                    View over = over(root);
                    if (c == KeyEvent.VK_ESCAPE && over != null) {
                        over.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                        over.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                        continue;
                    }
                    if (c == KeyEvent.VK_ESCAPE) { top.onBackPressed(); continue; }
                    // a drop-down takes no focus: the typing stays with the field under it
                    View f = over == null ? null : over.findFocus();
                    if (!(f instanceof EditText)) f = root.findFocus();
                    if (Boolean.getBoolean("window.debug")) System.err.println("key " + (int) c + " -> " + f);
                    if (f instanceof EditText) {
                        EditText et = (EditText) f;
                        int s = Math.max(0, et.getSelectionStart());
                        if (c == '\b') { if (s > 0) et.getText().delete(s - 1, s); }
                        else if (c >= ' ') et.getText().insert(s, String.valueOf(c));
                    }
                } else {
                    int action = (Integer) ev[0];
                    long now = SystemClock.uptimeMillis();
                    if (action == MotionEvent.ACTION_DOWN) downTime = now;
                    // a dialog or pop-up above the activity takes the touches, in its own coordinates
                    View over = over(root);
                    int[] at = over == null ? new int[2] : place(over, root);
                    MotionEvent me = MotionEvent.obtain(downTime, now, action, (Integer) ev[1] - at[0], (Integer) ev[2] - at[1], 0);
                    (over == null ? root : over).dispatchTouchEvent(me);
                    me.recycle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "stubs.google.action.SIGN_IN".equals(next.getAction())) {
                // the Google sign-in stand-in: answered at once from the stubs.google.* properties
                shadowOf(top).receiveResult(next, Activity.RESULT_OK, new Intent());
                continue;
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                stack.push(open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
                continue;
            }
            if (next != null) {
                // another app would open over this one: the intent is printed and the app stays where it is
                System.out.println("Intent for another app: " + describe(next));
            }
            if (top.isFinishing()) { stack.pop(); continue; }
            int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            draw(root, canvas);
            View over = over(root);
            if (over != null) {
                int[] at = place(over, root);
                if ((((WindowManager.LayoutParams) over.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(0x66000000); // a dialog dims the screen, a drop-down does not
                }
                canvas.translate(at[0], at[1]);
                draw(over, canvas);
            }
            int[] px = new int[w * h];
            bmp.getPixels(px, 0, w, 0, 0, w, h);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, w, h, px, 0, w);
            SwingUtilities.invokeLater(() -> {
                screen.setIcon(new ImageIcon(img));
                if (!frame.isVisible()) { frame.pack(); frame.setVisible(true); }
            });
            Thread.sleep(40);
        }
        SwingUtilities.invokeAndWait(frame::dispose);
        backend.stop();
    }

    /** Starts an activity; after its first frame its window gets the focus, as auto-complete lists need. */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        return controller.windowFocusChanged(true).get();
    }

    /** Draws a window at the clock's time: view animations, such as Glide's fade-in, run on the window's drawing time. */
    private static void draw(View window, Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** An intent's action, data, component and extras, an inner intent (a chooser's) in brackets. */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(' ').append(intent.getData());
        if (intent.getComponent() != null) text.append(' ').append(intent.getComponent().flattenToShortString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    /** The newest window shown above the activity's (a dialog, bottom sheet or drop-down), or null. */
    private static View over(View root) {
        java.util.List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v == root) return null;
            if (v.isShown() && v.getWidth() > 0) return v;
        }
        return null;
    }

    /** Where a window lies over the activity's: its gravity, else its x and y. */
    private static int[] place(View v, View root) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            return new int[] {(root.getWidth() - v.getWidth()) / 2, (root.getHeight() - v.getHeight()) / 2};
        }
        if (vertical == Gravity.BOTTOM) {
            return new int[] {(root.getWidth() - v.getWidth()) / 2, root.getHeight() - v.getHeight()};
        }
        return new int[] {lp.x, lp.y};
    }
}
