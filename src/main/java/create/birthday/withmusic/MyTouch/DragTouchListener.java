package create.birthday.withmusic.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger. The offset between the finger and the view is taken
 * on the first touch, so the view does not jump under the finger.
 */
public class DragTouchListener implements View.OnTouchListener {
    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = event.getRawX() - view.getTranslationX();
                offsetY = event.getRawY() - view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - offsetX);
                view.setTranslationY(event.getRawY() - offsetY);
                break;
        }
        return true;
    }
}
