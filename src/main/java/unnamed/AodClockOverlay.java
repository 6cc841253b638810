/*
 * Draws a clock on an always-on-display overlay, either into a Surface made from a SurfaceControl
 * built by reflection or, when that fails, into a SurfaceView inside a FrameLayout added through
 * the WindowManager. attach stores the context, builds the two renderers, registers a settings
 * receiver and reads the config. createSurface then tries the SurfaceControl path, parents the
 * control under a ViewRootImpl's control, and falls back to createOverlayView when it gets no
 * usable Surface. showOverlay, drawFrame, hide and release read the shared surfaceReady and
 * overlayShown flags to decide which path is live. Each frame runs through drawStyle, which
 * rereads the config file, shifts the canvas by a random offset renewed every 30 seconds, and
 * picks a drawing method from clockStyle.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AodClockOverlay {
    /**
     * Context for resources, views and the receiver. attach sets it, and initWindowManager falls
     * back to the system context while it is still null. dpToPx uses density 1 while it is null.
     */
    public Context context;
    /**
     * Adds, moves and removes the view fallback and supplies display metrics to the screen-size
     * getters.
     */
    public WindowManager windowManager;

    /**
     * Only initWindowManager and createSurface read it. Window setup runs only while it is null,
     * and createSurface asks it for its ViewRootImpl before it searches WindowManagerGlobal.
     */
    public View rootView;
    /**
     * True only while createSurface has produced a Surface of its SurfaceControl. release() clears
     * it.
     */
    public final AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * True while overlayLayout has been added to the WindowManager by showOverlay. hide, release
     * and a successful surface attach in createSurface clear it after removing the view.
     */
    public final AtomicBoolean overlayShown = new AtomicBoolean(false);

    /**
     * Style key read by drawStyle on every frame. loadConfig overwrites it from the config file,
     * and an empty value makes drawStyle paint only black.
     */
    public String clockStyle = "hyperos";

    /**
     * Renderer for one group of styles, created by attach. Before attach runs it is null, and
     * drawStyle's catch then paints black for the styles routed to it.
     */
    public ClockRenderers extraStyleRenderer;
    /**
     * Renderer for the other group of styles forwarded by drawByStyleName. It is also null until
     * attach runs.
     */
    public ClockRenderers mainStyleRenderer;
    /**
     * Colour and size in dp from the config line's optional fourth and fifth fields. loadConfig
     * resets them to white and 48 when those fields are absent or not integers. They reach only
     * drawDigitalTime and the renderer methods that take them.
     */
    public int textColor = Color.WHITE;
    public int textSize = 48;

    /**
     * Handler on the main looper. initWindowManager uses it to run window setup on the UI thread
     * when called from another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Source of the jitter offsets that drawStyle picks.
     */
    public final Random rand = new Random();

    /**
     * Wall-clock time of the last jitter pick. Its start value of zero makes the first frame pick
     * an offset.
     */
    public long lastJitterTime = 0L;
    /**
     * Current canvas shift in pixels, each value in the range -40 to 40, applied by drawStyle
     * before any style draws.
     */
    public int jitterX = 0, jitterY = 0;

    /**
     * SurfaceView of the view fallback. drawFrame draws into it through its holder when the
     * Surface path is not ready or fails.
     */
    public SurfaceView surfaceView;
    /**
     * FrameLayout that hosts surfaceView. showOverlay adds it to the WindowManager, and hide,
     * release and createSurface remove it.
     */
    public FrameLayout overlayLayout;

    /**
     * Surface that drawFrame draws on while surfaceReady is true. createSurface may also leave a
     * SurfaceTexture-backed Surface here with surfaceReady false, and drawFrame then skips it.
     */
    public Surface surface;

    /**
     * SurfaceControl held only as Object and driven entirely by reflection. release nulls it.
     */
    public Object surfaceControl;
    /**
     * Size used for the window parameters and the SurfaceControl buffer. createSurface replaces
     * these defaults with the requested size, raised to at least 1.
     */
    public int overlayWidth = 480;
    public int overlayHeight = 800;

    /**
     * Receiver that attach registers for the two settings actions.
     */
    public SettingsReceiver settingsReceiver;

    /**
     * Mode number from the config line. loadConfig stores it only when the style changes as well.
     */
    public int displayMode = 1;

    // init paint with reasonable defaults
    public AodClockOverlay() {
        new Random();
        Paint paint = new Paint();
        Paint rectPaint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(48));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.BLACK);
    }

    /**
     * Must run before drawing: it sets the context and both renderers and reads the config once.
     * If registering the receiver fails, that failure is swallowed, so the renderers and config
     * are still set up. A null ctx throws at getSystemService, and the outer catch then skips
     * every later step.
     */
    public final void attach(Context ctx) {
        try {
            context = ctx;
            windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            extraStyleRenderer = new ClockRenderers();
            if (context != null) {
                extraStyleRenderer.context = context;
            }
            // The main renderer is built with the context and 5, while extraStyleRenderer gets its
            // context by field assignment.
            mainStyleRenderer = new ClockRenderers(context, 5);
            try {
                settingsReceiver = new SettingsReceiver(1, this);
                if (context != null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("pelbedex.gnanesh.auraofgnanesh.AOD_SETTINGS_CHANGED");
                    filter.addAction("pelbedex.gnanesh.auraofgnanesh.AOD_CLOCK_CHANGED");
                    // Registration goes through PermissionCompat with the overlay's context, and
                    // only when that context is present.
                    PermissionCompat.registerReceiver(context, settingsReceiver, filter);
                }
            } catch (Throwable ignored) {
            }
            // Reading the config here makes clockStyle and the text settings valid before the
            // first frame, although drawStyle rereads it on every frame anyway.
            loadConfig();
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the fallback view tree: a transparent FrameLayout whose only child is a centred
     * SurfaceView of the given size. It does not show anything, because showOverlay adds the
     * layout to the WindowManager. On failure both fields go back to null, which makes showOverlay
     * and drawFrame skip the view path.
     */
    public final void createOverlayView(int width, int height) {
        // create simple FrameLayout that hosts a SurfaceView
        try {
            if (context == null) return;
            // An existing layout is kept as it is, so a later call with a different width and
            // height does not resize it.
            if (overlayLayout != null) return;
            overlayLayout = new FrameLayout(context);
            surfaceView = new SurfaceView(context);
            // A fixed buffer size makes the holder's canvas exactly width by height pixels, which
            // drawStyle reads back through getWidth and getHeight.
            surfaceView.getHolder().setFixedSize(width, height);
            // keep view empty and transparent
            overlayLayout.setPadding(0, 0, 0, 0);
            overlayLayout.addView(surfaceView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            overlayLayout.setBackgroundColor(Color.TRANSPARENT);
        } catch (Throwable t) {
            overlayLayout = null;
            surfaceView = null;
        }
    }

    /**
     * Window parameters for the view fallback, sized from overlayWidth and overlayHeight.
     * showOverlay and moveTo both take a fresh copy from here, so changing flags or gravity here
     * affects both.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        // transparent overlay params anchored to the right edge, vertically centred
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = overlayWidth;
        lp.height = overlayHeight;
        lp.format = PixelFormat.TRANSLUCENT;
        // Not focusable keeps key input with the windows below. Not touch modal passes touches
        // outside the overlay's bounds to the windows behind it. The translucent format keeps
        // transparent parts of the layout see-through.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // panel window type, application window as fallback
        try {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        } catch (Throwable t) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // With RIGHT gravity the window manager measures x from the right edge, so the x below is
        // an inset from that edge. A y of 0 keeps the window vertically centred.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.x = dpToPx(12); // small padding from right
        lp.y = 0;
        return lp;
    }

    /**
     * Rounds dp to the nearest pixel for the context's density. For example, 48dp at density 2.0
     * gives 96.5, cast to 96, and 12dp at 2.75 gives 33.5, cast to 33. With no context the density
     * is 1, so 1.5dp becomes 2. If reading the metrics throws, dp is truncated instead, so 1.5dp
     * becomes 1.
     */
    public final int dpToPx(float dp) {
        float density;
        try {
            density = context != null ? context.getResources().getDisplayMetrics().density : 1.0f;
        } catch (Throwable t) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }

    /**
     * Makes sure a context and a WindowManager exist and, while rootView is null, runs
     * InitRunnable on the main thread with a latch. Without a context it asks ActivityThread for
     * the system context through XposedHelpers. createSurface calls this right before it looks for
     * a ViewRootImpl to parent its surface under.
     */
    public final void initWindowManager() {
        try {
            if (context == null) {
                try {
                    Class<?> at = Class.forName("android.app.ActivityThread");
                    Object atObj = XposedHelpers.callStaticMethod(at, "currentActivityThread");
                    context = (Context) XposedHelpers.callMethod(atObj, "getSystemContext");
                    // If getSystemContext returned null, this line throws and the inner catch
                    // leaves windowManager as it was.
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                } catch (Throwable t) {
                }
            }
            // All three conditions must hold. Once rootView is set, the method does nothing more,
            // so repeat calls are cheap.
            if (context != null && windowManager != null && rootView == null) {
                CountDownLatch latch = new CountDownLatch(1);
                Runnable r = new InitRunnable(this, latch);
                // On the main thread the runnable runs inline, because posting it and then waiting
                // on the latch here would block the same looper that has to run it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    r.run();
                } else {
                    mainHandler.post(r);
                    try {
                        // Waits at most two seconds for the latch to reach zero. On timeout or
                        // interrupt the method returns anyway, so rootView may still be null
                        // afterwards and createSurface then searches WindowManagerGlobal instead.
                        latch.await(2000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Takes the overlay off screen. Without a ready surface it only removes the view fallback, and
     * only if it is shown. With a ready surface it calls release, which also frees the Surface and
     * SurfaceControl. After that, a later showOverlay can use only the view fallback until
     * createSurface runs again.
     */
    public final void hide() {
        try {
            if (!surfaceReady.get()) {
                if (overlayLayout != null && overlayShown.get()) {
                    try {
                        windowManager.removeViewImmediate(overlayLayout);
                    } catch (Throwable ignored) {
                    }
                    overlayShown.set(false);
                }
                return;
            }
            release();
        } catch (Throwable t) {
        }
    }

    // Removes rootView and releases the waiting thread
    private void removeRootView(CountDownLatch latch) {
        try {
            windowManager.removeViewImmediate(rootView);
        } catch (Throwable ignored) {
        } finally {
            // Counting down in finally releases any thread waiting on the latch even when the
            // removal throws.
            latch.countDown();
        }
    }

    /**
     * Tears down both output paths: it removes the view fallback, releases the Surface and then
     * the SurfaceControl, and clears surfaceReady last. Being synchronized keeps hide and
     * createSurface, which both call it, from releasing the same objects at the same time.
     */
    public final synchronized void release() {
        try {
            // remove layout if added
            if (overlayLayout != null && overlayShown.get()) {
                // Without a WindowManager the view cannot be removed, so overlayShown stays true
                // in that case.
                if (windowManager != null) {
                    try {
                        windowManager.removeViewImmediate(overlayLayout);
                    } catch (Throwable ignored) {
                    }
                    overlayShown.set(false);
                }
            }
        } catch (Throwable t) {
        }

        try {
            if (surface != null) {
                try {
                    // The Surface made from the control is released before the control itself, the
                    // reverse of the order in which createSurface made them.
                    surface.release();
                } catch (Throwable ignored) {
                }
                surface = null;
            }
            if (surfaceControl != null) {
                try {
                    // release is looked up on the object's runtime class. If it is missing or
                    // fails, destroy is tried. Either way the field is nulled, so a failed
                    // teardown is not retried.
                    Method m = surfaceControl.getClass().getMethod("release");
                    m.invoke(surfaceControl);
                } catch (Throwable e1) {
                    try {
                        Method m2 = surfaceControl.getClass().getMethod("destroy");
                        m2.invoke(surfaceControl);
                    } catch (Throwable ignored) {
                    }
                }
                surfaceControl = null;
            }
            // Cleared even when the releases above failed, so drawFrame stops using the Surface
            // path.
            surfaceReady.set(false);
        } catch (Throwable t) {
        }
    }

    /**
     * Puts the SurfaceControl at layer Integer.MAX_VALUE in a new reflective Transaction and
     * applies it at once, so it stacks above sibling layers with lower values. It does nothing
     * before createSurface has set surfaceControl, and any reflective failure is swallowed.
     */
    public final void applyLayer() {
        try {
            if (surfaceControl == null) return;
            Class<?> transactionClz = Class.forName("android.view.SurfaceControl$Transaction");
            Constructor<?> tc = transactionClz.getDeclaredConstructor();
            Object tx = tc.newInstance();
            // getMethod needs the exact parameter class, so the runtime class of surfaceControl is
            // passed. A signature declared with another class fails the lookup, and the layer is
            // then left unchanged.
            Method setLayer = transactionClz.getMethod("setLayer", surfaceControl.getClass(), int.class);
            setLayer.invoke(tx, surfaceControl, Integer.MAX_VALUE);
            Method apply = transactionClz.getMethod("apply");
            apply.invoke(tx);
        } catch (Throwable t) {
        }
    }

    /**
     * Sets an empty touchable region and an input config of 0 on the SurfaceControl in one
     * Transaction, then applies it. Each setter is tried first with the control's runtime class
     * and, when that signature is missing, with Object. A failure in one setter does not stop the
     * other or the apply.
     */
    public final void applyInputConfig() {
        try {
            if (surfaceControl == null) return;
            Class<?> transactionClz = Class.forName("android.view.SurfaceControl$Transaction");
            Object tx = transactionClz.getDeclaredConstructor().newInstance();

            // call setTouchableRegion(surfaceControl, region)
            try {
                Method m = transactionClz.getMethod("setTouchableRegion", surfaceControl.getClass(), Region.class);
                Region r = new Region();
                // An empty Region covers no pixels, so this surface declares no touchable area.
                r.setEmpty();
                m.invoke(tx, surfaceControl, r);
            } catch (NoSuchMethodException nsme) {
                // fallback: try passing Object types
                try {
                    Method m = transactionClz.getMethod("setTouchableRegion", Object.class, Region.class);
                    Region r = new Region();
                    r.setEmpty();
                    m.invoke(tx, surfaceControl, r);
                } catch (Throwable ignored) {
                }
            } catch (Throwable t) {
            }

            // call setInputConfig(surfaceControl, 0)
            try {
                Method m = transactionClz.getMethod("setInputConfig", surfaceControl.getClass(), int.class);
                m.invoke(tx, surfaceControl, 0);
            } catch (NoSuchMethodException nsme) {
                try {
                    Method m = transactionClz.getMethod("setInputConfig", Object.class, int.class);
                    m.invoke(tx, surfaceControl, 0);
                } catch (Throwable ignored) {
                }
            } catch (Throwable t) {
            }

            // finally apply the transaction
            try {
                Method apply = transactionClz.getMethod("apply");
                apply.invoke(tx);
            } catch (Throwable t) {
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Render a frame onto a view-backed canvas or surface canvas.
     */
    public final void drawFrame(long now) {
        try {
            // prefer Surface if available
            if (surfaceReady.get() && surface != null) {
                Canvas surfaceCanvas = null;
                try {
                    // lockCanvas(null) locks the whole surface. A null canvas falls through to the
                    // SurfaceView path below.
                    surfaceCanvas = surface.lockCanvas(null);
                    if (surfaceCanvas != null) {
                        drawStyle(surfaceCanvas, now);
                        surface.unlockCanvasAndPost(surfaceCanvas);
                        // This return is the only exit from the Surface path. When it is not
                        // reached, the same call goes on to try the SurfaceView path.
                        return;
                    }
                } catch (Throwable t) {
                    // If drawing throws after the canvas was locked, the canvas is still posted so
                    // the surface is not left locked for the next frame.
                    if (surfaceCanvas != null) {
                        try {
                            surface.unlockCanvasAndPost(surfaceCanvas);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }

            // fallback: draw to SurfaceView if present
            if (surfaceView != null) {
                // The view path runs when the Surface path is not ready or did not finish, and
                // only after createOverlayView has built a SurfaceView. lockCanvas returns null
                // while the holder has no valid surface, and then nothing is drawn.
                SurfaceHolder h = surfaceView.getHolder();
                Canvas c = null;
                try {
                    c = h.lockCanvas();
                    if (c != null) {
                        drawStyle(c, now);
                        h.unlockCanvasAndPost(c);
                    }
                } catch (Throwable t) {
                    if (c != null) {
                        try {
                            h.unlockCanvasAndPost(c);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Draws one frame onto c. It picks or keeps a jitter offset, fills black, reloads the config,
     * then draws the chosen style in the shifted coordinates. Width and height come from the
     * canvas, so styles lay out against the full canvas, and the shift moves the whole picture by
     * up to 40 pixels each way. Any exception from the config or a style ends in a black fill, so
     * a failing style shows a black frame.
     */
    public final void drawStyle(Canvas c, long now) {
        try {
            final int w = c.getWidth();
            final int h = c.getHeight();

            // Calculate subtle jitter offset, renewed every 30 seconds
            final long t = System.currentTimeMillis();
            // More than 30000 ms since the last pick renews the offset. Because lastJitterTime
            // starts at 0, the first frame always picks one.
            if (t - lastJitterTime > 30000L) {
                // nextInt(81) yields 0 to 80, so the offset spans -40 to +40 pixels. For example,
                // a draw of 10 gives -30.
                jitterX = rand.nextInt(81) - 40;
                jitterY = rand.nextInt(81) - 40;
                lastJitterTime = t;
            }

            // save pairs with the restore at the end, so the translation does not stay on a canvas
            // that is reused for the next frame.
            c.save();
            c.translate(jitterX, jitterY);

            // The black fill happens before the config is loaded, so even an empty style leaves a
            // black frame.
            c.drawColor(Color.BLACK);
            // Rereading the file on every frame means a changed config takes effect on the next
            // draw without any broadcast.
            loadConfig();

            // A null or empty style draws nothing beyond the black fill, and restore is still
            // called to balance the save.
            if (clockStyle == null || clockStyle.isEmpty()) {
                c.restore();
                return;
            }

            // Built-in styles draw here, the others go through drawByStyleName
            switch (clockStyle) {
                case "text_clock":
                    drawTextClock(c, w, h, now);
                    break;
                case "half_concentric":
                    drawHalfConcentric(c, w, h, now);
                    break;
                case "google_pixel":
                    drawGooglePixel(c, w, h, now);
                    break;
                case "left_anchor":
                    drawLeftAnchor(c, w, h, now);
                    break;
                case "iphone":
                    drawIphone(c, w, h, now);
                    break;
                case "top_anchor":
                    drawTopAnchor(c, w, h, now);
                    break;
                case "concentric_radar":
                    drawConcentricRadar(c, w, h, now);
                    break;
                case "solar_system":
                    drawSolarSystem(c, w, h, now);
                    break;
                case "nike":
                    drawNike(c, w, h, now);
                    break;
                case "cyber_pulse":
                    // This key goes straight to extraStyleRenderer rather than through
                    // drawByStyleName, so it depends on attach having run.
                    extraStyleRenderer.drawCyberPulse(c, w, h, now);
                    break;
                case "big_clock":
                    drawBigClock(c, w, h, now);
                    break;
                case "hyperos":
                    drawHyperOs(c, w, h, now);
                    break;
                case "nothing1":
                    drawNothing(c, w, h, now);
                    break;
                case "right_anchor":
                    drawRightAnchor(c, w, h, now);
                    break;
                case "eclipse":
                    drawEclipse(c, w, h, now);
                    break;
                case "blueprint_chrono":
                case "meridian_arc":
                case "monolithic_shadow":
                case "dual_gyroscope":
                case "horizon_gauge":
                case "bauhaus_tangent":
                case "quantum_orbit":
                case "hexagon_core":
                case "split_flit_matrix":
                case "tangential_sweep":
                case "fibonacci_spiral":
                case "neomorphic_dial":
                case "astrolabe_gear":
                case "tourbillon_cage":
                case "monospace_ribbon":
                case "chrono_ring":
                case "eclipse_halo":
                case "minimalist_regulator":
                case "calendar_ring":
                case "Analog clock":
                case "neon_matrix":
                case "cosmic_dust":
                case "quantum_orb":
                case "lava_lamp":
                case "hologram_3d":
                case "time_vortex":
                case "retro_arcade":
                case "Quantum Particles":
                case "Analog clock with colors":
                    // Every key in this group has its own case in drawByStyleName, which also
                    // passes on the configured colour and size.
                    drawByStyleName(c, w, h, now, clockStyle, textColor, textSize);
                    break;

                default:
                    // Any key not listed above gets a plain 24-hour digital time in the configured
                    // colour and size.
                    drawDigitalTime(c, w, h, now, textColor, textSize);
                    break;
            }

            c.restore();
        } catch (Throwable t) {
            c.drawColor(Color.BLACK);
        }
    }

    /**
     * Draws HH:mm in 24-hour form, for example 09:05 at five past nine in the morning. The text is
     * centred horizontally with its baseline at the canvas centre, so the digits sit just above
     * the middle. size is in dp and goes through dpToPx, while color is used as given. The
     * Calendar comes from DrawHelper.fillAndGetCalendar, called with the canvas, black and now.
     */
    public final void drawDigitalTime(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        String text = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint p = DrawHelper.newPaint(color);
        p.setTextSize(dpToPx(size));
        p.setTextAlign(Paint.Align.CENTER);

        float cx = w / 2f;
        float cy = h / 2f;

        c.drawText(text, cx, cy, p);
    }

    /**
     * Draws the 24-hour time in light sans-serif at 77dp, with the date below it in grey. The date
     * shows the abbreviated weekday, the abbreviated month and a two-digit day, formatted with
     * Locale.US so the names do not follow the device language.
     */
    public final void drawHyperOs(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        float cx = w / 2f, cy = h / 2f;

        String timeStr = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint p = DrawHelper.newPaint(Color.WHITE);
        p.setTextSize(dpToPx(77));
        DrawHelper.setAlignAndTypeface(p, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        c.drawText(timeStr, cx, cy, p);

        String dateStr = new SimpleDateFormat("EEE, MMM dd", Locale.US).format(cal.getTime());
        Paint dp = DrawHelper.newPaint(Color.GRAY);
        dp.setTextSize(dpToPx(26));
        dp.setTextAlign(Paint.Align.CENTER);
        // The date baseline sits 64dp below the time baseline, and both are centred on cx.
        c.drawText(dateStr, cx, cy + dpToPx(64), dp);
    }

    /**
     * Draws an analogue dial: a faint circle at 28% of the shorter side, twelve tick lines, hour,
     * minute and second hands, and a centre dot.
     */
    public final void drawBigClock(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        // hour % 12, with 0 mapped to 12, gives 1 to 12. Hours 12 and 0 put the hand in the same
        // place, because 12 × 30 degrees is a full turn.
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.28f;

        Paint dial = DrawHelper.newPaint(0x33FFFFFF);
        dial.setStyle(Paint.Style.STROKE);
        dial.setStrokeWidth(dpToPx(3));
        Paint ticks = DrawHelper.drawCircleThenNewPaint(c, cx, cy, radius, dial);
        ticks.setColor(0xCCFFFFFF);
        ticks.setStrokeWidth(dpToPx(4));
        for (int i = 1; i <= 12; i++) {
            // Angles are in radians, with 0 at the right and growing clockwise on screen, so
            // subtracting π/2 puts 0 at the top. For example, i = 3 gives 90 − 90 = 0, which is
            // the right side.
            double ang = i * 30 * (float) Math.PI / 180f - (float) Math.PI / 2f;
            // Each tick runs from the point polarOffset gives for a 15dp inset out to the dial
            // circle itself.
            float sx = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(ang), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(ang), cy);
            c.drawLine(sx, sy,
                    cx + (float) Math.cos(ang) * radius,
                    cy + (float) Math.sin(ang) * radius, ticks);
        }

        Paint hourHand = DrawHelper.newPaint(Color.WHITE);
        hourHand.setStrokeWidth(dpToPx(8));
        hourHand.setStrokeCap(Paint.Cap.ROUND);
        // The hour hand also advances with the minutes. At 3:30 the angle is (0.5 + 3) × 30 = 105
        // degrees from the top, halfway between 3 and 4.
        double ha = (minute / 60f + hour) * 30f * (float) Math.PI / 180f - (float) Math.PI / 2f;
        c.drawLine(cx, cy, cx + (float) Math.cos(ha) * (radius * 0.5f), cy + (float) Math.sin(ha) * (radius * 0.5f), hourHand);

        Paint minHand = DrawHelper.newPaint(Color.WHITE);
        minHand.setStrokeWidth(dpToPx(5));
        minHand.setStrokeCap(Paint.Cap.ROUND);
        // The minute hand moves in whole-minute steps of 6 degrees and ignores seconds.
        double ma = minute * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        c.drawLine(cx, cy, cx + (float) Math.cos(ma) * (radius * 0.7f), cy + (float) Math.sin(ma) * (radius * 0.7f), minHand);

        Paint secHand = DrawHelper.newPaint(0xFFFF3333);
        secHand.setStrokeWidth(dpToPx(2));
        secHand.setStrokeCap(Paint.Cap.ROUND);
        // The second hand is the longest at 85% of the radius, against 70% for the minute hand and
        // 50% for the hour hand.
        double sa = second * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        c.drawLine(cx, cy, cx + (float) Math.cos(sa) * (radius * 0.85f), cy + (float) Math.sin(sa) * (radius * 0.85f), secHand);

        Paint pivot = DrawHelper.newPaint(Color.WHITE);
        c.drawCircle(cx, cy, dpToPx(6), pivot);
    }

    /**
     * Draws two rotating rings of two-digit labels in steps of five: seconds outside, and minutes
     * inside at 56% of the outer radius. A gradient pill holding the 12-hour hour reaches right
     * from the centre. Label i sits at (value − i) × 6 degrees from the right-hand side, so each
     * ring turns 6 degrees per second or minute. At second 15, label 15 sits at the right, label
     * 10 sits 30 degrees below it and label 20 sits 30 degrees above it.
     */
    public final void drawConcentricRadar(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.33f;
        float innerRadius = 0.56f * radius;
        float secondAngle = second * 6;
        float minuteAngle = minute * 6;

        // Outer ring: seconds, rotating with the current second
        Paint outer = DrawHelper.newPaint(0xCCFFFFFF);
        outer.setTextSize(dpToPx(30));
        DrawHelper.applyTypefaceAntiAlias(outer, Paint.Align.CENTER, "monospace", Typeface.BOLD, true);
        // Twelve labels are drawn, from 55 down to 00. Only a multiple of five lines up exactly
        // with the pill; at second 17, for example, label 15 sits 12 degrees below the right-hand
        // side.
        for (int i = 55; i >= 0; i -= 5) {
            double angle = Math.toRadians(secondAngle - i * 6);
            float x = (float) Math.cos(angle) * radius + cx;
            float y = (float) Math.sin(angle) * radius + cy;
            // Colour, size and shadow are reset on each pass, so every outer label looks the same.
            outer.setColor(0xCCFFFFFF);
            outer.setTextSize(dpToPx(30));
            outer.clearShadowLayer();
            // The 5dp shift lowers the baseline, so the glyphs straddle the ring point instead of
            // sitting above it.
            c.drawText(String.format("%02d", i), x, y + dpToPx(5), outer);
        }

        // Inner ring: minutes, current five-minute mark highlighted
        Paint inner = new Paint();
        DrawHelper.applyTypefaceAntiAlias(inner, Paint.Align.CENTER, "monospace", Typeface.BOLD, true);
        for (int i = 55; i >= 0; i -= 5) {
            double angle = Math.toRadians(minuteAngle - i * 6);
            float x = (float) Math.cos(angle) * innerRadius + cx;
            float y = (float) Math.sin(angle) * innerRadius + cy;
            // minute / 5 * 5 floors to the five-minute mark in integer arithmetic. Minute 37 gives
            // 35, and that label is drawn larger with a glow.
            if (i == minute / 5 * 5) {
                inner.setColor(0xFFFFAA33);
                inner.setTextSize(dpToPx(40));
                inner.setShadowLayer(dpToPx(3), 0, 0, 0xFFFFAA33);
            } else {
                inner.setColor(0xAAFFFFFF);
                inner.setTextSize(dpToPx(22));
                inner.clearShadowLayer();
            }
            c.drawText(String.format("%02d", i), x, y + dpToPx(6), inner);
        }

        // Hour pill
        Paint pill = new Paint();
        pill.setStyle(Paint.Style.FILL);
        pill.setAntiAlias(true);
        // The gradient runs from cx to 300dp right of it with CLAMP, so any part of the pill
        // beyond that keeps the end colour.
        pill.setShader(new LinearGradient(cx, cy - dpToPx(35), cx + dpToPx(300), cy + dpToPx(35),
                new int[]{0xAAFFFFFF, 0x33FFFFFF, 0xAAFFFFFF}, null, Shader.TileMode.CLAMP));
        // The pill runs from the centre to 40% of the shorter side past it, less 10dp, and is 70dp
        // tall around cy. With a 1080-pixel side and density 3, it ends 432 − 30 = 402 pixels
        // right of the centre.
        float right = Math.min(w, h) * 0.4f + cx - dpToPx(10);
        float top = cy - dpToPx(35);
        float bottom = cy + dpToPx(35);
        float corner = dpToPx(20);
        c.drawRoundRect(cx, top, right, bottom, corner, corner, pill);
        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(border, dpToPx(1.5f), 0xCCFFFFFF, true);
        c.drawRoundRect(cx, top, right, bottom, corner, corner, border);
        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setTextSize(dpToPx(40));
        DrawHelper.applyTypefaceAntiAlias(hourPaint, Paint.Align.CENTER, "sans-serif-thin", Typeface.BOLD, true);
        // The hour is drawn 30dp right of the centre inside the pill as a two-digit 12-hour value
        // from 01 to 12.
        c.drawText(String.format("%02d", hour), cx + dpToPx(30), cy + dpToPx(10), hourPaint);
    }

    /**
     * Draws three progress arcs that start at the top, over faint rings and tick marks. The hour
     * arc is outermost, then the minute arc, then the second arc. The 24-hour time, the seconds,
     * the weekday and the month with the day follow as text, with a dot marking the hour. The arcs
     * use the dial rectangle inset by 12, 30 and 48dp, so at widths of 8, 5 and 3dp they nest
     * without overlapping.
     */
    public final void drawHalfConcentric(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        int hour12 = hour % 12;
        if (hour12 == 0) hour12 = 12;

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.38f;

        // Faint outer rings
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ringPaint, dpToPx(1.5f), 0x33FFFFFF, true);
        for (int i = 1; i <= 5; i++) {
            // setAlpha overrides the alpha of the colour set above, so the rings fade outward from
            // 225 for the first to 105 for the fifth. Their radii run from about 0.18 to 0.91 of
            // the dial radius.
            ringPaint.setAlpha(255 - i * 30);
            c.drawCircle(cx, cy, i / 5.5f * radius, ringPaint);
        }

        float left = cx - radius;
        float top = cy - radius;
        float right = cx + radius;
        float bottom = cy + radius;

        // Hour arc
        Paint hourArc = new Paint();
        hourArc.setStyle(Paint.Style.STROKE);
        hourArc.setStrokeWidth(dpToPx(8));
        hourArc.setStrokeCap(Paint.Cap.ROUND);
        hourArc.setColor(0xFFFFFFFF);
        hourArc.setAntiAlias(true);
        // A start of −90 is the top, and the sweep is the share of 12 hours. At 3 o'clock the arc
        // sweeps 90 degrees, and at 12 o'clock it makes a full circle.
        c.drawArc(new RectF(left + dpToPx(12), top + dpToPx(12), right - dpToPx(12), bottom - dpToPx(12)),
                -90, (hour12 / 12f) * 360f, false, hourArc);

        // Minute arc
        Paint minArc = new Paint();
        minArc.setStyle(Paint.Style.STROKE);
        minArc.setStrokeWidth(dpToPx(5));
        minArc.setStrokeCap(Paint.Cap.ROUND);
        minArc.setColor(0xCCFFFFFF);
        minArc.setAntiAlias(true);
        // The minute arc sweeps 6 degrees per minute, so 45 minutes sweep 270 degrees.
        c.drawArc(new RectF(left + dpToPx(30), top + dpToPx(30), right - dpToPx(30), bottom - dpToPx(30)),
                -90, (minute / 60f) * 360f, false, minArc);

        // Second arc
        Paint secArc = new Paint();
        secArc.setStyle(Paint.Style.STROKE);
        secArc.setStrokeWidth(dpToPx(3));
        secArc.setStrokeCap(Paint.Cap.ROUND);
        secArc.setColor(0xFFFFAA33);
        secArc.setAntiAlias(true);
        c.drawArc(new RectF(left + dpToPx(48), top + dpToPx(48), right - dpToPx(48), bottom - dpToPx(48)),
                -90, (second / 60f) * 360f, false, secArc);

        // Tick marks
        Paint tickPaint = DrawHelper.newPaint(0x66FFFFFF);
        tickPaint.setStrokeWidth(dpToPx(2));
        tickPaint.setAntiAlias(true);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float sx = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(angle), cy);
            float ex = cx + (float) Math.cos(angle) * radius;
            float ey = cy + (float) Math.sin(angle) * radius;
            tickPaint.setStrokeWidth(dpToPx(3));
            tickPaint.setColor(0xCCFFFFFF);
            c.drawLine(sx, sy, ex, ey, tickPaint);
        }
        // After the twelve hour ticks, the same paint is made thinner and fainter for the 48
        // minute ticks. Multiples of five are skipped because the hour ticks already mark them.
        tickPaint.setStrokeWidth(dpToPx(1));
        tickPaint.setColor(0x44FFFFFF);
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) continue;
            double angle = Math.toRadians(i * 6 - 90);
            float sx = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle), cy);
            c.drawLine(sx, sy, cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, tickPaint);
        }

        // Time text shifted down
        String timeStr = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint timePaint = DrawHelper.newPaint(Color.WHITE);
        timePaint.setTextSize(dpToPx(64));
        DrawHelper.applyTypefaceAntiAlias(timePaint, Paint.Align.CENTER, "sans-serif-thin", Typeface.NORMAL, true);
        timePaint.setLetterSpacing(-0.02f);
        timePaint.setShadowLayer(dpToPx(2), 0, dpToPx(2), 0x33000000);
        // The time text is centred 15dp below the dial centre, and the seconds sit 40dp further
        // down in the accent colour.
        c.drawText(timeStr, cx, cy + dpToPx(15), timePaint);

        String secStr = String.format("%02d", second);
        Paint secText = DrawHelper.newPaint(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(secText, dpToPx(24), Paint.Align.CENTER, "monospace", Typeface.BOLD);
        secText.setAntiAlias(true);
        c.drawText(secStr, cx, cy + dpToPx(55), secText);

        // Date
        SimpleDateFormat dayFmt = new SimpleDateFormat("EEEE", Locale.US);
        SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM dd", Locale.US);
        String dayStr = dayFmt.format(cal.getTime());
        String monthStr = monthFmt.format(cal.getTime());
        Paint dateP = DrawHelper.newPaint(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(dateP, dpToPx(22), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        dateP.setAntiAlias(true);
        dateP.setLetterSpacing(0.03f);
        // The Paint returned by drawTextThenNewPaint is the one the next lines set up for the
        // month text.
        dateP = DrawHelper.drawTextThenNewPaint(c, dayStr.toUpperCase(), cx, h - dpToPx(65), dateP);
        dateP.setColor(0x88FFFFFF);
        DrawHelper.setTextSizeAndStyle(dateP, dpToPx(18), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        dateP.setAntiAlias(true);
        dateP = DrawHelper.drawTextThenNewPaint(c, monthStr.toUpperCase(), cx, h - dpToPx(42), dateP);

        // Hour dots, the current hour highlighted
        dateP.setStyle(Paint.Style.FILL);
        dateP.setAntiAlias(true);
        // Twelve dots sit 28dp inside the dial edge, and index 0 is the top.
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float dx = DrawHelper.polarOffset(radius, dpToPx(28), (float) Math.cos(angle), cx);
            float dy = DrawHelper.polarOffset(radius, dpToPx(28), (float) Math.sin(angle), cy);
            // hour12 % 12 maps 12 back to 0, so at 12 o'clock the top dot is highlighted, and at 3
            // o'clock the dot at index 3 is.
            if (i == hour12 % 12) {
                dateP.setColor(0xFFFFAA33);
                dateP.setAlpha(255);
                c.drawCircle(dx, dy, dpToPx(5), dateP);
            } else {
                dateP.setColor(0x88FFFFFF);
                dateP.setAlpha(150);
                c.drawCircle(dx, dy, dpToPx(3), dateP);
            }
        }

        // Center glow
        Paint centerDot = new Paint();
        centerDot.setStyle(Paint.Style.FILL);
        // The gradient ends at 40dp but the circle has a 50dp radius, so under CLAMP the outer
        // 10dp band gets the fully transparent end colour.
        centerDot.setShader(new RadialGradient(cx, cy, dpToPx(40), new int[]{0x22FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, dpToPx(50), centerDot);
    }

    /**
     * Draws an analogue face: a bezel ring, a faint ring 10dp inside it, hour and minute ticks,
     * three hands and a two-tone pivot. The Paint returned by each drawCircleThenNewPaint call is
     * set up for the next element.
     */
    public final void drawIphone(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.35f;

        Paint bezel = new Paint();
        bezel.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(bezel, dpToPx(4), 0xFFFFFFFF, true);
        Paint glass = DrawHelper.drawCircleThenNewPaint(c, cx, cy, radius, bezel);
        glass.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(glass, dpToPx(1.5f), 0x44FFFFFF, true);
        Paint tickPaint = DrawHelper.drawCircleThenNewPaint(c, cx, cy, radius - dpToPx(10), glass);

        tickPaint.setColor(0xFFFFFFFF);
        tickPaint.setStrokeWidth(dpToPx(4));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        for (int i = 0; i < 12; i++) {
            float angle = i * 30 * (float) Math.PI / 180f - (float) Math.PI / 2f;
            // Every third hour (12, 3, 6 and 9) gets a 20dp tick that is 6dp wide. The other hours
            // get ticks 12dp long and 3dp wide.
            float len = dpToPx((i % 3 == 0) ? 20 : 12);
            float sx = cx + (float) Math.cos(angle) * (radius - len);
            float sy = cy + (float) Math.sin(angle) * (radius - len);
            float ex = cx + (float) Math.cos(angle) * radius;
            float ey = cy + (float) Math.sin(angle) * radius;
            if (i % 3 == 0) tickPaint.setStrokeWidth(dpToPx(6));
            else tickPaint.setStrokeWidth(dpToPx(3));
            c.drawLine(sx, sy, ex, ey, tickPaint);
        }

        Paint minorTick = DrawHelper.newPaint(0x88FFFFFF);
        minorTick.setStrokeWidth(dpToPx(2));
        minorTick.setAntiAlias(true);
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) continue;
            double angle = i * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
            float sx = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle), cy);
            c.drawLine(sx, sy, cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, minorTick);
        }

        // hour % 12 plus the minute fraction gives the hour angle. For example, 14:15 gives (0.25
        // + 2) × 30 = 67.5 degrees from the top.
        float hAngle = (minute / 60f + hour % 12) * 30f * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float hLen = radius * 0.5f;
        Paint hourHand = DrawHelper.newPaint(Color.WHITE);
        hourHand.setStrokeWidth(dpToPx(8));
        hourHand.setStrokeCap(Paint.Cap.ROUND);
        hourHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(hAngle) * hLen, cy + (float) Math.sin(hAngle) * hLen, hourHand);

        double mAngle = minute * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float mLen = radius * 0.75f;
        Paint minHand = DrawHelper.newPaint(Color.WHITE);
        minHand.setStrokeWidth(dpToPx(6));
        minHand.setStrokeCap(Paint.Cap.ROUND);
        minHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(mAngle) * mLen, cy + (float) Math.sin(mAngle) * mLen, minHand);

        double sAngle = second * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float sLen = radius * 0.85f;
        Paint secHand = DrawHelper.newPaint(0xFFFF3333);
        secHand.setStrokeWidth(dpToPx(3));
        secHand.setStrokeCap(Paint.Cap.ROUND);
        secHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(sAngle) * sLen, cy + (float) Math.sin(sAngle) * sLen, secHand);

        Paint pivot = DrawHelper.newPaint(Color.WHITE);
        pivot.setStyle(Paint.Style.FILL);
        pivot.setAntiAlias(true);
        // The pivot is a 6dp white disc with a 3dp disc in the second-hand colour drawn on top.
        pivot = DrawHelper.drawCircleThenNewPaint(c, cx, cy, dpToPx(6), pivot);
        pivot.setColor(0xFFFF3333);
        pivot.setStyle(Paint.Style.FILL);
        pivot.setAntiAlias(true);
        c.drawCircle(cx, cy, dpToPx(3), pivot);
    }

    /**
     * Draws an analogue face with Roman numerals 35dp inside the dial, hour and minute ticks,
     * three hands and a two-tone pivot. The full date sits on a dark rounded pill near the bottom.
     */
    public final void drawGooglePixel(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.38f;

        // Index 0 is XII, so i = 0 at −90 degrees lands at the top.
        String[] roman = {"XII", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI"};
        Paint romanPaint = DrawHelper.newPaint(Color.WHITE);
        romanPaint.setTextSize(dpToPx(32));
        DrawHelper.applyTypefaceAntiAlias(romanPaint, Paint.Align.CENTER, "serif", Typeface.BOLD, true);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float sx = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.sin(angle), cy);
            c.drawText(roman[i], sx, sy + dpToPx(10), romanPaint);
        }

        Paint tickPaint = DrawHelper.newPaint(0xAAFFFFFF);
        tickPaint.setStrokeWidth(dpToPx(3));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float sx = DrawHelper.polarOffset(radius, dpToPx(12), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(12), (float) Math.sin(angle), cy);
            float ex = cx + (float) Math.cos(angle) * radius;
            float ey = cy + (float) Math.sin(angle) * radius;
            c.drawLine(sx, sy, ex, ey, tickPaint);
        }

        Paint minorTick = DrawHelper.newPaint(0x66FFFFFF);
        minorTick.setStrokeWidth(dpToPx(1.5f));
        minorTick.setAntiAlias(true);
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) continue;
            double angle = Math.toRadians(i * 6 - 90);
            float sx = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle), cx);
            float sy = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle), cy);
            c.drawLine(sx, sy, cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, minorTick);
        }

        float hAngle = (minute / 60f + hour % 12) * 30f * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float hLen = radius * 0.45f;
        Paint hourHand = DrawHelper.newPaint(Color.WHITE);
        hourHand.setStrokeWidth(dpToPx(8));
        hourHand.setStrokeCap(Paint.Cap.ROUND);
        hourHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(hAngle) * hLen, cy + (float) Math.sin(hAngle) * hLen, hourHand);

        double mAngle = minute * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float mLen = radius * 0.65f;
        Paint minHand = DrawHelper.newPaint(Color.WHITE);
        minHand.setStrokeWidth(dpToPx(6));
        minHand.setStrokeCap(Paint.Cap.ROUND);
        minHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(mAngle) * mLen, cy + (float) Math.sin(mAngle) * mLen, minHand);

        double sAngle = second * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float sLen = radius * 0.8f;
        Paint secHand = DrawHelper.newPaint(0xFFFF3333);
        secHand.setStrokeWidth(dpToPx(3));
        secHand.setStrokeCap(Paint.Cap.ROUND);
        secHand.setAntiAlias(true);
        c.drawLine(cx, cy, cx + (float) Math.cos(sAngle) * sLen, cy + (float) Math.sin(sAngle) * sLen, secHand);

        Paint pivot = DrawHelper.newPaint(Color.WHITE);
        pivot.setStyle(Paint.Style.FILL);
        pivot.setAntiAlias(true);
        pivot = DrawHelper.drawCircleThenNewPaint(c, cx, cy, dpToPx(6), pivot);
        pivot.setColor(0xFFFF3333);
        pivot.setStyle(Paint.Style.FILL);
        pivot.setAntiAlias(true);
        c.drawCircle(cx, cy, dpToPx(3), pivot);

        SimpleDateFormat fullDayFmt = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
        String dateStr = fullDayFmt.format(cal.getTime());
        Paint dateP = DrawHelper.newPaint(0xCCFFFFFF);
        dateP.setTextSize(dpToPx(28));
        DrawHelper.applyTypefaceAntiAlias(dateP, Paint.Align.CENTER, "serif", Typeface.NORMAL, true);
        float dateY = h - dpToPx(80);
        Paint pill = new Paint();
        pill.setStyle(Paint.Style.FILL);
        pill.setColor(0x33000000);
        pill.setAntiAlias(true);
        // Half the measured date width sizes the pill. It extends 20dp beyond the text on each
        // side and runs from 35dp above the baseline to 15dp below it.
        float textW = dateP.measureText(dateStr) / 2;
        c.drawRoundRect(cx - textW - dpToPx(20), dateY - dpToPx(35), cx + textW + dpToPx(20), dateY + dpToPx(15), dpToPx(15), dpToPx(15), pill);
        c.drawText(dateStr, cx, dateY, dateP);
    }

    /**
     * Draws a glowing disc with a black disc sliding across it from left to right every 30
     * seconds, a faint ring while the two nearly coincide, and the 24-hour time 220dp below the
     * centre.
     */
    public final void drawEclipse(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;

        Paint sunGlow = DrawHelper.newPaint(0xFFFFFF00);
        sunGlow.setShadowLayer(dpToPx(20), 0, 0, 0xFFFFFF00);
        // The black moon disc is 5dp smaller than the 90dp sun, so at full overlap a thin rim of
        // the sun stays visible.
        Paint moon = DrawHelper.drawCircleThenNewPaint(c, cx, cy, dpToPx(90), sunGlow);
        moon.setColor(Color.BLACK);
        moon.setShadowLayer(0, 0, 0, 0);

        // Moon crosses the sun once every 30 seconds
        float moonPosition = second % 30 / 30f;
        // The moon's x offset is (2p − 1) × 180dp. p = 0 puts it 180dp left of the centre, second
        // 45 gives p = 0.5 and covers the sun exactly, and p = 29/30 leaves it 168dp to the right.
        c.drawCircle((2f * moonPosition - 1f) * dpToPx(180) + cx, cy, dpToPx(85), moon);

        // The open range from 0.4 to 0.6 holds seconds 13 to 17 of each half-minute, so the ring
        // shows at seconds 13 to 17 and 43 to 47.
        if (moonPosition > 0.4f && moonPosition < 0.6f) {
            Paint diamond = DrawHelper.newPaint(0x44FFFFFF);
            diamond.setStyle(Paint.Style.STROKE);
            diamond.setStrokeWidth(dpToPx(4));
            c.drawCircle(cx, cy, dpToPx(100), diamond);
        }

        String timeStr = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint timeP = DrawHelper.newPaint(Color.WHITE);
        timeP.setTextSize(dpToPx(72));
        DrawHelper.setAlignAndTypeface(timeP, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        c.drawText(timeStr, cx, cy + dpToPx(220), timeP);
    }

    /**
     * Draws the right half of a dial centred at 32% of the width. It shows a white 180-degree arc
     * with a seconds arc over it, ticks, and the labels 12 and 6. The 12-hour hour and the minute
     * are stacked at the centre, and the month, day and weekday sit below the arc.
     */
    public final void drawLeftAnchor(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int dow = cal.get(Calendar.DAY_OF_WEEK);

        float cx = w * 0.32f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.45f;
        float bottom = cy + radius;

        // Outer arc – starts at top (-90°) and sweeps 180° clockwise
        Paint arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(8));
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setAntiAlias(true);
        // The rectangle bounds the full circle around cx and cy; drawArc draws only the part it
        // sweeps.
        RectF rect = new RectF(cx - radius, cy - radius, cx + radius, bottom);
        // Starting from −90, the top, and sweeping 180 degrees clockwise covers the right half
        // down to the bottom.
        c.drawArc(rect, -90, 180, false, arcPaint);

        // Seconds progress along the same arc
        Paint secArc = new Paint();
        secArc.setStyle(Paint.Style.STROKE);
        secArc.setStrokeWidth(dpToPx(10));
        secArc.setStrokeCap(Paint.Cap.ROUND);
        secArc.setColor(0xFFFFAA33);
        secArc.setAntiAlias(true);
        // The seconds arc fills half a turn per minute. Second 30 reaches 90 degrees, the point
        // level with the centre on the right.
        c.drawArc(rect, -90, (second / 60f) * 180f, false, secArc);

        // Ticks every 6°, larger every fifth
        Paint minorTick = new Paint();
        minorTick.setAntiAlias(true);
        // i from 0 to 30 in 6-degree steps gives 31 ticks from the top to the bottom. Every fifth
        // tick, seven in all, is thicker and brighter.
        for (int i = 0; i <= 30; i++) {
            double angle = Math.toRadians(i * 6 - 90);
            float x1 = cx + (float) Math.cos(angle) * radius;
            float y1 = cy + (float) Math.sin(angle) * radius;
            float x2 = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.cos(angle), cx);
            float y2 = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.sin(angle), cy);
            if (i % 5 == 0) {
                minorTick.setStrokeWidth(dpToPx(5));
                minorTick.setColor(0xCCFFFFFF);
            } else {
                minorTick.setStrokeWidth(dpToPx(2.5f));
                minorTick.setColor(0x44FFFFFF);
            }
            c.drawLine(x1, y1, x2, y2, minorTick);
        }

        // Hour numbers (12 and 6)
        Paint numPaint = DrawHelper.newPaint(Color.WHITE);
        numPaint.setTextSize(dpToPx(36));
        DrawHelper.applyTypefaceAntiAlias(numPaint, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL, true);
        // The cosine and sine of −90 and 90 degrees put the 12 label at the top and the 6 label at
        // the bottom, each placed with a 40dp inset through polarOffset.
        float x12 = DrawHelper.polarOffset(radius, dpToPx(40), (float) Math.cos(Math.toRadians(-90)), cx);
        float y12 = DrawHelper.polarOffset(radius, dpToPx(40), (float) Math.sin(Math.toRadians(-90)), cy);
        c.drawText("12", x12, y12 + dpToPx(12), numPaint);
        float x6 = DrawHelper.polarOffset(radius, dpToPx(40), (float) Math.cos(Math.toRadians(90)), cx);
        float y6 = DrawHelper.polarOffset(radius, dpToPx(40), (float) Math.sin(Math.toRadians(90)), cy);
        Paint timeBig = DrawHelper.drawTextThenNewPaint(c, "6", x6, y6 + dpToPx(12), numPaint);

        // Time text
        timeBig.setColor(Color.WHITE);
        DrawHelper.setTextSizeAndStyle(timeBig, dpToPx(96), Paint.Align.CENTER, "sans-serif-thin", Typeface.NORMAL);
        timeBig.setAntiAlias(true);
        timeBig.setLetterSpacing(-0.02f);
        timeBig = DrawHelper.drawTextThenNewPaint(c, String.format("%02d", hour), cx, cy - dpToPx(15), timeBig);
        timeBig.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(timeBig, dpToPx(72), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        timeBig.setAntiAlias(true);
        c.drawText(String.format("%02d", minute), cx, cy + dpToPx(65), timeBig);

        // Month above day
        float belowY = bottom + dpToPx(100);
        // Calendar.MONTH counts from 0 for January, so it indexes this array directly. The text
        // block starts 100dp below the arc's bottom.
        String[] months = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
                "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
        Paint monthP = DrawHelper.newPaint(0xCCFFFFFF);
        DrawHelper.setTextSizeAndStyle(monthP, dpToPx(28), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        monthP.setAntiAlias(true);
        monthP.setLetterSpacing(0.05f);
        c.drawText(months[month].toUpperCase(), cx, belowY, monthP);

        // Day number
        Paint dayP = new Paint();
        dayP.setColor(0x88FFFFFF);
        DrawHelper.setTextSizeAndStyle(dayP, dpToPx(24), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        dayP.setAntiAlias(true);
        c.drawText(String.valueOf(day), cx, belowY + dpToPx(40), dayP);

        // Day of week
        String[] days = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        Paint dayNameP = DrawHelper.newPaint(0x66FFFFFF);
        DrawHelper.setTextSizeAndStyle(dayNameP, dpToPx(20), Paint.Align.CENTER, "sans-serif", Typeface.NORMAL);
        dayNameP.setAntiAlias(true);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why the index is dow − 1.
        c.drawText(days[dow - 1].toUpperCase(), cx, belowY + dpToPx(70), dayNameP);
    }

    /**
     * Draws a ring with the twelve hour numbers 25dp inside it, 60 minute dots 8dp inside it, a
     * second hand and a centre dot. The current hour number glows, and the current minute dot is
     * enlarged in the accent colour. This style has no hour or minute hand.
     */
    public final void drawNike(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.35f;

        Paint ring = new Paint();
        ring.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ring, dpToPx(2), 0x44FFFFFF, true);
        Paint numPaint = DrawHelper.drawCircleThenNewPaint(c, cx, cy, radius, ring);
        numPaint.setColor(0x88FFFFFF);
        numPaint.setTextSize(dpToPx(20));
        DrawHelper.applyTypefaceAntiAlias(numPaint, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL, true);
        // Hour numbers, the current hour glowing
        for (int i = 1; i <= 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(25), (float) Math.cos(angle), cx);
            float y = DrawHelper.polarOffset(radius, dpToPx(25), (float) Math.sin(angle), cy);
            // hour runs from 1 to 12 here, the same as the loop's range, so exactly one number is
            // highlighted.
            if (i == hour) {
                numPaint.setColor(Color.WHITE);
                numPaint.setTextSize(dpToPx(26));
                numPaint.setShadowLayer(dpToPx(3), 0, 0, Color.WHITE);
            } else {
                numPaint.setColor(0x66FFFFFF);
                numPaint.setTextSize(dpToPx(20));
                numPaint.clearShadowLayer();
            }
            c.drawText(String.valueOf(i), x, y + dpToPx(8), numPaint);
        }

        // Minute dots, the current minute highlighted
        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        for (int i = 0; i < 60; i++) {
            double angle = Math.toRadians(i * 6 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle), cx);
            float y = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle), cy);
            // The current-minute test comes first, so at minute 15 that dot uses the accent colour
            // and 4dp size rather than the five-minute style.
            if (i == minute) {
                dotPaint.setColor(0xFFFFAA33);
                // setAlpha after setColor sets the final alpha. For the other dots, the colour's
                // alpha is replaced by 200 or 100.
                dotPaint.setAlpha(255);
                c.drawCircle(x, y, dpToPx(4), dotPaint);
            } else if (i % 5 == 0) {
                dotPaint.setColor(0xAAFFFFFF);
                dotPaint.setAlpha(200);
                c.drawCircle(x, y, dpToPx(2.5f), dotPaint);
            } else {
                dotPaint.setColor(0x44FFFFFF);
                dotPaint.setAlpha(100);
                c.drawCircle(x, y, dpToPx(1.5f), dotPaint);
            }
        }

        // Second hand
        double secAngle = (float) Math.toRadians(second * 6 - 90);
        // The second hand's end comes from polarOffset with a 15dp inset.
        float ex = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(secAngle), cx);
        float ey = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(secAngle), cy);
        Paint secHand = DrawHelper.newPaint(0xFFFFAA33);
        secHand.setStrokeWidth(dpToPx(2));
        secHand.setStrokeCap(Paint.Cap.ROUND);
        secHand.setAntiAlias(true);
        c.drawLine(cx, cy, ex, ey, secHand);

        Paint pivot = new Paint();
        pivot.setStyle(Paint.Style.FILL);
        pivot.setColor(Color.WHITE);
        pivot.setAntiAlias(true);
        c.drawCircle(cx, cy, dpToPx(4), pivot);
    }

    /**
     * Draws a dot clock in green tones. Sixty dots show the seconds, with the current one large,
     * and twelve hour dots light up to the current hour. The 12-hour time glows in the middle,
     * with the seconds below it and the date near the bottom.
     */
    public final void drawNothing(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY), minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // The 12-hour conversion feeds both the hour dots and the time text, so 13:05 shows as
        // 01:05.
        hour = hour % 12;
        if (hour == 0) hour = 12;
        float cx = w / 2f, cy = h / 2f;
        float r = Math.min(w, h) * 0.35f;
        Paint dotFill = DrawHelper.newPaint(0xFF00FF00);
        dotFill.setStyle(Paint.Style.FILL);
        dotFill.setAntiAlias(true);
        // Outer ring - seconds (60 dots)
        for (int i = 0; i < 60; i++) {
            double angle = (float) Math.toRadians(i * 6 - 90);
            float x = cx + (float) Math.cos(angle) * r;
            float y = cy + (float) Math.sin(angle) * r;
            boolean lit = i == second;
            if (lit) {
                // setColor after setAlpha restores full alpha, so the lit dot is fully opaque. For
                // the dim dots, alpha 80 is applied after the colour.
                dotFill.setAlpha(255);
                dotFill.setColor(0xFF00FF00);
                c.drawCircle(x, y, dpToPx(8), dotFill);
            } else {
                dotFill.setColor(0xFF00AA00);
                dotFill.setAlpha(80);
                c.drawCircle(x, y, dpToPx(3), dotFill);
            }
        }

        // Inner ring - hours (12 dots)
        dotFill = DrawHelper.newPaint(0xFF00FF00);
        dotFill.setStyle(Paint.Style.FILL);
        dotFill.setAntiAlias(true);
        for (int i = 1; i <= 12; i++) {
            double angle = (float) Math.toRadians(i * 30 - 90);
            float x = DrawHelper.polarOffset(r, dpToPx(15), (float) Math.cos(angle), cx);
            float y = DrawHelper.polarOffset(r, dpToPx(15), (float) Math.sin(angle), cy);
            // Dots 1 to hour are lit, so at 4 o'clock four dots are bright and at 12 o'clock all
            // twelve are.
            if (i <= hour) {
                dotFill.setAlpha(255);
                dotFill.setColor(0xFF00FF00);
                c.drawCircle(x, y, dpToPx(10), dotFill);
            } else {
                dotFill.setColor(0xFF008800);
                dotFill.setAlpha(60);
                c.drawCircle(x, y, dpToPx(6), dotFill);
            }
        }

        // Central time
        String timeStr = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint timePaint = DrawHelper.newPaint(0xFF00FF00);
        timePaint.setTextSize(dpToPx(72));
        DrawHelper.applyTypefaceAntiAlias(timePaint, Paint.Align.CENTER, "monospace", Typeface.BOLD, true);
        timePaint.setShadowLayer(dpToPx(8), 0, 0, 0xFF00FF00);
        c.drawText(timeStr, cx, cy, timePaint);

        // Seconds (small, below)
        String secStr = String.format(Locale.US, "%02d", second);
        Paint secPaint = DrawHelper.newPaint(0xFF88FF88);
        DrawHelper.setTextSizeAndStyle(secPaint, dpToPx(28), Paint.Align.CENTER, "monospace", Typeface.NORMAL);
        secPaint.setAntiAlias(true);
        c.drawText(secStr, cx, cy + dpToPx(55), secPaint);

        // Date
        String dateStr = new SimpleDateFormat("EEE, MMM dd", Locale.US).format(cal.getTime());
        Paint datePaint = DrawHelper.newPaint(0xFF88FF88);
        DrawHelper.setTextSizeAndStyle(datePaint, dpToPx(22), Paint.Align.CENTER, "monospace", Typeface.NORMAL);
        datePaint.setAntiAlias(true);
        c.drawText(dateStr.toUpperCase(), cx, h - dpToPx(50), datePaint);
    }

    /**
     * Routes a style key to the matching ClockRenderers method or to a built-in method in this
     * class. The keys are split between the two renderer objects. The argument order differs from
     * one renderer method to the next, so each call must match its own signature. Keys not listed
     * here draw the plain digital time in color and size.
     */
    public final void drawByStyleName(Canvas c, int w, int h, long now, String style, int color, int size) {
        switch (style) {
            case "blueprint_chrono":
                mainStyleRenderer.drawBlueprintChrono(c, w, h, now, color, size);
                return;
            case "meridian_arc":
                // This renderer method takes the height but not the width.
                mainStyleRenderer.drawMeridianArc(h, color, size, now, c);
                return;
            case "monolithic_shadow":
                mainStyleRenderer.drawMonolithicShadow(c, w, h, now);
                return;
            case "Analog clock":
                extraStyleRenderer.drawAnalogClock(c, w, h, now, color, size);
                return;
            // drawStyle sends left_anchor, top_anchor, concentric_radar, cyber_pulse and
            // right_anchor to their methods before reaching its group of forwarded keys. These
            // cases therefore matter only when this method is called with those keys directly.
            case "left_anchor":
                drawLeftAnchor(c, w, h, now);
                return;
            case "neon_matrix":
                extraStyleRenderer.drawNeonMatrix(c, w, h, now, color, size);
                return;
            case "dual_gyroscope":
                mainStyleRenderer.drawDualGyroscope(c, w, h, now);
                return;
            case "cosmic_dust":
                extraStyleRenderer.drawCosmicDust(c, w, h, now, color, size);
                return;
            case "top_anchor":
                drawTopAnchor(c, w, h, now);
                return;
            case "horizon_gauge":
                mainStyleRenderer.drawHorizonGauge(c, w, h, now, color, size);
                return;
            case "concentric_radar":
                drawConcentricRadar(c, w, h, now);
                return;
            case "quantum_orb":
                extraStyleRenderer.drawQuantumOrb(c, w, h, now, color, size);
                return;
            case "lava_lamp":
                extraStyleRenderer.drawLavaLamp(c, w, h, now, color, size);
                return;
            case "bauhaus_tangent":
                mainStyleRenderer.drawBauhausTangent(w, h, color, now, c);
                return;
            case "cyber_pulse":
                extraStyleRenderer.drawCyberPulse(c, w, h, now);
                return;
            case "quantum_orbit":
                mainStyleRenderer.drawQuantumOrbit(c, w, h, now);
                return;
            case "hexagon_core":
                mainStyleRenderer.drawHexagonCore(w, h, color, now, c);
                return;
            case "split_flit_matrix":
                mainStyleRenderer.drawSplitFlitMatrix(c, w, h, now, color, size);
                return;
            case "hologram_3d":
                extraStyleRenderer.drawHologram3d(c, w, h, now, color, size);
                return;
            case "tangential_sweep":
                mainStyleRenderer.drawTangentialSweep(w, h, color, now, c);
                return;
            case "fibonacci_spiral":
                mainStyleRenderer.drawFibonacciSpiral(w, h, color, now, c);
                return;
            case "neomorphic_dial":
                mainStyleRenderer.drawNeomorphicDial(c, w, h, now, color, size);
                return;
            case "time_vortex":
                extraStyleRenderer.drawTimeVortex(c, w, h, now, color, size);
                return;
            case "retro_arcade":
                extraStyleRenderer.drawRetroArcade(c, w, h, now, color, size);
                return;
            case "Quantum Particles":
                extraStyleRenderer.drawQuantumParticles(c, w, h, now, color, size);
                return;
            case "astrolabe_gear":
                mainStyleRenderer.drawAstrolabeGear(w, h, color, now, c);
                return;
            case "Analog clock with colors":
                extraStyleRenderer.drawColoredAnalogClock(c, w, h, now, color, size);
                return;
            case "tourbillon_cage":
                mainStyleRenderer.drawTourbillonCage(c, w, h, now, color, size);
                return;
            case "monospace_ribbon":
                mainStyleRenderer.drawMonospaceRibbon(c, w, h, now, color, size);
                return;
            case "chrono_ring":
                mainStyleRenderer.drawChronoRing(c, w, h, now, color, size);
                return;
            case "right_anchor":
                drawRightAnchor(c, w, h, now);
                return;
            case "eclipse_halo":
                mainStyleRenderer.drawEclipseHalo(w, h, color, now, c);
                return;
            case "minimalist_regulator":
                mainStyleRenderer.drawMinimalistRegulator(c, w, h, now);
                return;
            case "calendar_ring":
                mainStyleRenderer.drawCalendarRing(c, w, h, now);
                return;
            default:
                drawDigitalTime(c, w, h, now, color, size);
                return;
        }
    }

    /**
     * Draws a centred minute ring with five-minute labels and an inner seconds ring. Minute and
     * second hands end in knobs just beyond their rings. A rounded glass panel holds the 12-hour
     * hour and minute, and the full date sits near the bottom.
     */
    public final void drawRightAnchor(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w / 2f, cy = h / 2f;
        float baseRadius = Math.min(w, h) * 0.45f;
        // Both rings derive from 45% of the shorter side. With 1080 pixels and density 3, the base
        // is 486, the minute ring is 486 − 120 = 366 pixels and the seconds ring is 486 − 270 =
        // 216 pixels.
        float radius = baseRadius - dpToPx(40);

        // Minute ring with five-minute labels
        Paint ring = new Paint();
        ring.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ring, dpToPx(3), 0x44FFFFFF, true);
        Paint minuteLabel = DrawHelper.drawCircleThenNewPaint(c, cx, cy, radius, ring);
        DrawHelper.applyTypefaceAntiAlias(minuteLabel, Paint.Align.CENTER, "monospace", Typeface.BOLD, true);
        for (int i = 0; i <= 55; i += 5) {
            double angle = Math.toRadians(i * 6 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.cos(angle), cx);
            float y = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.sin(angle), cy);
            // The label at the current five-minute floor is enlarged with a glow, for example 20
            // for minute 23.
            if (i == minute / 5 * 5) {
                minuteLabel.setColor(0xFFFFAA33);
                minuteLabel.setTextSize(dpToPx(32));
                minuteLabel.setShadowLayer(dpToPx(5), 0, 0, 0xFFFFAA33);
            } else {
                minuteLabel.setColor(0x88FFFFFF);
                minuteLabel.setTextSize(dpToPx(24));
                minuteLabel.clearShadowLayer();
            }
            c.drawText(String.format("%02d", i), x, y + dpToPx(10), minuteLabel);
        }

        // Seconds ring inside the minute ring
        float secondsRadius = baseRadius - dpToPx(90);
        Paint secRing = new Paint();
        secRing.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(secRing, dpToPx(3), 0x44FFFFFF, true);
        c.drawCircle(cx, cy, secondsRadius, secRing);

        double minAngle = (float) Math.toRadians(minute * 6 - 90);
        // The minute hand reaches 8dp past the minute ring and ends in a 10dp knob drawn with the
        // same paint.
        float mx = (dpToPx(8) + radius) * (float) Math.cos(minAngle) + cx;
        float my = (radius + dpToPx(8)) * (float) Math.sin(minAngle) + cy;
        Paint minHand = DrawHelper.newPaint(0xFFFFAA33);
        minHand.setStrokeWidth(dpToPx(5));
        minHand.setStrokeCap(Paint.Cap.ROUND);
        minHand.setAntiAlias(true);
        c.drawLine(cx, cy, mx, my, minHand);
        c.drawCircle(mx, my, dpToPx(10), minHand);

        double secAngle = (float) Math.toRadians(second * 6 - 90);
        // The second hand reaches 15dp past the seconds ring, and the Paint returned after its 8dp
        // knob is drawn fills the glass panel.
        float sx = (dpToPx(15) + secondsRadius) * (float) Math.cos(secAngle) + cx;
        float sy = (secondsRadius + dpToPx(15)) * (float) Math.sin(secAngle) + cy;
        Paint secHand = DrawHelper.newPaint(0xFFFFAA33);
        secHand.setStrokeWidth(dpToPx(4));
        secHand.setStrokeCap(Paint.Cap.ROUND);
        secHand.setAntiAlias(true);
        c.drawLine(cx, cy, sx, sy, secHand);
        Paint glassRect = DrawHelper.drawCircleThenNewPaint(c, sx, sy, dpToPx(8), secHand);

        // Glass rectangle behind the digits
        glassRect.setStyle(Paint.Style.FILL);
        glassRect.setColor(0x33000000);
        glassRect.setAntiAlias(true);
        float rectWidth = dpToPx(240);
        float rectHeight = dpToPx(100);
        // The 240 by 100dp panel is centred on the dial. A corner radius of 50dp is half its
        // height, which makes its ends fully round.
        float rectLeft = cx - rectWidth / 2f;
        float rectTop = cy - rectHeight / 2f;
        float rectRight = rectLeft + rectWidth;
        float rectBottom = rectTop + rectHeight;
        c.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, dpToPx(50), dpToPx(50), glassRect);

        // Gradient
        Paint rectGrad = new Paint();
        rectGrad.setStyle(Paint.Style.FILL);
        rectGrad.setShader(new LinearGradient(
                rectLeft, rectTop,
                rectRight, rectBottom,
                new int[]{0x22FFFFFF, 0x00FFFFFF, 0x22FFFFFF},
                null, Shader.TileMode.CLAMP));
        c.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, dpToPx(50), dpToPx(50), rectGrad);

        // Hour digits
        Paint hourBig = DrawHelper.newPaint(Color.WHITE);
        hourBig.setTextSize(dpToPx(72));
        DrawHelper.applyTypefaceAntiAlias(hourBig, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL, true);
        // Hour and minute sit 50dp left and right of the centre with the colon between them, and
        // the minute is in the accent colour.
        hourBig = DrawHelper.drawTextThenNewPaint(c, String.format("%02d", hour), cx - dpToPx(50), cy + dpToPx(20), hourBig);

        // Colon
        hourBig.setColor(Color.WHITE);
        hourBig.setTextSize(dpToPx(60));
        hourBig.setTextAlign(Paint.Align.CENTER);
        hourBig.setAntiAlias(true);
        hourBig = DrawHelper.drawTextThenNewPaint(c, ":", cx, cy + dpToPx(18), hourBig);

        // Minute digits
        hourBig.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(hourBig, dpToPx(72), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        hourBig.setAntiAlias(true);
        c.drawText(String.format("%02d", minute), cx + dpToPx(50), cy + dpToPx(20), hourBig);

        // Date display
        SimpleDateFormat dateFmt = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
        String dateStr = dateFmt.format(cal.getTime()).toUpperCase();

        Paint datePaint = DrawHelper.newPaint(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(datePaint, dpToPx(22), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        datePaint.setAntiAlias(true);
        c.drawText(dateStr, cx, h - dpToPx(50), datePaint);
    }

    /**
     * Draws the right half of a dial centred at 30% of the width: a white 180-degree arc, minute
     * labels spread over half a turn, and a seconds line with a knob. It adds a glass panel with
     * the hour and minute, the full date, and 13 ticks along the arc.
     */
    public final void drawTopAnchor(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float cx = w * 0.3f, cy = h / 2f;
        float radius = Math.min(w, h) * 0.45f;

        // Half arc on the right side
        Paint arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(8));
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setAntiAlias(true);
        c.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 180, false, arcPaint);

        // Minute labels
        Paint minutePaint = new Paint();
        DrawHelper.applyTypefaceAntiAlias(minutePaint, Paint.Align.CENTER, "monospace", Typeface.BOLD, true);

        for (int i = 0; i <= 55; i += 5) {
            // Minutes map to 3 degrees each, half the usual rate. Label 00 sits at the top and 55
            // at 75 degrees below the right-hand horizontal.
            double angle = Math.toRadians(i * 3 - 90);
            float x2 = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.cos(angle), cx);
            float y2 = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.sin(angle), cy);

            // A label is highlighted when it equals the minute or the minute's five-minute floor.
            // Because labels are multiples of five, this picks exactly one label, for example 20
            // for minute 23.
            if (i != minute && i != minute - (minute % 5)) {
                minutePaint.setColor(0x88FFFFFF);
                minutePaint.setTextSize(dpToPx(24));
                minutePaint.clearShadowLayer();
            } else {
                minutePaint.setColor(0xFFFFAA33);
                minutePaint.setTextSize(dpToPx(32));
                minutePaint.setShadowLayer(dpToPx(5), 0, 0, 0xFFFFAA33);
            }
            c.drawText(String.format("%02d", i), x2, y2 + dpToPx(10), minutePaint);
        }

        // Seconds indicator line
        double secAngle = (float) Math.toRadians(second * 3 - 90);
        // Seconds also take 3 degrees each, so second 30 points straight right and second 59
        // points 87 degrees below it. The line reaches 20dp beyond the arc and ends in a 12dp
        // knob.
        float secX2 = cx + (float) Math.cos(secAngle) * (dpToPx(20) + radius);
        float secY2 = cy + (float) Math.sin(secAngle) * (dpToPx(20) + radius);
        Paint secIndicator = DrawHelper.newPaint(0xFFFFAA33);
        secIndicator.setStrokeWidth(dpToPx(5));
        secIndicator.setStrokeCap(Paint.Cap.ROUND);
        secIndicator.setAntiAlias(true);
        c.drawLine(cx, cy, secX2, secY2, secIndicator);
        Paint rectP = DrawHelper.drawCircleThenNewPaint(c, secX2, secY2, dpToPx(12), secIndicator);

        // Time digits on a glass rectangle
        rectP.setStyle(Paint.Style.FILL);
        rectP.setColor(0x33000000);
        rectP.setAntiAlias(true);
        float timeRectWidth = dpToPx(220);
        float timeRectHeight = dpToPx(90);
        // The panel is centred on cx and cy, so it sits on the half dial's centre rather than on
        // the canvas centre.
        float timeRectLeft = cx - timeRectWidth / 2f;
        float timeRectTop = cy - timeRectHeight / 2f;
        float timeRectRight = timeRectLeft + timeRectWidth;
        float timeRectBottom = timeRectTop + timeRectHeight;
        c.drawRoundRect(timeRectLeft, timeRectTop, timeRectRight, timeRectBottom, dpToPx(45), dpToPx(45), rectP);

        Paint gradP = new Paint();
        gradP.setStyle(Paint.Style.FILL);
        gradP.setShader(new LinearGradient(timeRectLeft, timeRectTop, timeRectRight, timeRectBottom,
                new int[]{0x22FFFFFF, 0x00FFFFFF, 0x22FFFFFF}, null, Shader.TileMode.CLAMP));
        c.drawRoundRect(timeRectLeft, timeRectTop, timeRectRight, timeRectBottom, dpToPx(45), dpToPx(45), gradP);

        Paint bigP = DrawHelper.newPaint(Color.WHITE);
        bigP.setTextSize(dpToPx(64));
        DrawHelper.applyTypefaceAntiAlias(bigP, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL, true);
        bigP = DrawHelper.drawTextThenNewPaint(c, String.format("%02d", hour), cx - dpToPx(45), cy + dpToPx(18), bigP);
        bigP.setColor(Color.WHITE);
        bigP.setTextSize(dpToPx(52));
        bigP.setTextAlign(Paint.Align.CENTER);
        bigP.setAntiAlias(true);
        bigP = DrawHelper.drawTextThenNewPaint(c, ":", cx, cy + dpToPx(15), bigP);
        bigP.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(bigP, dpToPx(64), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        bigP.setAntiAlias(true);
        c.drawText(String.format("%02d", minute), cx + dpToPx(45), cy + dpToPx(18), bigP);

        SimpleDateFormat dateFmt = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
        String dateStr = dateFmt.format(cal.getTime()).toUpperCase();
        Paint dateP = DrawHelper.newPaint(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(dateP, dpToPx(22), Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        dateP.setAntiAlias(true);
        dateP = DrawHelper.drawTextThenNewPaint(c, dateStr, cx, h - dpToPx(55), dateP);
        dateP.setColor(0x66FFFFFF);
        dateP.setStrokeWidth(dpToPx(3));
        dateP.setAntiAlias(true);
        // Ticks every 15 degrees from −90 to 90 give 13 marks. That is one per label at 3 degrees
        // per minute, with the last tick marking 60 at the bottom.
        for (int i = 0; i <= 12; i++) {
            double angle = Math.toRadians(i * 15 - 90);
            float x1 = cx + (float) Math.cos(angle) * radius;
            float y1 = cy + (float) Math.sin(angle) * radius;
            float x2 = DrawHelper.polarOffset(radius, dpToPx(18), (float) Math.cos(angle), cx);
            float y2 = DrawHelper.polarOffset(radius, dpToPx(18), (float) Math.sin(angle), cy);
            c.drawLine(x1, y1, x2, y2, dateP);
        }
    }

    /**
     * Draws a fixed star field and a sun at the centre, with three bodies orbiting it for the
     * hour, minute and second at 120, 170 and 220dp. A small moon circles the second body, and the
     * time appears near the bottom. Unlike the other built-in styles, it builds its own Calendar
     * and does its own black fill.
     */
    public final void drawSolarSystem(Canvas c, int w, int h, long now) {
        c.drawColor(Color.BLACK);
        Paint starPaint = new Paint();
        starPaint.setColor(0xFFFFFFFF);
        // Fixed seed keeps the star field identical on every frame
        Random rand = new Random(54321L);
        for (int i = 0; i < 150; i++) {
            float sx = rand.nextFloat() * w;
            float sy = rand.nextFloat() * h;
            float sr = rand.nextFloat() * dpToPx(1.5f);
            // Star alpha is between 0.2 and 0.7 times 255, about 51 to 178, and star radii reach
            // up to 1.5dp.
            starPaint.setAlpha((int) ((rand.nextFloat() * 0.5f + 0.2f) * 255));
            c.drawCircle(sx, sy, sr, starPaint);
        }

        float cx = w / 2f, cy = h / 2f;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Hour 0 becomes 12 for the text, so 00:15 reads 12:15, while other hours stay in 24-hour
        // form, such as 14:15. For the orbit angle, hour % 12 puts both 0 and 12 at the top.
        if (hour == 0) hour = 12;
        float hourAngle = hour % 12 / 12.0f * 360.0f;
        float minAngle = minute / 60.0f * 360.0f;
        float secAngle = second / 60.0f * 360.0f;

        Paint sunPaint = DrawHelper.newPaint(0xFFFFFF00);
        sunPaint.setShader(new RadialGradient(cx, cy, dpToPx(45),
                new int[]{0xFFFFFF00, 0xFFFFAA00, 0xFFAA5500},
                null, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, dpToPx(45), sunPaint);

        double hourRad = (float) Math.toRadians(hourAngle - 90f);
        float hx = cx + (float) Math.cos(hourRad) * dpToPx(120);
        float hy = cy + (float) Math.sin(hourRad) * dpToPx(120);
        Paint planetPaint = DrawHelper.newPaint(0xFFAAAAAA);
        c.drawCircle(hx, hy, dpToPx(10), planetPaint);

        double minRad = (float) Math.toRadians(minAngle - 90f);
        float mx = cx + (float) Math.cos(minRad) * dpToPx(170);
        float my = cy + (float) Math.sin(minRad) * dpToPx(170);
        Paint minPlanetOuter = DrawHelper.newPaint(0xFFFFAA00);
        c.drawCircle(mx, my, dpToPx(14), minPlanetOuter);

        double secRad = (float) Math.toRadians(secAngle - 90f);
        float sx = cx + dpToPx(220) * (float) Math.cos(secRad);
        float sy = cy + (float) Math.sin(secRad) * dpToPx(220);
        Paint planetSphere = DrawHelper.newPaint(0xFF448AFF);
        c.drawCircle(sx, sy, dpToPx(16), planetSphere);

        // The moon turns 12 degrees per second, two laps per minute, around the second body at a
        // distance of 30dp.
        double moonAngle = (float) Math.toRadians(second * 12 - 90);
        float moonX = sx + dpToPx(30) * (float) Math.cos(moonAngle);
        float moonY = sy + (float) Math.sin(moonAngle) * dpToPx(30);
        Paint moonPaint = DrawHelper.newPaint(0xFFCCCCCC);
        c.drawCircle(moonX, moonY, dpToPx(6), moonPaint);

        String timeStr = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint textPaint = DrawHelper.newPaint(Color.WHITE);
        textPaint.setTextSize(dpToPx(64));
        DrawHelper.setAlignAndTypeface(textPaint, Paint.Align.CENTER, "sans-serif-light", Typeface.NORMAL);
        textPaint.setShadowLayer(dpToPx(4), 0, 0, 0xCC000000);
        c.drawText(timeStr, cx, h - dpToPx(80), textPaint);
    }

    /**
     * Writes the hour as an English word with the minute as a number beneath it, and the pair
     * drifts around the centre.
     */
    public final void drawTextClock(Canvas c, int w, int h, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Slow floating offset
        float time = System.currentTimeMillis() * 0.001f;
        // The drift uses System.currentTimeMillis rather than now. x stays within ±30dp and y
        // within ±25dp of the centre.
        float floatX = (float) Math.sin(3f * time) * dpToPx(30);
        float floatY = (float) Math.cos(time * 2.5f) * dpToPx(25);

        float cx = w / 2f + floatX;
        float cy = h / 2f + floatY;

        String[] numbers = {"TWELVE", "ONE", "TWO", "THREE", "FOUR", "FIVE",
                "SIX", "SEVEN", "EIGHT", "NINE", "TEN", "ELEVEN"};
        // hour % 12 indexes the words, so 0 and 12 both give TWELVE, and 13 gives ONE.
        String hourStr = numbers[hour % 12];

        // Minute 0 reads O'CLOCK. Other minutes are not zero-padded, so 7 minutes past shows as 7.
        String minStr = minute == 0 ? "O'CLOCK" : String.valueOf(minute);

        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setTextSize(dpToPx(56));
        DrawHelper.applyTypefaceAntiAlias(hourPaint, Paint.Align.CENTER, "serif", Typeface.BOLD, true);

        Paint minutePaint = DrawHelper.drawTextThenNewPaint(c, hourStr, cx, cy - dpToPx(30), hourPaint);

        minutePaint.setColor(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(minutePaint, dpToPx(42), Paint.Align.CENTER, "serif", Typeface.ITALIC);
        minutePaint.setAntiAlias(true);
        c.drawText(minStr, cx, cy + dpToPx(45), minutePaint);
    }

    /**
     * Reads the first line of aod_config.dat in the public Downloads directory and updates colour,
     * size, style and mode from it. drawStyle calls it on every frame, so the file is read once
     * per draw. The defaults at the end apply only when the file is missing or its first line is
     * empty or has fewer than three fields, and only if clockStyle is null or empty. Any read or
     * parse failure is swallowed.
     */
    public final void loadConfig() {
        try {
            File configFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aod_config.dat");

            if (configFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(configFile));
                String line = reader.readLine();
                reader.close();

                // Format: enabled|displayMode|style[|color|size]
                if (line != null && !line.isEmpty()) {
                    // split drops trailing empty fields, so 1|2| yields only two parts and leaves
                    // everything as it was. By contrast, 1|2||5|6 yields an empty style, and
                    // drawStyle then draws black only.
                    String[] parts = line.split("\\|");
                    if (parts.length >= 3) {
                        // A first field other than exactly 1 leaves every setting as it was.
                        if (!"1".equals(parts[0])) return;

                        // A non-numeric mode throws here, and the outer catch keeps all previous
                        // values because nothing has been assigned yet.
                        int displayMode = Integer.parseInt(parts[1]);
                        String newStyle = parts[2];

                        if (parts.length >= 5) {
                            try {
                                // Colour is parsed as a signed decimal integer, so opaque white
                                // must be written as -1. A failure in either field resets both
                                // colour and size. For example, 1|2|text_clock|-1|60 selects
                                // text_clock in white at 60dp.
                                textColor = Integer.parseInt(parts[3]);
                                textSize = Integer.parseInt(parts[4]);
                            } catch (NumberFormatException e) {
                                textColor = Color.WHITE;
                                textSize = 48;
                            }
                        } else {
                            textColor = Color.WHITE;
                            textSize = 48;
                        }

                        // displayMode changes only together with the style, so a new mode with the
                        // same style is not stored.
                        if (!newStyle.equals(clockStyle)) {
                            this.displayMode = displayMode;
                            clockStyle = newStyle;
                            return;
                        }
                        return;
                    }
                }
            }

            if (clockStyle == null || clockStyle.isEmpty()) {
                clockStyle = "hyperos";
                displayMode = 1;
                textColor = Color.WHITE;
                textSize = 48;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Shows whichever output exists. With a ready Surface it raises the layer, posts
     * RetryShowRunnable on the main thread 300 ms later and draws one frame at once. Otherwise,
     * when the view fallback exists and is not shown yet, it adds the layout with parameters from
     * createLayoutParams. In every other case nothing happens.
     */
    public final void showOverlay() {
        try {
            if (surfaceReady.get() && surface != null) {
                applyLayer();
                new Handler(Looper.getMainLooper()).postDelayed(new RetryShowRunnable(this), 300);
                // Immediate first draw with millis
                drawFrame(System.currentTimeMillis());
            } else if (surfaceView != null && !overlayShown.get()) {
                try {
                    // overlayLayout is set whenever surfaceView is, because createOverlayView
                    // assigns both or clears both. A layout that already has a parent is not added
                    // again but is still marked shown.
                    if (overlayLayout.getParent() == null)
                        windowManager.addView(overlayLayout, createLayoutParams());
                    // If addView throws, overlayShown stays false, so the next call tries again.
                    overlayShown.set(true);
                } catch (Throwable t) {
                }
            } else {
                overlayShown.get();
            }
        } catch (Throwable e) {
        }
    }

    /** The view overlay's default offset from the right edge, as createLayoutParams places it. */
    public final int getDefaultX() {
        return dpToPx(12);
    }

    /**
     * Matches the y of 0 that createLayoutParams sets, which keeps the window vertically centred
     * under its gravity.
     */
    public final int getDefaultY() {
        return 0;
    }

    /** Moves the shown view overlay to x, y (pixels, x measured from the right edge). */
    public final void moveTo(int x, int y) {
        try {
            // Only a view overlay that is currently shown can move; the Surface path ignores this
            // call.
            if (overlayLayout == null || !overlayShown.get()) return;
            // Fresh parameters also reapply overlayWidth and overlayHeight, so a size set by a
            // later createSurface takes effect on the next move.
            WindowManager.LayoutParams lp = createLayoutParams();
            lp.x = x;
            lp.y = y;
            windowManager.updateViewLayout(overlayLayout, lp);
        } catch (Throwable t) {
        }
    }

    /** Draws the current time at once. */
    public final void refresh() {
        drawFrame(System.currentTimeMillis());
    }

    /**
     * Create and attach a SurfaceControl using reflection. If surface is acquired successfully, set
     * surfaceReady true.
     */
    public final void createSurface(int width, int height) {
        // Sizes below 1, including 0 and negatives, are raised to 1, so the buffer and the window
        // parameters get at least one pixel.
        overlayWidth = Math.max(1, width);
        overlayHeight = Math.max(1, height);

        Class<?> builderClz = null;
        Class<?> surfaceControlClz = null;
        try {
            // Both classes are loaded by name. Without either one, the SurfaceControl path is
            // skipped and only the view fallback is built.
            builderClz = Class.forName("android.view.SurfaceControl$Builder");
            surfaceControlClz = Class.forName("android.view.SurfaceControl");
        } catch (Throwable t) {
        }

        if (builderClz == null || surfaceControlClz == null) {
            createOverlayView(overlayWidth, overlayHeight);
            return;
        }

        try {
            // The Builder comes from its no-argument constructor with access forced, so it is
            // reachable whether or not that constructor is public.
            Constructor<?> ctor = builderClz.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object builder = ctor.newInstance();

            // set name (best-effort)
            try {
                // Each optional setter sits in its own try, so a missing method skips just that
                // setting and the build still goes ahead.
                builderClz.getMethod("setName", String.class).invoke(builder, "SysFlexPro_AuraSurface");
            } catch (Throwable ignored) {
            }

            // setBufferSize (best-effort)
            try {
                builderClz.getMethod("setBufferSize", int.class, int.class).invoke(builder, overlayWidth, overlayHeight);
            } catch (Throwable ignored) {
            }

            // setFormat / setOpaque / touchable & input flags
            try {
                builderClz.getMethod("setFormat", int.class).invoke(builder, PixelFormat.RGBA_8888);
            } catch (Throwable ignored) {
            }
            try {
                builderClz.getMethod("setOpaque", boolean.class).invoke(builder, false);
            } catch (Throwable ignored) {
            }
            try {
                try {
                    // Two touchable-region signatures are tried, with and without an extra int,
                    // and both get an empty region.
                    Method setTouch = builderClz.getMethod("setTouchableRegion", Region.class);
                    Region r = new Region();
                    r.setEmpty();
                    setTouch.invoke(builder, r);
                } catch (NoSuchMethodException ns) {
                    Method setTouchObj = builderClz.getMethod("setTouchableRegion", Region.class, int.class);
                    Region r = new Region();
                    r.setEmpty();
                    setTouchObj.invoke(builder, r, 0);
                }
            } catch (Throwable ignored) {
            }
            try {
                // setInputConfig with 0 is tried first, then a form with no arguments.
                builderClz.getMethod("setInputConfig", int.class).invoke(builder, 0);
            } catch (Throwable ignored1) {
                try {
                    builderClz.getMethod("setInputConfig").invoke(builder);
                } catch (Throwable ignored2) {
                }
            }
            try {
                builderClz.getMethod("setFlags", int.class).invoke(builder, 0);
            } catch (Throwable ignored) {
            }

            // build()
            Method buildMethod = builderClz.getMethod("build");
            // build is the one required step. If it is missing, throws or returns null, the outer
            // catch skips to the view fallback at the end.
            Object sc = buildMethod.invoke(builder);
            if (sc == null) throw new RuntimeException("SurfaceControl.build() returned null");

            // drop any previous surface before keeping the new one
            try {
                release();
            } catch (Throwable ignored) {
            }

            // The new control is stored only after release has run, because release nulls
            // surfaceControl and would otherwise drop it.
            surfaceControl = sc;

            // create Surface from surfaceControl object via the hidden ctor
            Surface s = null;
            try {
                // Surface has a non-public constructor that takes a SurfaceControl. Reflection
                // with setAccessible reaches it, and any failure leaves s null.
                Constructor<Surface> surfCtor = Surface.class.getDeclaredConstructor(surfaceControlClz);
                surfCtor.setAccessible(true);
                Object sobj = surfCtor.newInstance(sc);
                if (sobj instanceof Surface) s = (Surface) sobj;
            } catch (NoSuchMethodException nsme) {
            } catch (Throwable t) {
            }

            // mark ready only if we have a Surface of the control. surfaceReady does not track
            // whether the control was parented or shown. drawFrame relies on it to choose the
            // Surface path.
            surfaceReady.set(s != null);

            if (s == null) {
                // Fallback to a Surface backed by a SurfaceTexture
                try {
                    // Nothing shows what is drawn into a new SurfaceTexture, so surfaceReady stays
                    // false on this path and the view fallback at the end is built.
                    SurfaceTexture st = new SurfaceTexture(0);
                    s = new Surface(st);
                } catch (Throwable t) {
                }
            }
            // surface may now hold the SurfaceTexture-backed Surface while surfaceReady is false,
            // and drawFrame and showOverlay both treat that as not ready.
            surface = s;

            // apply layer / input config
            applyLayer();
            try {
                // Layer and input settings each go in their own Transaction before parenting, and
                // both act on the control stored just above.
                applyInputConfig();
            } catch (Throwable t) {
            }

            // Try to attach the surfaceControl to the host window (best-effort).
            initWindowManager();
            try {
                // The parent is looked up in order: first rootView's ViewRootImpl, then the first
                // ViewRootImpl held by WindowManagerGlobal.
                Object viewRootImpl = null;
                if (rootView != null) {
                    try {
                        // getViewRootImpl is called through reflection on rootView's runtime
                        // class.
                        Method m = rootView.getClass().getMethod("getViewRootImpl");
                        m.setAccessible(true);
                        viewRootImpl = m.invoke(rootView);
                    } catch (Throwable t) {
                    }
                }
                if (viewRootImpl == null) {
                    // try to obtain first ViewRootImpl instance via WindowManagerGlobal
                    try {
                        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
                        Method getInstance = null;
                        try {
                            getInstance = wmg.getMethod("getInstance");
                        } catch (Throwable ignored) {
                        }
                        Object wmgInst = getInstance != null ? getInstance.invoke(null) : null;
                        if (wmgInst != null) {
                            Object roots = null;
                            try {
                                // mRoots is read first, and mViews only if that yields nothing.
                                Field mRoots = wmg.getDeclaredField("mRoots");
                                mRoots.setAccessible(true);
                                roots = mRoots.get(wmgInst);
                            } catch (Throwable ignored) {
                            }
                            if (roots == null) {
                                try {
                                    Field mViews = wmg.getDeclaredField("mViews");
                                    mViews.setAccessible(true);
                                    roots = mViews.get(wmgInst);
                                } catch (Throwable ignored) {
                                }
                            }
                            // Only an array value is scanned here. Any other value, null included,
                            // sends the search to an mRootViews list instead.
                            if (roots != null && roots.getClass().isArray()) {
                                for (Object o : (Object[]) roots) {
                                    // The first element whose class name contains ViewRootImpl is
                                    // taken, so the window chosen depends on the order of the
                                    // array.
                                    if (o != null && o.getClass().getName().contains("ViewRootImpl")) {
                                        viewRootImpl = o;
                                        break;
                                    }
                                }
                            } else {
                                // Try mRootViews (List)
                                Field mRootViews;
                                try {
                                    mRootViews = wmg.getDeclaredField("mRootViews");
                                    mRootViews.setAccessible(true);
                                } catch (Throwable ignored) {
                                    mRootViews = null;
                                }
                                if (mRootViews != null) {
                                    try {
                                        Object mRootListObj = mRootViews.get(wmgInst);
                                        if (mRootListObj instanceof List) {
                                            for (Object o : (List<?>) mRootListObj) {
                                                if (o != null && o.getClass().getName().contains("ViewRootImpl")) {
                                                    viewRootImpl = o;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }

                if (viewRootImpl != null) {
                    Object surfaceControlParent = null;
                    try {
                        // The parent control is looked up through getSurfaceControl, then
                        // getSurface, then the mSurfaceControl field, stopping at the first
                        // non-null result.
                        Method getSC = viewRootImpl.getClass().getMethod("getSurfaceControl");
                        getSC.setAccessible(true);
                        surfaceControlParent = getSC.invoke(viewRootImpl);
                    } catch (Throwable t) {
                    }

                    if (surfaceControlParent == null) {
                        // try alternative method / field names on ViewRootImpl
                        try {
                            Method maybeGetSurface = viewRootImpl.getClass().getMethod("getSurface");
                            maybeGetSurface.setAccessible(true);
                            surfaceControlParent = maybeGetSurface.invoke(viewRootImpl);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (surfaceControlParent == null) {
                        try {
                            Field f = viewRootImpl.getClass().getDeclaredField("mSurfaceControl");
                            f.setAccessible(true);
                            surfaceControlParent = f.get(viewRootImpl);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (surfaceControlParent != null && surfaceControl != null) {
                        Class<?> txClz = null;
                        Object tx = null;
                        try {
                            txClz = Class.forName("android.view.SurfaceControl$Transaction");
                            Constructor<?> txCtor = txClz.getDeclaredConstructor();
                            txCtor.setAccessible(true);
                            tx = txCtor.newInstance();
                        } catch (Throwable t) {
                        }

                        if (tx != null) {
                            // set parent (try exact param types then fallbacks)
                            try {
                                // Both parameter types come from the parent's class, which matches
                                // only when the child control has that same class. Otherwise the
                                // Object signature is tried.
                                Method setParent = txClz.getMethod("setParent", surfaceControlParent.getClass(), surfaceControlParent.getClass());
                                setParent.invoke(tx, surfaceControl, surfaceControlParent);
                            } catch (Throwable e1) {
                                try {
                                    Method setParent2 = txClz.getMethod("setParent", Object.class, Object.class);
                                    setParent2.invoke(tx, surfaceControl, surfaceControlParent);
                                } catch (Throwable ignored) {
                                }
                            }

                            // show the surface (try exact signatures then fallback)
                            try {
                                // show and setVisibility each try the exact signature first and
                                // then an Object one, and a failure in either still lets apply
                                // run.
                                Method show = txClz.getMethod("show", surfaceControlParent.getClass());
                                show.invoke(tx, surfaceControl);
                            } catch (Throwable e2) {
                                try {
                                    Method showFallback = txClz.getMethod("show", Object.class);
                                    showFallback.invoke(tx, surfaceControl);
                                } catch (Throwable ignored) {
                                }
                            }

                            // attempt to set visibility (best-effort)
                            try {
                                try {
                                    Method setVisibility = txClz.getMethod("setVisibility", surfaceControlParent.getClass(), boolean.class);
                                    setVisibility.invoke(tx, surfaceControl, true);
                                } catch (Throwable ignored) {
                                    Method setVisibilityFallback = txClz.getMethod("setVisibility", Object.class, boolean.class);
                                    setVisibilityFallback.invoke(tx, surfaceControl, true);
                                }
                            } catch (Throwable ignored) {
                            }

                            try {
                                Method apply = txClz.getMethod("apply");
                                // Once apply returns without throwing, the surface counts as
                                // attached and the view fallback is removed if shown. If apply
                                // throws, the view stays.
                                apply.invoke(tx);
                                // surface is attached, so drop the view fallback if it is shown
                                if (overlayLayout != null && overlayShown.get()) {
                                    if (windowManager != null) {
                                        try {
                                            windowManager.removeViewImmediate(overlayLayout);
                                        } catch (Throwable ignored) {
                                        }
                                        overlayShown.set(false);
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
            }
            // If we don't have a Surface, create a SurfaceView fallback so the app can render
            if (!surfaceReady.get()) {
                // Without a Surface made from the control, the view fallback is built even when
                // parenting succeeded, so drawing still has a target.
                createOverlayView(overlayWidth, overlayHeight);
            }
            return;

        } catch (Throwable e) {
        }
        // Reached when build or an earlier step throws, in which case the view fallback is built
        // instead.
        createOverlayView(overlayWidth, overlayHeight);
    }

    /**
     * Returns the display height in pixels. It prefers getRealMetrics, which covers the whole
     * display including system bars, then the context's resource metrics, and returns 2400 when
     * neither is available.
     */
    public final int getScreenHeight() {
        try {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                return metrics.heightPixels;
            }
        } catch (Throwable t) {
        }

        try {
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return metrics.heightPixels;
            }
        } catch (Throwable ignored) {
        }
        return 2400;
    }

    /**
     * Returns the display width the same way as getScreenHeight, with 1080 as the last fallback.
     */
    public final int getScreenWidth() {
        try {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                return metrics.widthPixels;
            }
        } catch (Throwable t) {
        }

        try {
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return metrics.widthPixels;
            }
        } catch (Throwable ignored) {
        }
        return 1080;
    }
}
