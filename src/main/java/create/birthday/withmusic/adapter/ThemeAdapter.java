package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import create.birthday.withmusic.util.ThemeItem;

/**
 * The edit dialog's effect list: shows each item's thumbnail; a click reports the position, and
 * the caller lays that item's overlay over the photo.
 */
public class ThemeAdapter extends DrawableListAdapter {

    public ThemeAdapter(Context context, List<ThemeItem> items) {
        super(context, thumbnails(items));
    }

    private static List<Integer> thumbnails(List<ThemeItem> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ThemeItem item : items) {
            ids.add(item.getThumbnail());
        }
        return ids;
    }
}
