/*
 * Shows fixed terms text by reusing the about-us layout: the base-class setup runs, the header
 * title is set, the top text block is hidden, and the terms are rendered from an HTML string into
 * the description view.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import in.nortavan.lobangking.R;

/**
 * Extends LbkHomeBaseActivity to get the header and views that initViews, initViewsForDeal and
 * refreshHeader use.
 */
public class TermsActivity extends LbkHomeBaseActivity{
    Context context;
    TextView aboutUsContent,descriptionTextOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.about_us_screen);
        // The base-class setup is called only after setContentView, so the layout it works on is
        // already in place.
        initViews();
        initViewsForDeal(false,true,false);
        refreshHeader(2, "Terms and Conditions");
        // Hides the top block of the reused about-us layout, which has no content on this screen.
        findViewById(R.id.topTextLL).setVisibility(View.GONE);
        // Despite its name, aboutUsContent holds the descriptionText view, and the terms are
        // written there.
        aboutUsContent = (TextView) findViewById(R.id.descriptionText);
        // descriptionTextOne is made visible, but no text is set on it here.
        findViewById(R.id.descriptionTextOne).setVisibility(View.VISIBLE);
        aboutUsContent.setText(Html.fromHtml("<p>" +
                "   \u25cf Lobang King mobile application shall not be in any way held responsible, liable and/or be subjected to any/or all legal actions/proceedings arising from\n" +
                "    the purchase of lobangs provided in the application either from Merchants and/or user.<u></u>\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King shall not be in any way be held responsible for any injuries, health hazard and/or side effects for any lobangs purchased by users.<u></u>\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lemon law is not applicable to Lobang King application as all products/items/services and/or content for any lobang is provided for by individual\n" +
                "    Merchants.<u></u>\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf All lobangs in Lobang King are provided by respective Merchants and any/or all payments should be made to Merchant at point of sale. Lobang King does not\n" +
                "    collect any/or all payments from users when a purchase of lobang is made.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf While we strive to ensure there are no fraudalent lobangs by the Merchants, Lobang King is not responsible for fraudalent lobangs and/or unethical\n" +
                "    methods of sale by Merchants.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King is not responsible for the quality, workmanship, authencity and/or level of service provided by Merchants.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf As Lobang King operates on a verification process during purchase of lobang, the quantity of products/tickets/services and/or availability of lobang\n" +
                "    based on time is at the discretion of respective Merchants.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King may at any point in time edit/suspend and/or remove lobang at its sole discretion without notice to user and/or Merchant due to unforeseen\n" +
                "    circumstances such as but not limited to: complaints regarding lobang from users, unethical practice by Merchant and/or fraudalent lobangs.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King strives to ensure any lobang is available across all of the outlets by respective Merchants. However, Lobang King does not gurantee that the\n" +
                "    lobang provided by a Merchant will be available across all of respective Merchant\u2019s outlets.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King is not responsible for any Merchant to reject a lobang purchase by a user. However should such there be such an occurrence, users are\n" +
                "    encourage to send feedback to Lobang King via user profile page so we can conduct an investigation.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King reserves the rights to change/edit/remove users points at any point in time. Lobang King shall strive to push out notifications to all users\n" +
                "    should there be such action. However Lobang King application does not guarantee all users will be successfully notified due to reasons such as but not\n" +
                "    limited to: lack of connectivity etc.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King shall be indemnified against any illegal transaction/operation and/or action at the Merchant\u2019s premises.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King reserves all rights to pursue and/or take legal action against any abuse/hacking/theft of data/corruption of data by any Merchant and/or user\n" +
                "    whether such actions is intentional or otherwise.\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King is an ethical company. All personal information and/or data shall be kept protected to the best of our ability to protect privacy rights for\n" +
                "    all users. Browsing behavior, pattern or interests based on number of users may and can be captured for research purposes.<a name=\"_GoBack\"></a>\n" +
                "</p>\n" +
                "<p>\n" +
                "   \u25cf Lobang King reserves the right to change/edit/remove and/or add Terms and Conditions at any point of time with or without providing notice.\n" +
                "</p>\n"));
    }
}
