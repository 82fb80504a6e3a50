/*
 * Shows the ranking levels from the GamificationSettingBean passed in the intent, one inflated row
 * per level with its name, credit threshold, per-purchase bonus and level picture. onCreate sets
 * up the header and stops early when the bean holds no settings. initiateView builds the rows and
 * adds them to relatedInfoLL in list order.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.GamificationSetting;
import in.nortavan.lobangking.dtos.GamificationSettingBean;
import in.nortavan.lobangking.utils.LbkUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PointInfoActivity extends LbkHomeBaseActivity{
	
	Context context;
	 GamificationSettingBean gamificationSettingBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;
		setContentView(R.layout.point_info_screen);
		gamificationSettingBean =(GamificationSettingBean)getIntent().getSerializableExtra("DATA_TO_MOVE");
		initViews();
		initViewsForDeal(false, false, false);
		refreshHeader(2,"Ranking Information");
		// The intent extra must be present, because the bean is used without a null check.
		List<GamificationSetting> gamificationSettings =gamificationSettingBean.getGamificationSettings();
		if(gamificationSettings ==null || gamificationSettings.isEmpty())
			return;
		initiateView(gamificationSettings);
	}

	private void initiateView(List<GamificationSetting> gamificationSettings) {
		LayoutInflater vi;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mainLL =(LinearLayout)findViewById(R.id.relatedInfoLL);
		for (int i = 0; i < gamificationSettings.size(); i++) {
			GamificationSetting gamificationSetting =gamificationSettings.get(i);
			View vechicleRow = vi.inflate(R.layout.point_info_row, null);
			TextView additionalPointText=(TextView)vechicleRow.findViewById(R.id.additionalPointText);
			TextView levelPointText=(TextView)vechicleRow.findViewById(R.id.levelPointText);
			TextView levelText=(TextView)vechicleRow.findViewById(R.id.levelText);
			ImageView pointImage=(ImageView)vechicleRow.findViewById(R.id.pointImage);
			levelText.setText(gamificationSetting.getName());
			// The plain conversion is the fallback. When it is non-empty, the credit is
			// reformatted with the device locale's grouping, so 12500 becomes "12,500" in an
			// English locale. If formatting throws, the unformatted text stays.
			String credit =LbkUtils.convertDoubleToString(gamificationSetting.getCredit(), 0);
			if(!TextUtils.isEmpty(credit))
				try {
					NumberFormat format =NumberFormat.getNumberInstance(Locale.getDefault());
					credit = format.format(gamificationSetting.getCredit()).toString();
				} catch (Exception e) {
					
				}
			levelPointText.setText(credit+" points");
			// getPerKope must be non-null, since it is unboxed here.
			String perKope =LbkUtils.convertDoubleToString(gamificationSetting.getPerKope().doubleValue(), 0);
			additionalPointText.setText("Additional "+perKope+" points for every lobang purchased!");
			// Names are compared without regard to case, so "jack" and "JACK" both get the Jack
			// picture; every other name falls through to the last branch.
			if(gamificationSetting.getName().equalsIgnoreCase("Jack"))
			{
				pointImage.setImageResource(R.mipmap.jack);
			}
			else if(gamificationSetting.getName().equalsIgnoreCase("Queen"))
			{
				pointImage.setImageResource(R.mipmap.queen_f);
			}
			else if(gamificationSetting.getName().equalsIgnoreCase("King"))
			{
				pointImage.setImageResource(R.mipmap.king_f);
			}
			else if(gamificationSetting.getName().equalsIgnoreCase("Legend"))
			{
				pointImage.setImageResource(R.mipmap.legend_f);
			}
			else
			{
				// Rows of unknown levels are not shown
				pointImage.setVisibility(View.GONE);
				continue;
			}
			mainLL.addView(vechicleRow);
		}
		
	}

}
