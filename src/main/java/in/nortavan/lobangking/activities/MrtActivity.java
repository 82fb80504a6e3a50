/*
 * Lets the user pick an MRT line or station and returns the choice to the calling activity.
 * onCreate puts a synthetic "All Stations" entry first, follows it with the lines held by the
 * application, and shows them all in an expandable list. Tapping a line without stations builds an
 * MrtsSub and hands it to onEventListener with action 4. That action puts the MrtsSub under
 * "DATA_TO_MOVE", sets RESULT_OK and finishes.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.ExpendableMrtAdapter;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.dtos.MrtsSub;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.rest.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class MrtActivity extends Activity implements ResultCallBack, OnEventListener {

    Context context;
    private List<Category> categoryList;
    private ImageView backImage;
    private LinearLayout backLayout;
    private ExpendableMrtAdapter mrtAdapter;

    private ExpandableListView commonListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrt_line_station_screen);
        context = this;

        commonListview = (ExpandableListView) findViewById(R.id.commonListView);
        List<Mrts> mrtsList = new ArrayList<>();

        Mrts mrts = new Mrts();
        mrts.setName("All Stations");
        // The id -1 marks this entry. With its empty station list, tapping it returns an MrtsSub
        // with mrtsId -1, name "All Stations" and a null id.
        mrts.setMrtsId(-1L);
        mrts.setMrtsSubs(new ArrayList<MrtsSub>());

        mrtsList.add(0, mrts);

        List<Mrts> mrtsListApi = LbkApplication.getInstance().getMrtList();
        // A null list from the application leaves only the "All Stations" entry.
        if (LbkApplication.getInstance().getMrtList() != null) {
            mrtsList.addAll(mrtsListApi);
        }

        mrtAdapter = new ExpendableMrtAdapter(context, 0, mrtsList, this);
        commonListview.setAdapter(mrtAdapter);

        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // keep only one group expanded at a time
        commonListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the last expanded group, -1 before any. Expanding group 2 and then group
            // 5 collapses group 2. It is not cleared when a group is collapsed by hand.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (previousItem != -1 && groupPosition != previousItem) {
                    commonListview.collapseGroup(previousItem);
                }
                previousItem = groupPosition;
            }
        });

        commonListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Mrts mrts = mrtAdapter.getGroup(groupPosition);
                // A line with no stations offers nothing to expand into, so the line itself
                // becomes the selection, with a null sub id.
                if (mrts.getMrtsSubs() == null || mrts.getMrtsSubs().isEmpty()) {
                    MrtsSub mrtsSub = new MrtsSub();
                    mrtsSub.setMrtsId(mrts.getMrtsId());
                    mrtsSub.setName(mrts.getName());
                    mrtsSub.setId(null);
                    onEventListener(4, mrtsSub);
                }
                // Returning false keeps the list's default expand and collapse handling for every
                // group.
                return false;
            }
        });

    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultListener(Object object) {
        if (object instanceof String) {
            String errorMsg = (String) object;
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object object, int action) {
        switch (action) {
            // Only action 2000 with a CommonResponse is handled; other actions and result types
            // are ignored.
            case 2000:
                if (object instanceof CommonResponse) {
                    finish();
                    Toast.makeText(context, "Your password have been sent to your registered email id successfully.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful return from the sign-in request is passed back to this screen's caller as
        // RESULT_OK with an empty intent, and the screen closes.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onErrorListener(Object object) {
        // Only non-empty strings are shown; null, non-string and empty messages are dropped.
        if (object != null && object instanceof String) {
            String errorMessages = (String) object;
            if (!TextUtils.isEmpty(errorMessages)) {
                showToast(errorMessages);
            }
        }
    }

    @Override
    public void onEventListener(int action) {

    }

    @Override
    public void onEventListener(int action, Object object) {

        // Action 4 with an MrtsSub is the only handled case; other actions or objects leave the
        // screen open.
        switch (action) {
            case 4:
                if (object instanceof MrtsSub) {
                    MrtsSub mrtsSub = (MrtsSub) object;
                    Intent intent = new Intent();
                    intent.putExtra("DATA_TO_MOVE", mrtsSub);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

}
