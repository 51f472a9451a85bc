/*
 * Shows one folder's photos as a pager page and passes grid taps to the activity's selection
 * listener. newInstance and the setters must give the square and the listener before onCreateView
 * builds the grid adapter from them. Neither is kept in the fragment's arguments. A tap goes from
 * the grid to toggleSelection here and on to the listener, and the grid's marks are then read back
 * from the listener's one shared list.
 */
package create.birthday.SelectImage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import create.birthday.SelectImage.ImageSelectionListener;
import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Model.ImageSquare;
import create.birthday.SelectImage.Views.GridSpacingDecoration;
import create.birthday.SelectImage.adapter.ImageGridAdapter;
import create.birthday.withmusic.R;

/**
 * One pager page: a three-column grid of one folder's photos that marks the listener's selection.
 */
public class PagerItem extends Fragment implements ImageGridAdapter.GridCallback {

    private ImageSquare square;
    private int mode;
    private ImageSelectionListener listener;
    private ImageGridAdapter adapter;

    public static PagerItem newInstance(ImageSquare square, int mode) {
        PagerItem item = new PagerItem();
        item.square = square;
        item.mode = mode;
        return item;
    }

    public void setImageSquare(ImageSquare square) {
        this.square = square;
    }

    public void setSelectionListener(ImageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        adapter = new ImageGridAdapter(getContext());
        adapter.setMode(mode);
        adapter.setFolder(square.folder);
        adapter.setCallback(this);
        // showMarks runs before setAdapter, so the first bind already sees the selection. It reads
        // the listener, so the listener must be set before the view is created.
        showMarks();
        grid.setAdapter(adapter);
        return grid;
    }

    /** Rebinds every cell with the listener's selection, after it changed outside this page. */
    public void showMarks() {
        adapter.setItemsAt(listener.getSelectedImages(), 0);
        adapter.notifyDataSetChanged();
    }

    /** The grid reads the marks right after this returns, so they are updated here first. */
    @Override
    public int toggleSelection(FileNode node, int position) {
        int state = listener.toggleSelection(node, position);
        // The listener's list is read after its toggle has added or removed the node, so the grid
        // gets the selection as it now stands.
        adapter.setItemsAt(listener.getSelectedImages(), position);
        return state;
    }

    @Override
    public void onAddClick() {
        // The camera cell's tap is passed on as it is. The activity then opens the camera and
        // picks the photo taken.
        listener.onAddClick();
    }
}
