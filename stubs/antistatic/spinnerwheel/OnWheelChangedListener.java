// Part of a small working replacement for the antistatic.spinnerwheel picker widget (not served):
// told when a wheel's current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
