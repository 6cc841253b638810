/*
 * Draws sound-reactive bars along the screen edges as system overlay windows in the process that
 * calls init, using one EdgeView per edge enabled in Download/PULSE_SETTINGS.properties.
 * runInitTask registers the configuration, display and orientation callbacks, builds the views,
 * starts a Visualizer on the output mix and schedules the watchdog. FFT frames go through
 * LevelListener into setFft, which rewrites each view's levels array; onDraw then turns those
 * levels into rounded bars. Later work is posted to the main-looper handler as
 * PulseAnimationRunnable and PulseTaskRunnable tasks carrying numeric codes, and runRotationTask
 * rebuilds every view after a rotation.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

import android.animation.ValueAnimator;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import unnamed.PulseAnimationRunnable;

/**
 * The edge pulse inside SystemUI: reads PULSE_SETTINGS.properties (written by PulseSettingsActivity),
 * puts one overlay view of bars on each enabled edge, and moves the bars with the audio output's
 * levels from a Visualizer on the output mix.
 */
public final class PulseAnimationEngine {
    /**
     * Shared by every caller through getInstance.
     */
    static PulseAnimationEngine instance;

    public static final String[] EDGES = {"top", "bottom", "left", "right"};
    /**
     * Interval between two checks of the visualizer.
     */
    public static final long WATCHDOG_MS = 5000;
    /**
     * Wait before the rotation is read again after a display or orientation event, giving the
     * display time to settle.
     */
    public static final long ROTATION_DELAY_MS = 300;

    public Context context;
    public ClassLoader classLoader;
    public Handler handler;
    public WindowManager windowManager;
    public boolean initialized;
    /**
     * Gain as a percentage: 100 leaves FFT magnitudes unscaled and 200 doubles them.
     */
    public int sensitivity = 100;
    /**
     * Last seen display rotation. A rebuild is scheduled only when the current rotation differs
     * from it.
     */
    public int rotation;
    public Visualizer visualizer;
    /**
     * Holds only the views whose addView succeeded, so removal and level updates touch nothing
     * else.
     */
    public final List<EdgeView> views = new ArrayList<>();

    public static synchronized PulseAnimationEngine getInstance() {
        // The method is synchronized, so callers on two threads cannot create two engines.
        if (instance == null) instance = new PulseAnimationEngine();
        return instance;
    }

    /** Runs once; later calls (PulseMainHook and SurfaceAnimations.MainHook both call it) do nothing. */
    public void init(Context context, ClassLoader classLoader) {
        // The flag is tested and set under the lock, so only one caller passes; the fields below
        // are assigned after the lock is released.
        synchronized (this) {
            if (initialized) return;
            initialized = true;
        }
        this.context = context;
        this.classLoader = classLoader;
        // Window and view work goes through this main-looper handler.
        this.handler = new Handler(Looper.getMainLooper());
        handler.post(new PulseAnimationRunnable(this, 0));
    }

    public static void runInitTask(PulseAnimationEngine engine) {
        engine.windowManager = (WindowManager) engine.context.getSystemService(Context.WINDOW_SERVICE);
        // Baseline for the rotation checks.
        engine.rotation = engine.windowManager.getDefaultDisplay().getRotation();
        engine.context.registerComponentCallbacks(new ConfigCallback(engine));
        ((DisplayManager) engine.context.getSystemService(Context.DISPLAY_SERVICE))
                .registerDisplayListener(new DisplayCallback(engine), engine.handler);
        OrientationCallback orientation = new OrientationCallback(engine);
        // The listener is enabled only when a sensor can report orientation; otherwise
        // display-change events are the only rotation trigger.
        if (orientation.canDetectOrientation()) orientation.enable();
        // Views are built before the visualizer, so the first FFT frames already have levels
        // arrays to fill.
        createVisualizersTask(engine);
        restartVisualizerTask(engine);
        // First watchdog pass runs five seconds after setup; each pass schedules the next one.
        engine.handler.postDelayed(new PulseAnimationRunnable(engine, 6), WATCHDOG_MS);
        engine.handler.post(new PulseAnimationRunnable(engine, 7));
    }

