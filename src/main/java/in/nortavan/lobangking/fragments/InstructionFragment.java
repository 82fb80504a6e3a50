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
import in.nortavan.lobangking.utils.LbkUtils;

/**
 * Shows one bundled drawable as an image page.
 */
public class InstructionFragment extends  Fragment {
    private Integer instructionId;
    private ImageView imageView;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The resource id lives in a field, not arguments, so a system-recreated instance loses it.
     */
    public static InstructionFragment newInstance(Integer resId) {
        InstructionFragment instructionFragment = new InstructionFragment();
        instructionFragment.instructionId = resId;
        return instructionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instruction_item, container, false);
        imageView = (ImageView) view.findViewById(R.id.instructionImage);
        options = NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.mipmap.appicon, null, null);
        // The image loader's drawable scheme loads a local resource by numeric id through the same
        // caching and fade pipeline as remote images.
        String path = "drawable://" + instructionId;
        ImageLoader.getInstance().displayImage(path, imageView, LbkUtils.getDisplayImageOption(R.mipmap.splash), animateFirstListener);
        return view;
    }
}
