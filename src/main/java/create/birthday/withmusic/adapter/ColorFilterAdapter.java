package create.birthday.withmusic.adapter;

import android.content.Context;

import java.util.List;

/**
 * The colour filter list as a plain drawable list. The editor builds one and never shows it;
 * ColorEffectAdapter is the one set on the list.
 */
public class ColorFilterAdapter extends DrawableListAdapter {

    public ColorFilterAdapter(Context context, List<Integer> filterIds) {
        super(context, filterIds);
    }
}