    /** A new Visualizer on the output mix (session 0) whose FFT sets the bars' levels. */
    public static void restartVisualizerTask(PulseAnimationEngine engine) {
        try {
            // The old visualizer is released before a new one is made, and errors from release are
            // ignored.
            if (engine.visualizer != null) engine.visualizer.release();
        } catch (Throwable t) {
        }
        // Cleared before the new attempt, so a failed construction leaves null, which the watchdog
        // reads as stopped and retries.
        engine.visualizer = null;
        try {
            // Session 0 is the global output mix, so the bars follow any sound being played.
            Visualizer visualizer = new Visualizer(0);
            // 512 bytes per capture; setFft reads them as 255 real/imaginary pairs after the first
            // two bytes.
            visualizer.setCaptureSize(512);
            // Half the maximum capture rate, with waveform off and FFT on, so only
            // onFftDataCapture is called.
            visualizer.setDataCaptureListener(new LevelListener(engine), Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(true);
            engine.visualizer = visualizer;
        } catch (Throwable t) {
        }
    }

    public static void runRotationTask(PulseAnimationEngine engine) {
        // The new rotation is stored first, so later checks compare against it.
        engine.rotation = engine.windowManager.getDefaultDisplay().getRotation();
        recreateVisualizersTask(engine);
    }

    public static void recreateVisualizersTask(PulseAnimationEngine engine) {
        for (EdgeView view : engine.views) {
            try {
                // Immediate removal takes each window down before the new ones are added; removal
                // errors are ignored so one bad view does not stop the rest.
                engine.windowManager.removeViewImmediate(view);
            } catch (Throwable t) {
            }
        }
        engine.views.clear();
        createVisualizersTask(engine);
    }

    /** Reads the settings file and adds a view for each enabled edge. A missing file shows nothing. */
    public static void createVisualizersTask(PulseAnimationEngine engine) {
        Properties props = new Properties();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PULSE_SETTINGS.properties");
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (Throwable t) {
            // A missing or unreadable file leaves sensitivity unchanged and adds no views; after
            // recreateVisualizersTask this means no bars are shown.
            return;
        }
        engine.sensitivity = Integer.parseInt(props.getProperty("sensitivity", "100"));
        // The edge index follows EDGES: 0 top, 1 bottom, 2 left, 3 right.
        for (int edge = 0; edge < 4; edge++) {
            if (!Boolean.parseBoolean(props.getProperty("edge_" + EDGES[edge], "false"))) continue;
            EdgeView view = new EdgeView(engine.context, edge, props);
            // Depth of the window from its edge: a full-level bar starts gap pixels in and grows
            // heightGrowth pixels, so the defaults give 2 + 30 = 32.
            int thickness = view.gap + view.heightGrowth;
            boolean horizontal = edge < 2;
            // Top and bottom windows span the full width and are thickness tall; left and right
            // windows are the reverse. Not focusable and not touchable, so input passes through to
            // what lies beneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    horizontal ? WindowManager.LayoutParams.MATCH_PARENT : thickness,
                    horizontal ? thickness : WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SECURE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = edge == 0 ? Gravity.TOP : edge == 1 ? Gravity.BOTTOM : edge == 2 ? Gravity.LEFT : Gravity.RIGHT;
            lp.setTitle("PulseEdge_" + EDGES[edge]);
            try {
                engine.windowManager.addView(view, lp);
                // A view is listed only after addView has succeeded.
                engine.views.add(view);
            } catch (Throwable t) {
            }
        }
    }

    public static void handleRotationDelayedTask(PulseAnimationEngine engine) {
        if (engine.windowManager.getDefaultDisplay().getRotation() != engine.rotation) {
            // A task is posted only when the rotation really changed, so repeated display events
            // with no rotation do nothing.
            engine.handler.post(new PulseAnimationRunnable(engine, 2));
        }
    }

    /** Restarts a visualizer that is gone or was stopped, and comes back after WATCHDOG_MS. */
    public static void runWatchdogTask(PulseAnimationEngine engine) {
        boolean running;
        try {
            // An error from getEnabled, for example on a released visualizer, counts as stopped.
            running = engine.visualizer != null && engine.visualizer.getEnabled();
        } catch (Throwable t) {
            running = false;
        }
        if (!running) restartVisualizerTask(engine);
        // The watchdog reschedules itself on every pass, so it keeps running every five seconds.
        engine.handler.postDelayed(new PulseAnimationRunnable(engine, 6), WATCHDOG_MS);
    }

    /**
     * Sweeps a wave over the bars once per boot: the .pulse_initialized marker, which PulseMainHook
     * deletes at boot, is written when it plays.
     */
    public static void runStartTestAnimationTask(PulseAnimationEngine engine) {
        File marker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".pulse_initialized");
        try {
            // createNewFile returns false when the marker already exists, so the sweep plays only
            // once per marker; an error also skips it.
            if (!marker.createNewFile()) return;
        } catch (Throwable t) {
            return;
        }
        ValueAnimator sweep = ValueAnimator.ofFloat(0f, 1f);
        sweep.setDuration(1500);
        sweep.addUpdateListener(animation -> {
            float phase = (float) animation.getAnimatedValue();
            for (EdgeView view : engine.views) {
                for (int i = 0; i < view.levels.length; i++) {
                    float x = (float) i / view.levels.length;
                    // A half-sine hump moves from the first bar to the last as the phase runs from
                    // 0 to 1. At phase 0.5 with 32 bars, bar 16 has x = 0.5 and gets sin(pi * 0.5)
                    // = 1, the full height. The final frame at phase 1 sets every bar to 0.
                    view.levels[i] = phase >= 1f ? 0f : (float) Math.max(0, Math.sin(Math.PI * (x - phase * 2 + 1)));
                }
                view.invalidate();
            }
        });
        sweep.start();
    }

