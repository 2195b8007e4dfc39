// Stand-in for the danmaku renderer's view (renderer not served). It keeps the danmaku list and a
// clock: prepare(parser) prepares the parser's items on the main looper and then calls callback.prepared(); start() starts
// the clock, seekTo(ms) seeks it, pause()/resume() pause and resume it, release() releases the view; addDanmaku(item)
// adds an item; show()/hide() show and hide the items. Each item scrolls from right to left across the view as plain
// text for DURATION ms from its time. showFPS(true) also draws the frame rate; enableDanmakuDrawingCache = drawing cache.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws on the UI thread in onDraw and posts the next frame while started and not paused, where
 * the library draws on its own thread. The clock is baseTime plus the uptime since resumedAt, so
 * pause, resume and seekTo only move those two fields.
 */
public class DanmakuView extends View {

	/** 每条弹幕横穿视图的时长 (ms) */
	private static final long DURATION = 4000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DanmakuTimer timer = new DanmakuTimer();
	private final float density;

	private DrawHandler.Callback callback;
	private BaseDanmakuParser parser;
	private IDanmakus danmakus;
	private boolean prepared;
	private boolean started;
	private boolean paused;
	private boolean shown = true;
	private boolean showFps;
	private long baseTime; // 时钟上次停下或起跑时的时间
	private long resumedAt; // 时钟起跑的 uptime
	private long lastFrame;
	private float fps;

	private final Runnable prepareTask = new Runnable() {
		@Override
		public void run() {
			IDanmakus parsed = parser.getDanmakus();
			// 准备前已加入的弹幕保留
			if (danmakus != null && danmakus != parsed) {
				for (BaseDanmaku item : danmakus.getItems()) {
					parsed.add(item);
				}
			}
			danmakus = parsed;
			prepared = true;
			if (callback != null) {
				callback.prepared();
			}
			invalidate();
		}
	};

	public DanmakuView(Context context) {
		this(context, null);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
	}

	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	public void prepare(BaseDanmakuParser parser) {
		handler.removeCallbacks(prepareTask);
		this.parser = parser;
		prepared = false;
		parser.setDisplayer(new DanmakuDisplayer(density));
		handler.post(prepareTask);
	}

	public void showFPS(boolean show) {
		showFps = show;
		invalidate();
	}

	public void enableDanmakuDrawingCache(boolean enable) {
		setDrawingCacheEnabled(enable);
	}

	public void start() {
		started = true;
		paused = false;
		resumedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	public void seekTo(Long ms) {
		baseTime = ms != null ? ms.longValue() : 0L;
		resumedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	public void addDanmaku(BaseDanmaku item) {
		if (danmakus == null) {
			danmakus = new Danmakus();
		}
		danmakus.add(item);
		invalidate();
	}

	public long getCurrentTime() {
		// Worked: baseTime 5000 ms, resumed 2000 ms ago, gives 7000 ms; paused or not started, the
		// clock stays at baseTime.
		if (started && !paused) {
			return baseTime + SystemClock.uptimeMillis() - resumedAt;
		}
		return baseTime;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		if (started && !paused) {
			baseTime = getCurrentTime();
			paused = true;
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			resumedAt = SystemClock.uptimeMillis();
			invalidate();
		}
	}

	public void release() {
		handler.removeCallbacks(prepareTask);
		baseTime = getCurrentTime();
		started = false;
		paused = false;
		prepared = false;
		parser = null;
		danmakus = null;
		callback = null;
		invalidate();
	}

	public void show() {
		shown = true;
		invalidate();
	}

	public void hide() {
		shown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = getCurrentTime();
		timer.currMillisecond = now;
		if (started && callback != null) {
			callback.updateTimer(timer);
		}
		if (shown && danmakus != null) {
			drawDanmakus(canvas, now);
		}
		if (showFps) {
			long frame = SystemClock.uptimeMillis();
			if (lastFrame > 0 && frame > lastFrame) {
				fps = 1000f / (frame - lastFrame);
			}
			lastFrame = frame;
			paint.clearShadowLayer();
			paint.setColor(Color.GREEN);
			paint.setTextSize(12f * density);
			canvas.drawText(String.format(Locale.US, "%.1f fps", fps), 4f * density, getHeight() - 4f * density, paint);
		}
		if (started && !paused) {
			postInvalidateOnAnimation();
		}
	}

	private void drawDanmakus(Canvas canvas, long now) {
		float laneHeight = 28f * density;
		int lanes = Math.max(1, (int) (getHeight() / laneHeight));
		int width = getWidth();
		// 优先级高的后画，压在上面
		List<BaseDanmaku> items = new ArrayList<BaseDanmaku>(danmakus.getItems());
		Collections.sort(items, new Comparator<BaseDanmaku>() {
			@Override
			public int compare(BaseDanmaku x, BaseDanmaku y) {
				return x.priority < y.priority ? -1 : (x.priority == y.priority ? 0 : 1);
			}
		});
		int lane = 0;
		for (BaseDanmaku item : items) {
			// Every item scrolls right to left whatever its type, where the library also draws
			// fixed top and bottom items.
			if (item.text == null || now < item.time || now >= item.time + DURATION) {
				continue;
			}
			float size = item.textSize > 0 ? item.textSize : 12f * density;
			paint.setTextSize(size);
			paint.setColor(item.textColor);
			paint.setShadowLayer(2f, 1f, 1f, item.textShadowColor);
			float textWidth = paint.measureText(item.text) + 2 * item.padding;
			// Worked: width 1000, textWidth 200, padding 0, 2000 ms after its time: x = 1000 −
			// 2000 × 1200 / 4000 = 400. It enters at 1000 and leaves at −200.
			float x = width - (now - item.time) * (width + textWidth) / DURATION + item.padding;
			float y = (lane % lanes) * laneHeight + item.padding + size;
			canvas.drawText(item.text, x, y, paint);
			lane++;
		}
	}
}
