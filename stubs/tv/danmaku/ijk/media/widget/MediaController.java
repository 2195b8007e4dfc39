// Stand-in for the ijk player's MediaController widget (not served): a bar from layout
// mediacontroller.xml with a play/pause button (id pause) and a seek bar (id instantProgress, 0..1000)
// that drive the VideoView which VideoView.setMediaController hands it. show() shows the bar for 3 s
// and tells the OnShownListener; hiding tells the OnHiddenListener. mPauseListener and mSeekListener
// are the bar's own listeners; mDuration is the player's duration in ms as last read.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class MediaController extends FrameLayout {

	private static final int DEFAULT_TIMEOUT = 3000;

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public long mDuration;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private VideoView player;
	private boolean showing;
	private boolean dragging;
	private boolean instantSeeking = true;
	private OnShownListener onShownListener;
	private OnHiddenListener onHiddenListener;
	private SeekBar progressBar;
	private TextView pauseButton;

	private final Runnable fadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable showProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (showing && !dragging) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public final View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
			}
			show(DEFAULT_TIMEOUT);
		}
	};

	public final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// 拖动期间一直显示
			dragging = true;
			show(0);
			handler.removeCallbacks(showProgress);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (fromUser && instantSeeking && player != null) {
				player.seekTo(mDuration * progress / 1000L);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (!instantSeeking && player != null) {
				player.seekTo(mDuration * bar.getProgress() / 1000L);
			}
			dragging = false;
			show(DEFAULT_TIMEOUT);
		}
	};

	public MediaController(Context context) {
		this(context, null);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mediacontroller, this);
		progressBar = (SeekBar) findViewById(R.id.instantProgress);
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(mSeekListener);
		pauseButton = (TextView) findViewById(R.id.pause);
		pauseButton.setOnClickListener(mPauseListener);
		// 与播放器控件一样，初始隐藏，show() 时出现
		setVisibility(GONE);
	}

	void setMediaPlayer(VideoView player) {
		this.player = player;
		updatePausePlay();
	}

	public void setOnShownListener(OnShownListener l) {
		onShownListener = l;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		onHiddenListener = l;
	}

	/** true seeks while the bar is dragged, false only when it is let go. */
	public void setInstantSeeking(boolean seekWhenDragging) {
		instantSeeking = seekWhenDragging;
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/** Shows the bar; it hides itself after timeout ms, or stays with 0. */
	public void show(int timeout) {
		if (!showing) {
			setProgress();
			setVisibility(VISIBLE);
			showing = true;
			if (onShownListener != null) {
				onShownListener.onShown();
			}
		}
		updatePausePlay();
		handler.removeCallbacks(showProgress);
		handler.post(showProgress);
		handler.removeCallbacks(fadeOut);
		if (timeout != 0) {
			handler.postDelayed(fadeOut, timeout);
		}
	}

	public void hide() {
		if (showing) {
			handler.removeCallbacks(showProgress);
			handler.removeCallbacks(fadeOut);
			setVisibility(GONE);
			showing = false;
			if (onHiddenListener != null) {
				onHiddenListener.onHidden();
			}
		}
	}

	public boolean isShowing() {
		return showing;
	}

	private void setProgress() {
		if (player == null || dragging) {
			return;
		}
		long duration = player.getDuration();
		mDuration = duration > 0 ? duration : 0;
		if (mDuration > 0) {
			progressBar.setProgress((int) (1000L * player.getCurrentPosition() / mDuration));
		} else {
			progressBar.setProgress(0);
		}
		updatePausePlay();
	}

	private void updatePausePlay() {
		pauseButton.setText(player != null && player.isPlaying() ? R.string.media_controller_pause
				: R.string.media_controller_play);
	}
}
