/*
 * Pages through a review's images, with one HeaderImageFragment per image, which
 * FragmentPagerAdapter creates on demand. The constructor collects each image id into
 * featuredList. getItem gives each page its own id plus an ImageViewItem holding the whole id list
 * and the page index. setPrimaryItem records the page being shown, so getCurrentFragment can
 * return it.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import in.nortavan.lobangking.dtos.ImageViewItem;
import in.nortavan.lobangking.dtos.UserReviewImage;
import in.nortavan.lobangking.fragments.HeaderImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ReviewPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private Context context;
    private ArrayList<UserReviewImage> userReviewImages;
    List<Long> featuredList;

    public ReviewPagerAdapter(FragmentManager fm, Context context, List<UserReviewImage> featuredItems) {
        super(fm);
        this.context = context;
        // The caller must pass an ArrayList; any other List implementation makes this cast throw
        // ClassCastException.
        this.userReviewImages = (ArrayList<UserReviewImage>) featuredItems;
        featuredList = new ArrayList<Long>();

        // featuredList gets one id per image in the same order, so page N shows the image at index
        // N.
        for(UserReviewImage image: featuredItems) {
            featuredList.add(image.getImageId());
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        Bundle args = new Bundle();

        // If the id at this position is null, no fragment is built and getItem returns null.
        if (featuredList != null && featuredList.get(position) != null) {

            Long featuredItem = featuredList.get(position);
            // Each page gets its own item, carrying the complete id list and its own position.
            ImageViewItem imageViewItem = new ImageViewItem();
            imageViewItem.setFeatureIds(featuredList);
            imageViewItem.setFeaturePosition(position);

            // Any code reading these arguments must use the same two key strings.
            args.putSerializable("DATA_TO_MOVE", featuredItem);
            args.putSerializable("DATA_TYPE2", imageViewItem);
            fragment = new HeaderImageFragment();
            fragment.setArguments(args);

        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        /* fetch the current fragment */
        if (getCurrentFragment() != object) {
            // ViewPager calls setPrimaryItem often. The field changes only when a different
            // fragment becomes primary.
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. Otherwise the count equals featuredList's size, since
        // both come from the same input list.
        return userReviewImages != null ? userReviewImages.size() : 0;
    }
}
