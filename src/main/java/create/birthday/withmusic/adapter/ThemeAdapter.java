// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import java.util.List; import create.birthday.withmusic.util.ThemeItem;
public class ThemeAdapter extends DrawableListAdapter { public ThemeAdapter(Context c, List<ThemeItem> items) { super(c, null); } }
