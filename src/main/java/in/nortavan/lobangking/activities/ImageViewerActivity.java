/*
 * Shows a full-screen, title-less ViewPager of images identified by Long feature ids, with a
 * circle page indicator. The ids and the starting page come from an ImageViewItem passed as the
 * serializable "DATA_TO_MOVE" extra. Both back controls call onBackPressed.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viewpagerindicator.CirclePageIndicator;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.ImageViewerAdapter;
import in.nortavan.lobangking.dtos.ImageViewItem;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends AppCompatActivity {

    ImageViewItem imageViewItem;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ImageViewerAdapter mAdapter;
    private int mNumFragments = 1;
    private List<Long> advertisementList;
    public Context context;
    private ImageView backImage;
    LinearLayout backLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Window features must be requested before setContentView, because Android rejects
        // requestFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imageviewer_screen);

        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The extra may be missing, in which case imageViewItem stays null. Both uses below guard
        // against that.
        imageViewItem = (ImageViewItem) getIntent().getSerializableExtra("DATA_TO_MOVE");

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        if (imageViewItem != null) {
            advertisementList = imageViewItem.getFeatureIds();
        }

        // A missing item or a null id list becomes an empty list, so the adapter always gets a
        // non-null list and the pager simply shows no pages.
        if (advertisementList == null)
            advertisementList = new ArrayList<Long>();

        // The adapter is built here, so the null check in setAdapter does not create a second one
        // on this path.
        mAdapter = new ImageViewerAdapter(getSupportFragmentManager(), this, advertisementList);
        setAdapter();
        // Runs after the adapter is attached. ViewPager clamps the position to the available
        // pages, so a position beyond the last image shows the last one.
        if (imageViewItem != null)
            mViewPager.setCurrentItem(imageViewItem.getFeaturePosition());

    }

    private void setAdapter() {
        if (mAdapter == null)
            mAdapter = new ImageViewerAdapter(getSupportFragmentManager(), this, advertisementList);

        mViewPager.setAdapter(mAdapter);
        // An offscreen limit of 1 keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setFillColor(ContextCompat.getColor(this, R.color.theme));
        mIndicator.setFillColor(ContextCompat.getColor(this, R.color.colorTextGray));
        mIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.colorGray));
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
