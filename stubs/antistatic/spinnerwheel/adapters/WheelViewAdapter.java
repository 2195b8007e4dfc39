// Part of a small working replacement for the antistatic.spinnerwheel picker widget (not served):
// the rows a wheel shows.
package antistatic.spinnerwheel.adapters;

/**
 * Rows here are text only, while the library's adapter also supplies item views and data set
 * observers.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
