/*
 * Supplies one PagerItem fragment per ImageSquare to a ViewPager. setImageSquares replaces the
 * square list and notifies. Because getItemPosition reports every page as gone, all pages are
 * rebuilt, and instantiateItem gives each fragment its current square. getFragment finds a page's
 * fragment again through the tag the base class builds for that position.
 */
package create.birthday.SelectImage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import create.birthday.SelectImage.Model.ImageSquare;
import create.birthday.SelectImage.ImageSelectionListener;
import create.birthday.SelectImage.Views.FragmentPagerBase;
import create.birthday.SelectImage.fragment.PagerItem;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerBase {
    private FragmentManager fragmentManager;
    private ArrayList<ImageSquare> squares;
    private int mode;
    private ImageSelectionListener listener;

    public ImagePagerAdapter(FragmentManager fragmentManager, int mode) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.mode = mode;
        squares = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return squares.size();
    }

    // pages are always recreated when the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The square is set on every instantiation, not only when getItem creates a new fragment.
        PagerItem item = (PagerItem) super.instantiateItem(container, position);
        item.setImageSquare(squares.get(position));
        return item;
    }

    public void setSelectionListener(ImageSelectionListener listener) {
        this.listener = listener;
    }

    public void setImageSquares(ArrayList<ImageSquare> squares) {
        this.squares.clear();
        this.squares.addAll(squares);
        notifyDataSetChanged();
    }

    public PagerItem getFragment(int position) {
        return (PagerItem) fragmentManager.findFragmentByTag(getFragmentTag(position));
    }

    @Override
    public Fragment getItem(int position) {
        PagerItem item = PagerItem.newInstance(squares.get(position), mode);
        // The listener is attached only here, when a fragment is first created, so
        // setSelectionListener must run before pages are built if it is to reach them.
        item.setSelectionListener(listener);
        return item;
    }
}
