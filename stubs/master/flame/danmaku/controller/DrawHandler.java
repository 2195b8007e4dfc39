// Stand-in for the danmaku renderer's draw handler (renderer not served), which only names the view's callback:
// prepared() when the view has prepared its parser's danmaku, updateTimer(timer) on every drawn frame with the view's clock.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Only the Callback interface is kept; the class itself does nothing here.
 */
public class DrawHandler {

	public interface Callback {

		void prepared();

		void updateTimer(DanmakuTimer timer);
	}
}
