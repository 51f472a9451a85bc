// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import java.util.List;
public class FrameThumbAdapter extends DrawableListAdapter { public FrameThumbAdapter(Context c, List<Integer> ids) { super(c, ids); } }
