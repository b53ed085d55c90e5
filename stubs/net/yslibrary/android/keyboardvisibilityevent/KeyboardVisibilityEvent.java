/* Replacement for the keyboard-visibility library, which is not served here: it tells from the window's IME insets when the soft keyboard opens or closes. */
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class KeyboardVisibilityEvent {

    /**
     * Watches the insets that the window hands its decor view, which the system sends again
     * whenever the keyboard opens or closes, and calls the listener on each change. The decor
     * view still applies them itself.
     */
    public static void setEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            private boolean open;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                boolean isOpen = insets.isVisible(WindowInsetsCompat.Type.ime());
                if (isOpen != open) {
                    open = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
        });
    }
}
