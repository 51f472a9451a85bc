// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.adapter;
import android.content.Context; import android.support.v7.widget.RecyclerView; import android.view.View; import android.view.ViewGroup; import java.util.List;
public class DrawableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
 public interface OnItemClickListener { void onItemClick(View view, int position); }
 public DrawableListAdapter(Context c, List<Integer> ids) {}
 public void setOnItemClickListener(OnItemClickListener l) {}
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
 public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {}
 public int getItemCount() { return 0; } }
