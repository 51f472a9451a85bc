// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.MyTouch;
import android.view.MotionEvent; import android.view.View;
public class DragTouchListener implements View.OnTouchListener { public boolean onTouch(View v, MotionEvent e) { return false; } }