    /** Sets every edge's levels from an FFT: bar i takes the magnitude of its share of the bins. */
    public void setFft(byte[] fft) {
        // The first two bytes hold the DC and Nyquist real parts. Pairs from index 2 on are the
        // real and imaginary parts of bins 1..n/2-1, giving 255 bins for 512 bytes.
        int bins = fft.length / 2 - 1;
        for (EdgeView view : views) {
            int bars = view.levels.length;
            for (int i = 0; i < bars; i++) {
                // Spreads the bars evenly over bins 1..255 and skips DC. With 32 bars, bar 31
                // takes bin 1 + 31 * 255 / 32 = 248, so 2 * bin + 1 never passes the end of the
                // array.
                int bin = 1 + i * bins / bars;
                float magnitude = (float) Math.hypot(fft[2 * bin], fft[2 * bin + 1]);
                // Bytes are signed, so magnitudes reach about 181. A magnitude of 64 gives 0.5 at
                // sensitivity 100 and 1.0 at sensitivity 200, and values are capped at 1.
                view.levels[i] = Math.min(1f, magnitude / 128f * sensitivity / 100f);
            }
            // postInvalidate schedules the redraw from whatever thread delivers the capture.
            view.postInvalidate();
        }
    }

    public static final class LevelListener implements Visualizer.OnDataCaptureListener {
        public final PulseAnimationEngine engine;

        public LevelListener(PulseAnimationEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            engine.setFft(fft);
        }
    }

    /** Configuration changes (size, density, orientation) rebuild the views. */
    public static final class ConfigCallback implements ComponentCallbacks {
        public final PulseAnimationEngine engine;

        public ConfigCallback(PulseAnimationEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            engine.handler.post(new PulseTaskRunnable(0, this));
        }

        @Override
        public void onLowMemory() {
        }

        public static void runConfigurationChange(ConfigCallback callback) {
            callback.engine.handler.post(new PulseAnimationRunnable(callback.engine, 3));
        }
    }

    /** A change of the display checks the rotation once it has settled. */
    public static final class DisplayCallback implements DisplayManager.DisplayListener {
        public final PulseAnimationEngine engine;

        public DisplayCallback(PulseAnimationEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            engine.handler.post(new PulseTaskRunnable(1, this));
        }

        public static void runDisplayChange(DisplayCallback callback) {
            callback.engine.handler.postDelayed(new PulseAnimationRunnable(callback.engine, 5), ROTATION_DELAY_MS);
        }
    }

    /** The sensor's orientation checks the display's rotation once it has settled. */
    public static final class OrientationCallback extends OrientationEventListener {
        public final PulseAnimationEngine engine;

        public OrientationCallback(PulseAnimationEngine engine) {
            super(engine.context);
            this.engine = engine;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Called on many small angle changes; runOrientationChange acts only when the display
            // rotation differs from the stored one.
            engine.handler.post(new PulseTaskRunnable(2, this));
        }

