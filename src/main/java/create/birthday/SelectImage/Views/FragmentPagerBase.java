package create.birthday.SelectImage.Views;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * FragmentPagerAdapter that also tells the tag under which a page's fragment was added, so a
 * subclass can find the live fragment of a page in the FragmentManager.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

    private int containerId;

    public FragmentPagerBase(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** Records the pager's id, which FragmentPagerAdapter puts in every page's tag. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    /** The tag FragmentPagerAdapter gives the fragment of the page at position. */
    public String getFragmentTag(int position) {
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }
}
