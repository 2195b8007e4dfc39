// Stand-in for the ijk player's VideoView (a native renderer, not served). It decodes nothing: given a
// path and start() it runs a playback clock on the main looper and tells the listeners what a player
// would: prepared, buffering start (701), buffering end (702) once the buffer strategy's milliseconds
// have passed, buffering 100 %, and completion when the clock reaches the end. A local path that does
// not exist reports an error (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) instead. The stand-in cannot learn
// a source's length, so every source lasts STAND_IN_DURATION ms. It draws black with the clock as text.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {

	/** Length, in ms, that the stand-in gives every source. */
	public static final long STAND_IN_DURATION = 60000L;

	/**
	 * Preparation here always ends after this fixed delay, while a real player takes as long as
	 * opening the source takes.
	 */
	private static final long PREPARE_DELAY = 200L;

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Listeners are handed this object, which has no player methods, whereas ijk hands them the
	 * working player itself.
	 */
	private final IMediaPlayer player = new IMediaPlayer() {
	};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String path;
	private int currentState = STATE_IDLE;
	private int targetState = STATE_IDLE;
	private boolean buffering;
	private long duration;
	private long position; // 时钟上次停下或起跑时的位置
	private long clockStart; // 时钟起跑的 uptime
	private int videoLayout;
	private boolean openMediaCodec;
	private boolean pauseInBackground;
	private int bufferStrategy;
	private MediaController mediaController;

	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnInfoListener onInfoListener;

	private final Runnable prepareTask = new Runnable() {
		@Override
		public void run() {
			onSourcePrepared();
		}
	};

	private final Runnable bufferEndTask = new Runnable() {
		@Override
		public void run() {
			buffering = false;
			clockStart = SystemClock.uptimeMillis();
			if (onInfoListener != null) {
				onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			}
			if (onBufferingUpdateListener != null) {
				onBufferingUpdateListener.onBufferingUpdate(player, 100);
			}
			scheduleCompletion();
			invalidate();
		}
	};

	private final Runnable completionTask = new Runnable() {
		@Override
		public void run() {
			position = duration;
			currentState = STATE_COMPLETED;
			targetState = STATE_COMPLETED;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
			invalidate();
		}
	};

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setColor(Color.LTGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14f * getResources().getDisplayMetrics().density);
	}

	/**
	 * Opens path (headers are not used by the stand-in); a null path only stops.
	 */
	public void setVideoPath(String path, Map<String, String> headers) {
		stopPlayback();
		this.path = path;
		if (path != null) {
			currentState = STATE_PREPARING;
			handler.postDelayed(prepareTask, PREPARE_DELAY);
		}
	}

	public void setVideoURI(Uri uri) {
		setVideoPath(uri == null ? null : uri.toString(), null);
	}

	private void onSourcePrepared() {
		if (!isReadable(path)) {
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			if (onErrorListener != null) {
				onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			}
			invalidate();
			return;
		}
		currentState = STATE_PREPARED;
		duration = STAND_IN_DURATION;
		position = 0;
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(player);
		}
		if (currentState == STATE_PREPARED && targetState == STATE_PLAYING) {
			start();
		}
		invalidate();
	}

	private static boolean isReadable(String path) {
		Uri uri = Uri.parse(path);
		String scheme = uri.getScheme();
		if (scheme == null) {
			return new File(path).exists();
		}
		if ("file".equals(scheme)) {
			return uri.getPath() != null && new File(uri.getPath()).exists();
		}
		// 网络流与 content 源：替身无法读取，按可播放处理
		return true;
	}

	private boolean isInPlaybackState() {
		return currentState != STATE_ERROR && currentState != STATE_IDLE
				&& currentState != STATE_PREPARING;
	}

	public void start() {
		if (isInPlaybackState() && currentState != STATE_PLAYING) {
			if (currentState == STATE_COMPLETED) {
				position = 0;
			}
			currentState = STATE_PLAYING;
			clockStart = SystemClock.uptimeMillis();
			// 开始播放时先缓冲
			beginBuffering();
		}
		targetState = STATE_PLAYING;
	}

	public void pause() {
		if (isInPlaybackState() && currentState == STATE_PLAYING) {
			position = getCurrentPosition();
			currentState = STATE_PAUSED;
			handler.removeCallbacks(completionTask);
			invalidate();
		}
		targetState = STATE_PAUSED;
	}

	public void seekTo(long msec) {
		if (!isInPlaybackState()) {
			return;
		}
		position = Math.max(0, Math.min(msec, duration));
		clockStart = SystemClock.uptimeMillis();
		if (currentState == STATE_COMPLETED) {
			currentState = STATE_PAUSED;
		}
		if (currentState == STATE_PLAYING) {
			beginBuffering();
		}
		invalidate();
	}

	private void beginBuffering() {
		position = getCurrentPosition();
		handler.removeCallbacks(completionTask);
		handler.removeCallbacks(bufferEndTask);
		if (!buffering) {
			buffering = true;
			if (onInfoListener != null) {
				onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			}
		}
		// Buffering here always ends after bufferStrategy ms of uptime with no data read, unlike a
		// real player, which waits on the stream; a strategy of 0 still posts the end task, so 701
		// is followed by 702 on a later pass of the main loop.
		handler.postDelayed(bufferEndTask, bufferStrategy);
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completionTask);
		if (currentState == STATE_PLAYING && !buffering) {
			handler.postDelayed(completionTask, duration - getCurrentPosition());
		}
	}

	public void stopPlayback() {
		handler.removeCallbacks(prepareTask);
		handler.removeCallbacks(bufferEndTask);
		handler.removeCallbacks(completionTask);
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
		buffering = false;
		position = 0;
		duration = 0;
		invalidate();
	}

	public boolean isPlaying() {
		return isInPlaybackState() && currentState == STATE_PLAYING;
	}

	public boolean canPause() {
		return isInPlaybackState();
	}

	/** Duration in ms, -1 before the source is prepared. */
	public long getDuration() {
		return isInPlaybackState() ? duration : -1;
	}

	public long getCurrentPosition() {
		if (!isInPlaybackState()) {
			return 0;
		}
		if (currentState == STATE_PLAYING && !buffering) {
			return Math.min(duration, position + SystemClock.uptimeMillis() - clockStart);
		}
		return position;
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null && mediaController != controller) {
			mediaController.hide();
		}
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
		}
	}

	/** Scaling mode; the stand-in has no picture to scale and only keeps it. */
	public void setVideoLayout(int layout) {
		videoLayout = layout;
		requestLayout();
	}

	/** The stand-in has no decoder to choose; the flag is only kept. */
	public void setOpenMediaCodec(boolean open) {
		openMediaCodec = open;
	}

	/** true pauses playback when the window is hidden. */
	public void setPauseInBackground(boolean pause) {
		pauseInBackground = pause;
	}

	/** Milliseconds of media to buffer before playback goes on. */
	public void setBufferStrategy(int strategy) {
		bufferStrategy = Math.max(0, strategy);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (pauseInBackground && visibility != VISIBLE) {
			pause();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInPlaybackState()) {
			return;
		}
		String text = format(getCurrentPosition()) + " / " + format(duration);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
		if (isPlaying()) {
			postInvalidateDelayed(1000);
		}
	}

	private static String format(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
