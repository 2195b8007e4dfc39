// Stand-in for the danmaku renderer's view callback (renderer not served): a() when the view has
// prepared its parser's danmaku, a(timer) on every drawn frame with the view's clock.
package master.flame.danmaku.a;

public interface t {

	void a();

	void a(master.flame.danmaku.b.b.e timer);
}
