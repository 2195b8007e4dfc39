// Stand-in for the ijk media player interface (the native player is not served): the listener
// interfaces and info codes that the app's player views receive from widget.VideoView.
package tv.danmaku.ijk.media.player;

/**
 * ijk's IMediaPlayer also declares player methods such as start and seekTo; this stub declares
 * none.
 */
public interface IMediaPlayer {

	int MEDIA_INFO_BUFFERING_START = 701;

	int MEDIA_INFO_BUFFERING_END = 702;

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}
}
