// Stand-in for the danmaku renderer's view (renderer not served). It keeps the danmaku list and a
// clock: a(parser) prepares the parser's items on the main looper and then calls t.a(); c() starts the
// clock, a(ms) seeks it, d()/e() pause and resume it, f() releases the view; a(item) adds an item;
// g()/h() show and hide the items. Each item scrolls from right to left across the view as plain text
// for DURATION ms from its time. b(true) also draws the frame rate; a(bool) = drawing cache.
package master.flame.danmaku.a;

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

import master.flame.danmaku.b.b.DanmakuDisplayer;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.k;
import master.flame.danmaku.b.c.a_2;

public class w extends View {

	/** 每条弹幕横穿视图的时长 (ms) */
	private static final long DURATION = 4000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final master.flame.danmaku.b.b.e timer = new master.flame.danmaku.b.b.e();
	private final float density;

	private t callback;
	private a_2 parser;
	private k danmakus;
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
			k parsed = parser.getDanmakus();
			// 准备前已加入的弹幕保留
			if (danmakus != null && danmakus != parsed) {
				for (c item : danmakus.getItems()) {
					parsed.add(item);
				}
			}
			danmakus = parsed;
			prepared = true;
			if (callback != null) {
				callback.a();
			}
			invalidate();
		}
	};

	public w(Context context) {
		this(context, null);
	}

	public w(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public w(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
	}

	public void setCallback(t callback) {
		this.callback = callback;
	}

	/** prepare */
	public void a(a_2 parser) {
		handler.removeCallbacks(prepareTask);
		this.parser = parser;
		prepared = false;
		parser.setDisplayer(new DanmakuDisplayer(density));
		handler.post(prepareTask);
	}

	/** showFPS */
	public void b(boolean show) {
		showFps = show;
		invalidate();
	}

	/** enableDanmakuDrawingCache */
	public void a(boolean enable) {
		setDrawingCacheEnabled(enable);
	}

	/** start */
	public void c() {
		started = true;
		paused = false;
		resumedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	/** seekTo */
	public void a(Long ms) {
		baseTime = ms != null ? ms.longValue() : 0L;
		resumedAt = SystemClock.uptimeMillis();
		invalidate();
	}

	/** addDanmaku */
	public void a(c item) {
		if (danmakus == null) {
			danmakus = new master.flame.danmaku.b.b.a.e();
		}
		danmakus.add(item);
		invalidate();
	}

	public long getCurrentTime() {
		if (started && !paused) {
			return baseTime + SystemClock.uptimeMillis() - resumedAt;
		}
		return baseTime;
	}

	/** isPrepared */
	public boolean a() {
		return prepared;
	}

	/** isPaused */
	public boolean b() {
		return paused;
	}

	/** pause */
	public void d() {
		if (started && !paused) {
			baseTime = getCurrentTime();
			paused = true;
		}
	}

	/** resume */
	public void e() {
		if (paused) {
			paused = false;
			resumedAt = SystemClock.uptimeMillis();
			invalidate();
		}
	}

	/** release */
	public void f() {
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

	/** show */
	public void g() {
		shown = true;
		invalidate();
	}

	/** hide */
	public void h() {
		shown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = getCurrentTime();
		timer.a = now;
		if (started && callback != null) {
			callback.a(timer);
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
		List<c> items = new ArrayList<c>(danmakus.getItems());
		Collections.sort(items, new Comparator<c>() {
			@Override
			public int compare(c x, c y) {
				return x.l < y.l ? -1 : (x.l == y.l ? 0 : 1);
			}
		});
		int lane = 0;
		for (c item : items) {
			if (item.b_3 == null || now < item.a || now >= item.a + DURATION) {
				continue;
			}
			float size = item.i_2 > 0 ? item.i_2 : 12f * density;
			paint.setTextSize(size);
			paint.setColor(item.d);
			paint.setShadowLayer(2f, 1f, 1f, item.g);
			float textWidth = paint.measureText(item.b_3) + 2 * item.k;
			float x = width - (now - item.a) * (width + textWidth) / DURATION + item.k;
			float y = (lane % lanes) * laneHeight + item.k + size;
			canvas.drawText(item.b_3, x, y, paint);
			lane++;
		}
	}
}
