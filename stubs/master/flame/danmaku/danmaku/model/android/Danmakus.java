// Stand-in for the renderer's danmaku list (renderer not served): the items in the order added.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Items stay in the order added, duplicates included, unlike the library's time-sorted set.
 */
public class Danmakus implements IDanmakus {

	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	@Override
	public void add(BaseDanmaku item) {
		items.add(item);
	}

	@Override
	public List<BaseDanmaku> getItems() {
		return items;
	}
}
