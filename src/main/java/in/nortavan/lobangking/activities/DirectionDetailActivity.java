/*
 * Lists the route steps and totals that DirectionActivity stored on LbkApplication, and returns a
 * tapped step to the caller as a RESULT_OK result under DATA_TO_MOVE before closing. It reads only
 * that shared state, so it depends on a route having been parsed and stored before it opens.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.nortavan.direction.DirectionDistance;
import in.nortavan.direction.DistanceDuration;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.DirectionAdapter;

import java.util.ArrayList;

public class DirectionDetailActivity extends Activity implements AdapterView.OnItemClickListener{
    private ListView listview;
    private TextView distance;
    private TextView time;
    private TextView summary;
    private ArrayList<DirectionDistance> directionDistances;
    private DistanceDuration distanceDurations;
    private LinearLayout logoLL;
    private ImageView imageBack;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);setContentView(R.layout.direction_list);
        listview = (ListView) findViewById(R.id.listView);

        distance = (TextView) findViewById(R.id.totalDistance);
        time = (TextView) findViewById(R.id.durationTime);
        summary = (TextView) findViewById(R.id.summry);
        imageBack = (ImageView) findViewById(R.id.logo);
        logoLL = (LinearLayout) findViewById(R.id.logoLL);
        // The back image and its surrounding layout both close the screen without a result, so the
        // caller gets no selected step.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reads the data DirectionActivity stored from the parsed route response; it is not passed
        // in the intent.
        directionDistances = LbkApplication.getInstance().getInstructions();
        distanceDurations = LbkApplication.getInstance().getDistanceDurations();
        setData();
        DirectionAdapter directionAdapter = new DirectionAdapter(this, 0,directionDistances);
        listview.setAdapter(directionAdapter);
        listview.setOnItemClickListener(this);
    }

    private void setData() {
        // Relies on distanceDurations being set, which DirectionActivity ensures by opening this
        // screen only after a non-empty route response.
        time.setText(""+distanceDurations.getTexttime());
        distance.setText(""+distanceDurations.getTextduration());
        summary.setText("via "+distanceDurations.getSummary());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched from the adapter by position and sent back under the key
        // DirectionActivity.onActivityResult reads.
        DirectionAdapter directionAdapter = (DirectionAdapter) listview.getAdapter();
        DirectionDistance directionDistance = directionAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("DATA_TO_MOVE", directionDistance);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
