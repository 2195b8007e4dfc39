// Stand-in for the renderer's loader factory (renderer not served): create(tag) gives the loader for a
// data format; TAG_ACFUN is the tag of the JSON format, the only one there is.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

/**
 * Any tag but TAG_ACFUN throws here, where the library returns null.
 */
public class DanmakuLoaderFactory {

	public static final String TAG_ACFUN = "json";

	public static ILoader create(String tag) {
		if (TAG_ACFUN.equals(tag)) {
			return new ILoader();
		}
		throw new IllegalArgumentException("no danmaku loader for " + tag);
	}
}
