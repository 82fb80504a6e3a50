/*
 * Shows one deal image and opens a full-screen viewer when it is tapped. Both the image id and the
 * viewer's item come from the fragment arguments, which onCreate reads, so they must be set before
 * the fragment is created.
 */
package in.nortavan.lobangking.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.ImageViewerActivity;
import in.nortavan.lobangking.dtos.ImageViewItem;
import in.nortavan.lobangking.utils.Constants;

public class HeaderImageFragment extends Fragment implements View.OnClickListener {

    private Long featured;
    ImageViewItem imageViewItem;

    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold a Long under DATA_TO_MOVE and an ImageViewItem under DATA_TYPE2;
        // with no arguments set, getArguments returns null and this line throws.
        featured = (Long) getArguments().getSerializable("DATA_TO_MOVE");
        imageViewItem = (ImageViewItem) getArguments().getSerializable("DATA_TYPE2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.deal_images_layout, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.dealImageView);
        imageView.setOnClickListener(this);

        // The image URL is FILE_URL followed by the id, and a null id is appended as the text
        // null. The mipmap placeholder shows while the image loads.
        String key = Constants.FILE_URL + featured;
        ImageLoader.getInstance().displayImage(key, imageView, NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.mipmap.item_deal_bg, null, null), loadingListener);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dealImageView:
                // The viewer receives the whole ImageViewItem rather than the single id.
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                intent.putExtra("DATA_TO_MOVE", imageViewItem);
                startActivity(intent);
                break;
        }
    }

}
