/*
 * Shows one review image in a pager-style fragment and opens a full-screen viewer when the image
 * is tapped. onCreate reads two serializable arguments: a Long under "DATA_TO_MOVE", which is
 * appended to FILE_URL as the image address, and the ImageViewItem under "DATA_TYPE2", which is
 * handed to ImageViewerActivity. newInstance only sets the UserReviewImage field and attaches no
 * Bundle, so the caller must supply these arguments before onCreate. The image is loaded in
 * onCreateView only when that field is set and has an image id.
 */
package in.nortavan.lobangking.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.ImageViewerActivity;
import in.nortavan.lobangking.dtos.ImageViewItem;
import in.nortavan.lobangking.dtos.UserReviewImage;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;

public class ReviewImageFragment extends Fragment implements View.OnClickListener {

    private UserReviewImage advertisement;

    private ImageView imageView;

    private DisplayImageOptions options;
    private Long featured;
    /**
     * One listener instance is shared by every load this fragment starts.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageViewItem imageViewItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs an arguments Bundle
        // before it is created.
        featured = (Long) getArguments().getSerializable("DATA_TO_MOVE");
        imageViewItem = (ImageViewItem) getArguments().getSerializable("DATA_TYPE2");
    }

    public static ReviewImageFragment newInstance(UserReviewImage item) {
        ReviewImageFragment myFragment = new ReviewImageFragment();
        myFragment.advertisement = item;
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_image_item, container, false);

        imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setOnClickListener(this);
        // The address comes from the featured argument, not from advertisement's image id; e.g.
        // featured 42 gives FILE_URL followed by "42".
        String fileURL = Constants.FILE_URL + featured;
        // These options are kept for setImage; the load below uses LbkUtils' options instead.
        options = NortavanImage.getInstance()
                .getDisplayImageOption(getActivity(), R.mipmap.item_deal_bg,
                        null, null);
        if (advertisement != null) {
            imageView.setOnClickListener(this);
            if(advertisement.getImageId()!=null) {
                ImageLoader.getInstance().displayImage(fileURL,imageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("IMAGE URL ", "URL IS " + advertisement);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.image:
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                // Forwards the ImageViewItem read from "DATA_TYPE2" under the key "DATA_TO_MOVE"
                // that the viewer reads.
                intent.putExtra("DATA_TO_MOVE", imageViewItem);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Uses imageView and options assigned in onCreateView, so it must be called after the view has
     * been created; the image object is resolved to a full URL against FILE_URL.
     */
    public void setImage(Object image) {
        String url = NortavanUtils.getInstance().getImageFullPath(image,
                Constants.FILE_URL);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                animateFirstListener);
    }
}
