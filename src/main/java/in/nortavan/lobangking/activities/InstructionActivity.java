/*
 * Shows a full-screen, title-less walkthrough of six instruction images in a swipeable pager with
 * a circle page indicator. onCreate builds the image list and adapter and wires the skip label to
 * close the activity. It then calls setAdapter, which attaches the adapter, styles the indicator
 * and swaps the label between "Skip" and "End" as pages scroll.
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
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.InstructionAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstructionActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    /**
     * Matches the six images added in onCreate, and is used as the offscreen page limit so every
     * page stays loaded once it has been created.
     */
    private int mNumFragments = 6;

    private InstructionAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private List<Integer> advertisementList;

    public Context context;
    TextView skipInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Must come before setContentView, because window features cannot be requested after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.instruction_screen);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        skipInstruction = (TextView) findViewById(R.id.skipInstruction);
        advertisementList = new ArrayList<Integer>();

        // The order of adds is the page order: index 0 is the first page and index 5 is the last.
        advertisementList.add(R.mipmap.instruction_1);
        advertisementList.add(R.mipmap.instruction_2);
        advertisementList.add(R.mipmap.instruction_3);
        advertisementList.add(R.mipmap.instruction_4);
        advertisementList.add(R.mipmap.instruction_5);
        advertisementList.add(R.mipmap.instruction_6);

        // The adapter is built here, so on this path setAdapter's null check finds it already set.
        mAdapter = new InstructionAdapter(getSupportFragmentManager(), InstructionActivity.this, advertisementList);

        skipInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Skip" and "End" share this one handler, and either way the activity just
                // closes.
                finish();
            }
        });


        setAdapter();
    }


    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new InstructionAdapter(getSupportFragmentManager(), InstructionActivity.this, advertisementList);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setFillColor(ContextCompat.getColor(this, R.color.theme));
        mIndicator.setPageColor(ContextCompat.getColor(this, R.color.colorBlack));
        mIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.colorGray));
        // Binds the indicator only after the adapter is set, because the indicator takes its page
        // count from the pager's adapter.
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. The label therefore reads
                // "End" only once the sixth page (index 5) is the one settled on the left, and it
                // goes back to "Skip" as soon as the user drags toward page index 4.
                if (position == 5) {
                    skipInstruction.setText("End");
                } else {
                    skipInstruction.setText("Skip");
                }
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
