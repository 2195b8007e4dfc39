// Stand-in for the renderer's loader factory (renderer not served): a(tag) gives the loader for a
// data format; c_3 is the tag of the JSON format, the only one there is.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.a_2;

public class d {

	public static final String c_3 = "json";

	public static a_2 a(String tag) {
		if (c_3.equals(tag)) {
			return new a_2();
		}
		throw new IllegalArgumentException("no danmaku loader for " + tag);
	}
}
