/*
 * Fills a recycled review_item_row view for each UserReview with the reviewer's name, review date,
 * outlet, remark, an optional merchant reply, the avatar and first review photo, a rank badge and
 * a heart or heartbreak icon. Rows are reused through a ViewHolder kept in the view's tag. Because
 * of that, getView sets text and visibility on each call instead of trusting what the layout
 * inflated. Items and counts come from dealList. makeTextViewResizable is separate from binding:
 * it trims a TextView after its next layout pass and appends a clickable expand label.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MySpannable;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.LbkUtils;

import java.text.ParseException;
import java.util.List;

public class ReviewListAdapter extends ArrayAdapter<UserReview> {

    /**
     * A single listener instance is shared by the image loads of all rows.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private String url;
    private ResultCallBack resultCallBack;
    private List<UserReview> dealList;
    /**
     * Used only to build the "Replied by ...:" header shown above a merchant reply.
     */
    String merchantName;

    public ReviewListAdapter(Context context, ResultCallBack resultCallBack, int resourceId, List<UserReview> dealList,String merchantName) {
        super(context, resourceId, dealList);
        this.dealList = dealList;
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.merchantName = merchantName;
    }

    public List<UserReview> getDealList() {
        return dealList;
    }

    /**
     * getItem and getCount read this field, so a replacement list shows up on the adapter's next
     * notifyDataSetChanged; this method does not call it.
     */
    public void setDealList(List<UserReview> dealList) {
        this.dealList = dealList;
    }

    @Override
    public UserReview getItem(int position) {
        // position must lie within 0 to getCount() - 1, as List.get throws outside that range.
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        UserReview data = getItem(position);
        String url;

        url = Constants.FILE_URL + data.getUserImgId();
        // A view is inflated only when the ListView has none to recycle. attachToRoot is false, so
        // the parent's layout params apply but the row is not added to the parent here.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.review_item_row, parent, false);
            viewHolder.reviewerNameTextView = (TextView) view.findViewById(R.id.reviewerNameTextView);
            viewHolder.reviewDateTextView = (TextView) view.findViewById(R.id.reviewDateTextView);
            viewHolder.reviwerDetailTextView = (TextView) view.findViewById(R.id.reviwerDetailTextView);
            viewHolder.reviewOutletNameTextView = (TextView) view.findViewById(R.id.reviewOutletNameTextView);
            viewHolder.replierDetailTextView = (TextView) view.findViewById(R.id.replierDetailTextView);
            viewHolder.replyDetailTextView = (TextView) view.findViewById(R.id.replyDetailTextView);
            viewHolder.imageItemLL = (LinearLayout) view.findViewById(R.id.imageItemLL);
            viewHolder.reviewerImageView = (ImageView) view.findViewById(R.id.imageItem);
            viewHolder.reviewImageStatus = (ImageView) view.findViewById(R.id.reviewImageStatus);
            viewHolder.imageItemStatus = (ImageView) view.findViewById(R.id.imageItemStatus);
            viewHolder.reviewHeartOne = (ImageView) view.findViewById(R.id.reviewHeartOne);
            viewHolder.reviewHeartTwo = (ImageView) view.findViewById(R.id.reviewHeartTwo);
            view.setTag(viewHolder);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.reviewerNameTextView.setText(!TextUtils.isEmpty(data.getUserName()) ? data.getUserName() : "");

        // The server-format UTC time is converted to a day-month-year string. On a ParseException
        // nothing is set, so a recycled row keeps the date text it showed before.
        try {
            viewHolder.reviewDateTextView.setText(!TextUtils.isEmpty(data.getTime()) ? DateTime.getDateFromUTC(data.getTime(), Constants.SERVER_TIME_FORMATE, Constants.DAY_MONTH_YEAR_DATE_FORMATE) : "");
        } catch (ParseException e1) {

        }

        viewHolder.reviewOutletNameTextView.setText(!TextUtils.isEmpty(data.getOutletName()) ? data.getOutletName() : "");

        // The else branch clears and hides both reply views, so a recycled row that showed a reply
        // does not carry it over to a review without one.
        if(!TextUtils.isEmpty(data.getReply())) {
            viewHolder.replyDetailTextView.setVisibility(View.VISIBLE);
            viewHolder.replierDetailTextView.setVisibility(View.VISIBLE);
            viewHolder.replyDetailTextView.setText(!TextUtils.isEmpty(data.getReply()) ? data.getReply() : "");
            // merchantName comes from the constructor; if it is null, Java string concatenation
            // prints it as "null".
            viewHolder.replierDetailTextView.setText(!TextUtils.isEmpty(data.getReply()) ? "Replied by " + merchantName + ":" : "");
            }else{
            viewHolder.replyDetailTextView.setText("");
            viewHolder.replierDetailTextView.setText("");
            viewHolder.replyDetailTextView.setVisibility(View.GONE);
            viewHolder.replierDetailTextView.setVisibility(View.GONE);
        }

        // A null or empty remark is shown as empty text.
        viewHolder.reviwerDetailTextView.setText(!TextUtils.isEmpty(data.getRemark()) ? data.getRemark() : "");

        if (!TextUtils.isEmpty(data.getRemark())) {

            viewHolder.reviwerDetailTextView.setText(""+data.getRemark());
        }else{
            viewHolder.reviwerDetailTextView.setText("");
        }

        // The avatar URL built above (FILE_URL followed by the user image id) loads asynchronously
        // into the recycled ImageView, with options built from the app icon resource.
        ImageLoader.getInstance().displayImage(url, viewHolder.reviewerImageView, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);

        // Only the first of the review's images is shown. A null or empty image list hides the
        // view.
        if (data.getUserReviewImages() != null && data.getUserReviewImages().size() > 0) {
            viewHolder.reviewImageStatus.setVisibility(View.VISIBLE);
            String imageUrl = Constants.FILE_URL + data.getUserReviewImages().get(0).getImageId();
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.reviewImageStatus, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        }else{
            viewHolder.reviewImageStatus.setVisibility(View.GONE);
        }

        // The rank background and badge are cleared before the checks below, so a recycled row
        // does not keep the previous reviewer's rank. The match is case-insensitive: "KING" and
        // "king" both pick the king images.
        viewHolder.reviewerImageView.setBackgroundResource(0);
        viewHolder.imageItemStatus.setBackgroundResource(0);
        viewHolder.imageItemStatus.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(data.getCurrentPosition())) {
            viewHolder.imageItemStatus.setVisibility(View.VISIBLE);
            if (data.getCurrentPosition().equalsIgnoreCase("Jack")) {
                viewHolder.imageItemStatus.setImageResource(R.mipmap.jack_status);
                viewHolder.reviewerImageView.setBackgroundResource(R.mipmap.dp);
            } else if (data.getCurrentPosition().equalsIgnoreCase("Queen")) {
                viewHolder.imageItemStatus.setImageResource(R.mipmap.queen_status);
                viewHolder.reviewerImageView.setBackgroundResource(R.mipmap.queen_bg);
            } else if (data.getCurrentPosition().equalsIgnoreCase("King")) {
                viewHolder.imageItemStatus.setImageResource(R.mipmap.king_status);
                viewHolder.reviewerImageView.setBackgroundResource(R.mipmap.king_bg);
            }
        }

        // Exactly one of the two heart views is visible: heart when isRate() is true, heartbreak
        // otherwise.
        if(data.isRate()) {
            viewHolder.reviewHeartOne.setVisibility(View.VISIBLE);
            viewHolder.reviewHeartOne.setImageResource(R.mipmap.heart);
            viewHolder.reviewHeartTwo.setVisibility(View.GONE);
        }else {
            viewHolder.reviewHeartTwo.setVisibility(View.VISIBLE);
            viewHolder.reviewHeartOne.setVisibility(View.GONE);
            viewHolder.reviewHeartTwo.setImageResource(R.mipmap.heartbreak);
        }

        return view;
    }

    /**
     * Saves the view's current text in its tag, then waits for layout, because line ends are only
     * known once the TextView has been measured. The listener cuts the text according to maxLine
     * and appends " " plus expandText.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag is set only when empty, so calling this again on the same view keeps the text
        // from the first call.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver observer = tv.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself first. Its own setText calls trigger another layout
                // pass, and without this it would run again and trim the already trimmed text.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    if (tv.getLayout() == null) {
                        return;
                    } else {
                        lineEndIndex = tv.getLayout().getLineEnd(0);
                        if (TextUtils.isEmpty(tv.getText())) {
                            return;
                        } else {
                            text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                            tv.setText(text);
                        }
                    }
                } else if (maxLine > 0 && tv.getLayout() != null && tv.getLineCount() > maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    if (TextUtils.isEmpty(tv.getText())) {
                        return;
                    }
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;

                    tv.setText(text);

                    if (!TextUtils.isEmpty(expandText)) {
                        CharSequence ss = tv.getText();
                        String inputData = ss.toString();
                        // The span goes on a separate builder, which is then set on the view.
                        SpannableStringBuilder builder = new SpannableStringBuilder(ss);
                        // indexOf finds the first occurrence of the label. If the body text itself
                        // contains the label earlier, the span lands there instead of on the
                        // appended label.
                        if (!inputData.contains(expandText)) {
                            return;
                        } else {

                            builder.setSpan(new MySpannable(false), inputData.indexOf(expandText), inputData.indexOf(expandText) + expandText.length(),
                                    0);
                            // LinkMovementMethod routes taps on the text to its spans. Without it,
                            // a span on the label would not react to touches.
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                            tv.setText(builder, TextView.BufferType.SPANNABLE);
                        }
                    }


                } else {
                    if (tv.getLayout() == null) {
                        return;
                    }
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    if (TextUtils.isEmpty(tv.getText())) {
                        return;
                    }
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);

                    if (!TextUtils.isEmpty(expandText)) {
                        CharSequence ss = tv.getText();
                        String inputData = ss.toString();
                        SpannableStringBuilder builder = new SpannableStringBuilder(ss);
                        if (!inputData.contains(expandText)) {
                            return;
                        } else {

                            builder.setSpan(new MySpannable(false), inputData.indexOf(expandText), inputData.indexOf(expandText) + expandText.length(),
                                    0);
                        }
                    }

                }


            }
        });

    }

    /**
     * Returns a SpannableStringBuilder copy of strSpanned with a MySpannable over the first
     * occurrence of spanableText. If that text is absent, the copy is returned without the span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false), str.indexOf(spanableText),
                    str.indexOf(spanableText) + spanableText.length(), 0);
        }

        return ssb;

    }

    /**
     * Caches the row's view lookups so findViewById runs once per inflated row, not on every bind.
     */
    public class ViewHolder {

        private TextView reviewerNameTextView;
        private TextView reviewDateTextView;
        private TextView reviwerDetailTextView;
        private TextView reviewOutletNameTextView;
        private TextView replierDetailTextView;
        private TextView replyDetailTextView;
        private LinearLayout imageItemLL;
        private ImageView imageItemStatus;
        private ImageView reviewerImageView;
        public ImageView reviewImageStatus;
        private ImageView reviewHeartOne;
        private ImageView reviewHeartTwo;
    }
}
