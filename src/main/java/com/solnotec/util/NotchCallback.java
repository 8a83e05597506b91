package com.solnotec.util;

/**
 * Reports the notch height once it has been measured.
 */
public interface NotchCallback {
	void onNotchHeight(int notchHeight);
}
