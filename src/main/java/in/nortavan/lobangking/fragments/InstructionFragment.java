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

public class InstructionFragment extends  Fragment {
    private Integer instructionId;
    private ImageView imageView;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The resource id is held in the arguments, so a system-recreated instance still has it.
     */
    public static InstructionFragment newInstance(Integer resId) {
        InstructionFragment instructionFragment = new InstructionFragment();
        Bundle args = new Bundle();
        args.putSerializable("instructionId", resId);
        instructionFragment.setArguments(args);
        return instructionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instruction_item, container, false);
        // The id is read only from the arguments, so the fragment needs to be created through
        // newInstance.
        instructionId = (Integer) getArguments().getSerializable("instructionId");
        imageView = (ImageView) view.findViewById(R.id.instructionImage);
        options = NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.mipmap.appicon, null, null);
        String path = "drawable://" + instructionId;
        // Loading runs in the background, and the view is returned before the image is shown.
        ImageLoader.getInstance().displayImage(path, imageView, LbkUtils.getDisplayImageOption(R.mipmap.splash), animateFirstListener);
        return view;
    }
}
