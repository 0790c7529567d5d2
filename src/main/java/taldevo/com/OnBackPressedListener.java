/*
 * Declares a single callback for receiving back-button presses.
 */
package taldevo.com;

public interface OnBackPressedListener {
    public abstract void onBackPressed();
}
