package create.birthday.SelectImage.Views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the spacing on every side of each grid cell, so neighbouring cells are one spacing
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;

    public GridSpacingDecoration(int spacing) {
        this.halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
