// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import java.util.List;
public class EmojiAdapter extends DrawableListAdapter { public EmojiAdapter(Context c, List<Integer> ids) { super(c, ids); } }
