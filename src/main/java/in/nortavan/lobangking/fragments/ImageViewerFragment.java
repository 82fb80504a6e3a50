/*
 * Shows one remote image whose id is passed to newInstance. onCreateView reads the id back from
 * the fragment arguments, appends it to Constants.FILE_URL, and hands that URL to the shared image
 * loader together with a splash placeholder option and a fade-in listener for the first display.
 */
package in.nortavan.lobangking.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

public class ImageViewerFragment extends Fragment {
    private Long instructionId;
    private ImageView imageView;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The id is held in the arguments, so a fragment recreated by the system after
     * process death still has it.
     */
    public static ImageViewerFragment newInstance(Long fileId) {
        ImageViewerFragment instructionFragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("fileId", fileId);
        instructionFragment.setArguments(args);
        return instructionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_viewer_item, container, false);
        // The id is read only from the arguments, so the fragment needs to be created through
        // newInstance.
        instructionId = (Long) getArguments().getSerializable("fileId");
        imageView = (ImageView) view.findViewById(R.id.instructionImage);
        options = NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.mipmap.appicon, null, null);
        // The id is appended as text: an id of 42 gives FILE_URL followed by "42", and a null id
        // gives "null".
        String path = Constants.FILE_URL + instructionId;
        // The image loads in the background; the view is returned right away and the image is
        // filled in when it arrives.
        ImageLoader.getInstance().displayImage(path, imageView, LbkUtils.getDisplayImageOption(R.mipmap.splash), animateFirstListener);
        return view;
    }
}
