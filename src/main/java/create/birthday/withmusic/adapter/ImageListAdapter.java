// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import android.net.Uri; import java.util.List;
public class ImageListAdapter extends DrawableListAdapter { public ImageListAdapter(Context c, List<Uri> uris) { super(c, null); } }
