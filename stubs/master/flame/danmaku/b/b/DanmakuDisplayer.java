// Stand-in for the renderer's displayer (renderer not served): the screen density the view prepared
// the parser with; e() = density.
package master.flame.danmaku.b.b;

public class DanmakuDisplayer {

	private final float density;

	public DanmakuDisplayer(float density) {
		this.density = density;
	}

	public float e() {
		return density;
	}
}
