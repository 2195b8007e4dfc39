/*
 * Exercises the comment list on the video page against the API server: replies shown under a
 * comment, liking, reporting through a popup, posting a comment, and replying to a comment and to
 * a reply. It also covers refusals: a like the server rejects, and empty text. Rows are found by
 * polling the comment container for a child whose comment_subtitle matches, because the list fills
 * asynchronously. Writes go through the speak panel, and results are checked both on screen and in
 * the comments and reports stored on the server.
 */
package com.netease.bolo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.bolo.android.AppHarness;
import com.netease.bolo.android.AppTestRunner;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17: the comments under a video: replies, like, report, post and reply. */
@RunWith(AppTestRunner.class)
public class VideoCommentsTest {

	/** The comment row whose text is content, once the list shows it. */
	private static View commentRow(final VideoActivity video, final String content) {
		// The one-element array lets the lambda hand the row back; if several rows match, the last
		// one wins.
		final View[] row = new View[1];
		AppHarness.await("the comment " + content, () -> {
			// The container is looked up again on every poll because its children are replaced as
			// data arrives.
			ViewGroup list = (ViewGroup) video.findViewById(R.id.video_content_action_container);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView text = (TextView) list.getChildAt(i).findViewById(R.id.comment_subtitle);
				if (text != null && content.equals(text.getText().toString())) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	private static String replies(View row) {
		// Reads the replies as the joined text of every TextView under the row's reply container.
		return textOf(row.findViewById(R.id.reply_container));
	}

	private static String textOf(View view) {
		if (view instanceof TextView) {
			// A TextView ends the walk with its text and a newline; any other view that is not a
			// group adds nothing, and groups are walked depth-first in child order.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(textOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	/** Types text into the speak panel's input and sends it. */
	private static void say(VideoActivity video, String text) {
		((EditText) video.findViewById(R.id.et_speaker_input)).setText(text);
		video.findViewById(R.id.btn_speaker_input_send).performClick();
	}

	private static boolean hasComment(long videoId, String content) {
		for (JsonElement c : AppTestRunner.api().commentsOf(videoId)) {
			// Matches the quoted content inside each comment's JSON text, so it must appear as a
			// whole string value, not only as part of a longer one.
			if (c.toString().contains("\"" + content + "\"")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void repliesLikeReportPostAndReply() {
		AppHarness.signIn("1002");
		final VideoActivity video = VideoPlayTest.openFromHome("3001").get();
		final View first = commentRow(video, "讲得清楚");
		// Replies load after the row itself, so both replies are awaited before the header line
		// "游戏频道 回复 小红" is checked.
		AppHarness.await("the replies", () -> replies(first).contains("谢谢支持") && replies(first).contains("期待下一集"));
		assertTrue(replies(first).contains("游戏频道 回复 小红"));

		// like "第一！" (nobody has yet)
		final TextView likes = (TextView) commentRow(video, "第一！").findViewById(R.id.comment_time);
		assertEquals("0", likes.getText().toString());
		likes.performClick();
		AppHarness.await("the like", () -> "1".equals(likes.getText().toString()));
		// After the like succeeds, the counter no longer takes clicks.
		assertFalse(likes.isClickable());

		// report through the row's popup
		int reports = AppTestRunner.api().reports().size();
		first.findViewById(R.id.comment_badge).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Clicking the popup's content view sends the report; the server's report count must then
		// grow by one.
		popup.getContentView().performClick();
		AppHarness.await("the report", () -> video.getString(R.string.tip_report_success)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(reports + 1, AppTestRunner.api().reports().size());

		// post a comment: the list shows it
		video.findViewById(R.id.speaker_tips).performClick();
		say(video, "一条新评论");
		commentRow(video, "一条新评论");
		assertTrue(hasComment(3001, "一条新评论"));

		// reply to a comment, then to a reply
		commentRow(video, "讲得清楚").findViewById(R.id.comment_count).performClick();
		say(video, "回复评论");
		AppHarness.await("the reply", () -> replies(commentRow(video, "讲得清楚")).contains("回复评论"));
		final ViewGroup thread = (ViewGroup) commentRow(video, "讲得清楚").findViewById(R.id.reply_container);
		// Tapping the first reply starts a reply to that reply; the input hint then contains a
		// colon.
		thread.getChildAt(0).performClick();
		assertTrue(((EditText) video.findViewById(R.id.et_speaker_input)).getHint().toString().contains(":"));
		say(video, "回复回复");
		AppHarness.await("the reply to a reply", () -> replies(commentRow(video, "讲得清楚")).contains("回复回复"));
	}

	@Test
	public void refusals() throws IOException {
		AppHarness.signIn("2004");
		final VideoActivity video = VideoPlayTest.openFromHome("3101").get();
		final TextView likes = (TextView) commentRow(video, "现场太棒了").findViewById(R.id.comment_time);
		String before = likes.getText().toString();
		// the same user liked it elsewhere meanwhile: the server refuses the second like
		assertEquals(200, VideoPlayTest.post("comment/support.htm", "userId=2004&token=" + SessionManager.getToken()
				+ "&videoId=3101&commentId=5003"));
		likes.performClick();
		// A refused like changes nothing on screen, so the test waits a fixed 1.5 seconds of wall
		// time and then checks that the count and clickability are unchanged.
		final long answered = System.currentTimeMillis() + 1500;
		AppHarness.await("the answer to the like", () -> System.currentTimeMillis() > answered);
		assertEquals(before, likes.getText().toString());
		assertTrue(likes.isClickable());

		// empty text is refused, and nothing is posted
		int comments = AppTestRunner.api().commentsOf(3101).size();
		video.findViewById(R.id.speaker_tips).performClick();
		say(video, "");
		// Empty text brings the say_nothing toast, and the server's comment count for video 3101
		// stays the same.
		assertEquals(video.getString(R.string.say_nothing), ShadowToast.getTextOfLatestToast());
		assertEquals(comments, AppTestRunner.api().commentsOf(3101).size());
	}
}
