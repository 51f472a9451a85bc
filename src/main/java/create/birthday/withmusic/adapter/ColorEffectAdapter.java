// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import java.util.List;
public class ColorEffectAdapter extends DrawableListAdapter { public ColorEffectAdapter(Context c, List<Integer> ids) { super(c, ids); } }
