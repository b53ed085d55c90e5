/* Replacement for the keyboard-visibility library, which is not served here: it tells from the window's IME insets when the soft keyboard opens or closes. */
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
