/*
 * Supplies one HeaderImageFragment per featured id to a view pager. Each fragment gets its id plus
 * an ImageViewItem carrying the full id list and the fragment's own page position. setPrimaryItem
 * records whichever fragment the pager makes primary, so callers can reach the visible page
 * through getCurrentFragment.
 */
package in.nortavan.lobangking.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import in.nortavan.lobangking.dtos.ImageViewItem;
import in.nortavan.lobangking.fragments.HeaderImageFragment;

import java.util.List;

public class HeaderPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment currentFragment;


    private List<Long> featuredList;
    public HeaderPagerAdapter(FragmentManager fm, List<Long> infoList) {
        super(fm);
        this.featuredList=infoList;


    }

    public List<Long> getFeaturedList() {
        return featuredList;
    }

    /**
     * getCount and getItem read the new list, but the pager re-reads it only after
     * notifyDataSetChanged.
     */
    public void setFeaturedList(List<Long> featuredList) {
        this.featuredList = featuredList;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle dataToMove = new Bundle();

        Fragment fragment = null;
        // A null list or a null id at this position yields a null fragment instead of a page.
        if (featuredList != null && featuredList.get(position) != null ) {
            Long imageUrl = (Long) featuredList.get(position);
            // Each page gets its own item, carrying the complete id list and its own position.
            ImageViewItem imageViewItem = new ImageViewItem();
            imageViewItem.setFeatureIds(featuredList);
            imageViewItem.setFeaturePosition(position);

            // putSerializable accepts only Serializable values, so both the Long and the
            // ImageViewItem go in under these two keys.
            dataToMove.putSerializable("DATA_TO_MOVE", imageUrl);
            dataToMove.putSerializable("DATA_TYPE2", imageViewItem);
            fragment = new HeaderImageFragment();
            fragment.setArguments(dataToMove);

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return featuredList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Reassigns only when the pager switches to a different object, and always lets the base
        // class run afterwards.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
