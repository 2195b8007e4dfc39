// Stand-in for the renderer's IllegalDataException (renderer not served): the loader got data it
// cannot read.
package master.flame.danmaku.b.a;

public class b extends Exception {

	public b(String message, Throwable cause) {
		super(message, cause);
	}
}
