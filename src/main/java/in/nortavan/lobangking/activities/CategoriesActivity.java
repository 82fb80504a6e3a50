/*
 * Shows the app-wide category list as an expandable list and returns the user's subcategory choice
 * to the calling screen under the "DATA_TO_MOVE" extra. onCreate takes the categories from
 * LbkApplication, sorts each subcategory list by name, binds the list to ExpendableCategoryAdapter
 * and expands the group whose id arrived in the intent. Selection flags live on the SubCategory
 * objects themselves, and the adapter reports taps through onEventListener, which keeps selections
 * inside one category and shows or hides the Clear all and Continue controls. A result leaves
 * through Continue, through a tap on a group with no subcategories, through Clear all followed by
 * back, or through a started activity's RESULT_OK.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.ExpendableCategoryAdapter;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.SubCategory;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoriesActivity extends Activity implements ResultCallBack, OnEventListener, View.OnClickListener {
    private ExpendableCategoryAdapter categoryAdapter;
    private ExpandableListView commonListview;
    Context context;
    List<Category> categories;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageView backImage;
    /**
     * Result list. It is rebuilt on each group click, on Continue and on event 3, and
     * onBackPressed reads it to decide whether an empty result is returned.
     */
    List<SubCategory> selectedSubCategories = new ArrayList<SubCategory>();
    private TextView tvClearAll;
    private Button continueButton;
    private LinearLayout backLayout;
    /**
     * Set by Clear all and never reset in this class. While set, onBackPressed returns a result
     * instead of cancelling.
     */
    boolean clearAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_screen);
        context = this;
        commonListview = (ExpandableListView) findViewById(R.id.commonListView);

        categories = LbkApplication.getInstance().getCategoryList();
        // A missing list becomes empty, so the adapter and the later loops always get a non-null
        // list.
        if (categories == null) {
            categories = new ArrayList<Category>();
        }
        if (categories != null && !categories.isEmpty()) {
            for (Category category : categories) {
                if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                    // Sorts in place with String.compareTo. This is case-sensitive, so uppercase
                    // names come before lowercase ones, and every name must be non-null.
                    Collections.sort(category.getSubCategories(), new Comparator<SubCategory>() {
                        @Override
                        public int compare(SubCategory lhs, SubCategory rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });
                }
            }
        }
        categoryAdapter = new ExpendableCategoryAdapter(context, 0, categories, this);
        commonListview.setAdapter(categoryAdapter);
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        tvClearAll = (TextView) findViewById(R.id.tvClearAll);
        continueButton = (Button) findViewById(R.id.continueButton);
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
        continueButton.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        // Both controls start hidden and are shown only if some subcategory already carries a
        // selected flag when the screen opens.
        tvClearAll.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        if (categories != null && !categories.isEmpty()) {
            for (Category category : categories) {
                if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                    for (SubCategory subCategory : category.getSubCategories()) {
                        if (subCategory.isSelected()) {
                            tvClearAll.setVisibility(View.VISIBLE);
                            continueButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            categoryAdapter.notifyDataSetChanged();
        }
        // getLongExtra gives 0 when the extra is missing. The value is boxed so that equals can
        // compare it with each category's id.
        Long categoryId = getIntent().getLongExtra("DATA_TO_MOVE", 0l);
        // Expand the group of the category passed in
        if (categories != null && !LbkUtils.isLongEmpty(categoryId)) {
            for (int i = 0; i < categories.size(); i++) {
                if (categoryId.equals(categories.get(i).getCategoryId())) {
                    // Only the first category with a matching id is expanded, because of the
                    // break.
                    commonListview.expandGroup(i);
                    break;
                }
            }
        }
        // Keep only a single group expanded
        commonListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Holds the position of the last group expanded through this listener. It starts at
            // -1, so the group expanded from the intent above is not recorded here.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a different group collapses the one recorded before it. For example,
                // expanding group 2 after group 0 collapses 0 and records 2.
                if (groupPosition != previousItem)
                    commonListview.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });
        // Expendable list group selection
        commonListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning false lets the list carry out its normal expand or collapse after this
            // handler.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Category category = categoryAdapter.getGroup(groupPosition);
                // Starts a fresh result list on every group click.
                selectedSubCategories = new ArrayList<SubCategory>();
                // The first group's category id is overwritten with 0 on the shared Category
                // object. Other groups keep their own ids.
                category.setCategoryId(groupPosition == 0 ? 0 : category.getCategoryId());
                // A category with no subcategories has nothing to expand. A placeholder
                // SubCategory with a null subcategory id and an empty name stands for the whole
                // category and is returned at once through event 3.
                if (category.getSubCategories() == null || category.getSubCategories().isEmpty()) {
                    SubCategory defaultSubCategory = new SubCategory();
                    defaultSubCategory.setCategoryName(category.getName());
                    defaultSubCategory.setCategoryId(category.getCategoryId());
                    defaultSubCategory.setSubCategoryId(null);
                    defaultSubCategory.setName("");
                    onEventListener(3, defaultSubCategory);
                }
                return false;
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows any String result as a toast and ignores other result types.
     */
    @Override
    public void onResultListener(Object msgObject) {
        if (msgObject instanceof String) {
            String msg = (String) msgObject;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object responseObject, int requestCode) {
        // Only a CommonResponse under request code 2000 is handled. The activity finishes and the
        // toast text is shown.
        if (requestCode == 2000
                && responseObject instanceof CommonResponse) {
            finish();
            Toast.makeText(context, "Your password have been sent to your registered email id successfully.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a started activity is passed on as OK with an empty intent, which
        // closes this screen too. Other result codes leave the screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onErrorListener(Object errorObject) {
        // Only non-empty String errors are shown. Other error objects are dropped without a
        // message.
        if (errorObject != null && errorObject instanceof String) {
            String message = (String) errorObject;
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    @Override
    public void onEventListener(int eventType) {
        // Nothing to do here
    }

    @Override
    public void onEventListener(int eventType, Object msgObject) {
        // The built default SubCategory is returned to the caller as the only entry under
        // "DATA_TO_MOVE".
        if (eventType == 3
                && msgObject instanceof SubCategory) {
            SubCategory subCategory = (SubCategory) msgObject;
            selectedSubCategories = new ArrayList<>();
            selectedSubCategories.add(subCategory);
            Intent intent = new Intent();
            intent.putExtra("DATA_TO_MOVE", (Serializable) selectedSubCategories);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (eventType == R.id.subItemLL && msgObject instanceof SubCategory) {
            SubCategory subCategory = (SubCategory) msgObject;
            // Both controls are hidden first and shown again inside the loop only when a
            // still-selected entry is found.
            tvClearAll.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            if (categories != null && !categories.isEmpty()) {
                for (Category category : categories) {
                    if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                        for (SubCategory otherSubCategory : category.getSubCategories()) {
                            if (subCategory.getCategoryId() != otherSubCategory.getCategoryId()) {
                                otherSubCategory.setSelected(false);
                            }
                            if (otherSubCategory.isSelected()) {
                                tvClearAll.setVisibility(View.VISIBLE);
                                continueButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continueButton:
                // Gathers selected entries across all categories. The intent is set and the screen
                // closed only when the category list is non-empty.
                selectedSubCategories = new ArrayList<>();
                if (categories != null && !categories.isEmpty()) {
                    for (Category category : categories) {
                        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                            List<SubCategory> saveList = category.getSubCategories();
                            if (saveList != null && !saveList.isEmpty()) {
                                // A first entry with id -1 that is selected acts as a select-all
                                // row. It is left out of the result, and all other entries are
                                // returned, whatever their own flag says.
                                // Otherwise only selected entries with a real id are returned.
                                if (saveList.get(0).getSubCategoryId() == -1 && saveList.get(0).isSelected()) {
                                    // Replacing the list here drops entries gathered from earlier
                                    // categories. For example, [All(-1, selected), A, B] yields
                                    // [A, B], plus whatever later categories add.
                                    selectedSubCategories = new ArrayList<>();
                                    selectedSubCategories.addAll(saveList.subList(1, saveList.size()));
                                } else {
                                    for (int i = 0; i < saveList.size(); i++) {
                                        SubCategory subCategory = saveList.get(i);
                                        // For example, [All(-1, unselected), A selected, B
                                        // unselected] adds only A.
                                        if (subCategory.getSubCategoryId() != -1 && subCategory.isSelected()) {
                                            selectedSubCategories.add(subCategory);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("DATA_TO_MOVE", (Serializable) selectedSubCategories);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tvClearAll:
                // Remembered so that leaving by back returns an empty result instead of a cancel.
                clearAll = true;
                if (categories != null && !categories.isEmpty()) {
                    for (Category category : categories) {
                        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                            // Every flag is cleared in place on the shared objects, then the
                            // adapter redraws the list.
                            for (SubCategory subCategory : category.getSubCategories()) {
                                subCategory.setSelected(false);
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
                tvClearAll.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // After Clear all with nothing gathered, back returns OK with the empty list, so the
        // caller receives the cleared choice. Otherwise back cancels as usual.
        if (clearAll && (selectedSubCategories == null || selectedSubCategories.isEmpty())) {
            Intent intent = new Intent();
            intent.putExtra("DATA_TO_MOVE", (Serializable) selectedSubCategories);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            super.onBackPressed();
    }
}
