// Stand-in for the renderer's danmaku list (renderer not served): the items in the order added.
package master.flame.danmaku.b.b.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.k;

public class e implements k {

	private final List<c> items = new ArrayList<c>();

	@Override
	public void add(c item) {
		items.add(item);
	}

	@Override
	public List<c> getItems() {
		return items;
	}
}
