// Stand-in for the renderer's danmaku collection (renderer not served): what a parser yields and the
// view draws from.
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * Only add and the item list.
 */
public interface IDanmakus {

	void add(BaseDanmaku item);

	List<BaseDanmaku> getItems();
}
