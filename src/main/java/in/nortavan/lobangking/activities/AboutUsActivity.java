/*
 * Shows a static About screen: after the shared header and deal views from LbkHomeBaseActivity are
 * set up, a fixed HTML block is rendered into one TextView. The activity implements ResultCallBack
 * only so that errors delivered as strings appear as short toasts; both result callbacks do
 * nothing.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.interfaces.ResultCallBack;

public class AboutUsActivity extends LbkHomeBaseActivity implements ResultCallBack {

    TextView aboutUsContent;
    Context context;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the error callback can build its toast against this activity.
        context = this;
        // The layout must be set before initViews, initViewsForDeal and findViewById run, because
        // each of them looks up views inside this layout.
        setContentView(R.layout.about_us_screen);
        initViews();
        initViewsForDeal(false, true, false);
        // The header text is fixed here; the numeric first argument is interpreted by the base
        // activity.
        refreshHeader(2, "About Us");

        // The view id comes from about_us_screen, so a layout without descriptionText would make
        // the setText call below fail on null.
        aboutUsContent = (TextView) findViewById(R.id.descriptionText);

        // The text is parsed as HTML, so ampersands must stay escaped as &amp; to show correctly;
        // the div and br tags make the paragraph breaks.
        aboutUsContent.setText(Html.fromHtml("<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6826\">\n" +
                "    Planning a dinner or an outing at a place you are not familiar with can be really difficult - Lobang King is the perfect platform for you to find the best\n" +
                "    place and the best lobangs (deals).\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6827\">\n" +
                "    <br id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6828\"/>\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6829\">\n" +
                "    Our expandable categories currently consist of F&amp;B, Education, Retail, Beauty Salon, Wedding Services, Spa &amp; Massages and 7 other categories.\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6830\">\n" +
                "    <br id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6831\"/>\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6832\">\n" +
                "    After you get the best deal, you will be rewarded greatly for giving your truthful and honest review for the lobang you got, thus contributing to build an\n" +
                "    unbiased community platform for other users as well!\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6833\">\n" +
                "    <br id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6834\"/>\n" +
                "</div>\n" +
                "<div id=\"yiv1866902117yui_3_16_0_ym19_1_1467886524572_6835\">\n" +
                "    Warning - Lobang King will make you want to change how you go about with your everyday life.\n" +
                "    <br/>\n" +
                "</div>\n"));
    }

    /**
     * No request is made from this screen, so a result delivered here is ignored.
     */
    @Override
    public void onResultListener(Object result) {

    }

    /**
     * Only String payloads are shown; any other error type is dropped without feedback.
     */
    @Override
    public void onErrorListener(Object in) {
        if (in instanceof String) {
            Toast.makeText(context, (String) in, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id-tagged result variant is likewise a no-op here.
     */
    @Override
    public void onResultListener(Object result, int id) {

    }


}
