// Stand-in for the renderer's danmaku collection (renderer not served): what a parser yields and the
// view draws from.
package master.flame.danmaku.b.b;

import java.util.List;

public interface k {

	void add(c item);

	List<c> getItems();
}
