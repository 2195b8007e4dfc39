// Stand-in for the renderer's IllegalDataException (renderer not served): the loader got data it
// cannot read.
package master.flame.danmaku.danmaku.loader;

/**
 * Wraps the JSON parse failure of ILoader.load.
 */
public class IllegalDataException extends Exception {

	public IllegalDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
