/*
 * Generic RecyclerView adapter base that keeps its own copy of the item list and routes all
 * binding to the abstract bindItem. setItems copies the given list and refreshes every row. The
 * payload-aware onBindViewHolder looks up the item by position and passes it, with its payloads
 * and holder, to the subclass.
 */
package create.birthday.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    private final LayoutInflater inflater;
    private List<T> items;

    public BaseListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public LayoutInflater getInflater(){
        return inflater;
    }

    public abstract void bindItem(T item, int position, RecyclerView.ViewHolder holder, List<Object> payloads);

    public void setItems(List<T> items) {
        replaceItems(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen here, and a null argument leaves the list empty. It does not notify the RecyclerView;
     * setItems does that.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //null impl here
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindItem(getItem(position), position, holder, payloads);
    }
}