        public static void runOrientationChange(OrientationCallback callback) {
            if (callback.engine.windowManager.getDefaultDisplay().getRotation() != callback.engine.rotation) {
                callback.engine.handler.postDelayed(new PulseAnimationRunnable(callback.engine, 5), ROTATION_DELAY_MS);
            }
        }
    }

    /** One edge's bars, grown inward from the edge by level * height growth. */
    public static final class EdgeView extends View {
        public final int edge;
        public final int width, heightGrowth, roundness, gap, offset, opacity, colorMode;
        public final int customColor, gradientStart, gradientMiddle, gradientEnd;
        public final float[] levels;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public EdgeView(Context context, int edge, Properties props) {
            super(context);
            String e = EDGES[edge];
            this.edge = edge;
            width = Integer.parseInt(props.getProperty(e + "_width", "8"));
            heightGrowth = Integer.parseInt(props.getProperty(e + "_height_growth", "30"));
            roundness = Integer.parseInt(props.getProperty(e + "_roundness", "4"));
            gap = Integer.parseInt(props.getProperty(e + "_gap", "2"));
            offset = Integer.parseInt(props.getProperty(e + "_offset", "0"));
            opacity = Integer.parseInt(props.getProperty(e + "_opacity", "255"));
            colorMode = Integer.parseInt(props.getProperty(e + "_color_mode", "0"));
            // Colours are stored as signed decimal ints: the default 0xFF00FF00 is "-16711936".
            customColor = Integer.parseInt(props.getProperty(e + "_custom_color", String.valueOf(0xFF00FF00)));
            gradientStart = Integer.parseInt(props.getProperty(e + "_gradient_start", String.valueOf(0xFFFF0000)));
            gradientMiddle = Integer.parseInt(props.getProperty(e + "_gradient_middle", String.valueOf(0xFF00FF00)));
            gradientEnd = Integer.parseInt(props.getProperty(e + "_gradient_end", String.valueOf(0xFF0000FF)));
            // The bar count sets the length of the levels array, which setFft and onDraw both
            // read.
            levels = new float[Integer.parseInt(props.getProperty(e + "_bars_count", "32"))];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean horizontal = edge < 2;
            int length = horizontal ? getWidth() : getHeight();
            int bars = levels.length;
            // Each bar gets an equal slot along the edge: 1080 px with 32 bars gives 33.75 px per
            // slot, and an 8 px bar is centred in it at offset + 33.75 * i + 12.875.
            float step = (float) length / bars;
            if (colorMode == 1) {
                // colorMode 1 stretches one three-stop gradient over the whole edge length; it is
                // rebuilt on every draw so it follows the current size.
                paint.setShader(horizontal
                        ? new LinearGradient(0, 0, length, 0, new int[]{gradientStart, gradientMiddle, gradientEnd}, null, Shader.TileMode.CLAMP)
                        : new LinearGradient(0, 0, 0, length, new int[]{gradientStart, gradientMiddle, gradientEnd}, null, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
            }
            RectF bar = new RectF();
            for (int i = 0; i < bars; i++) {
                float along = offset + step * i + (step - width) / 2;
                // The level scales the bar's depth: a level of 0.5 with a height growth of 30
                // gives 15 px.
                float height = levels[i] * heightGrowth;
                // Solid takes the saved colour, custom gradient the shader, auto a hue that runs along the edge.
                if (colorMode == 0) paint.setColor(customColor);
                else if (colorMode != 1) paint.setColor(Color.HSVToColor(new float[]{360f * i / bars, 1f, 1f}));
                // Alpha is applied after setColor, because setColor replaces the alpha with the
                // colour's own.
                paint.setAlpha(opacity);
                // Each bar grows inward, starting gap pixels from its edge: down from the top, up
                // from the bottom, right from the left, and left from the right.
                if (edge == 0) bar.set(along, gap, along + width, gap + height);
                else if (edge == 1) bar.set(along, getHeight() - gap - height, along + width, getHeight() - gap);
                else if (edge == 2) bar.set(gap, along, gap + height, along + width);
                else bar.set(getWidth() - gap - height, along, getWidth() - gap, along + width);
                canvas.drawRoundRect(bar, roundness, roundness, paint);
            }
        }
    }
}
