// Stand-in for the renderer's displayer (renderer not served): the screen density the view prepared
// the parser with; getDensity() = density.
package master.flame.danmaku.danmaku.model;

/**
 * Holds only a density, fixed when made.
 */
public class DanmakuDisplayer {

	private final float density;

	public DanmakuDisplayer(float density) {
		this.density = density;
	}

	public float getDensity() {
		return density;
	}
}
