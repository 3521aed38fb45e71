/*
 * Stand-in for the loading-button library's CircularProgressButton (no registry here serves it):
 * a Button that shows a progress state. startAnimation() greys it out and shows a wait text,
 * stopAnimation() ends the progress, revertAnimation() gives the button back its text and state.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {
    private static final String PROGRESS_TEXT = "Please wait\u2026";
    private CharSequence idleText;
    private boolean animating;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Enters the progress state: the button is disabled and shows a wait text. */
    public void startAnimation() {
        if (!animating) {
            idleText = getText();
        }
        animating = true;
        setEnabled(false);
        setText(PROGRESS_TEXT);
    }

    /** Ends the progress; the button stays as it is until revertAnimation(). */
    public void stopAnimation() {
        animating = false;
    }

    /** Back to the idle state: enabled, with its own text unless another text was set meanwhile. */
    public void revertAnimation() {
        animating = false;
        setEnabled(true);
        if (idleText != null && PROGRESS_TEXT.contentEquals(getText())) {
            setText(idleText);
        }
    }
}
