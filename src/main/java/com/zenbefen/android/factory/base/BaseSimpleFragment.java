/*
 * Assembles each page in onCreateView. It reads the arguments, loads the module's config maps,
 * stacks the action bar, a centred spinner and a hidden failure text in one RelativeLayout, then
 * inserts the subclass's content. Subclasses move between the loading, content and failure states
 * with the three show methods. onStart rebuilds the content when a page comes back with its
 * failure text still showing.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The frame of a module page: the action bar on top, the content of getContentView below it (or under it), and
 * the progress and loading-failure views. Arguments: "sign" (the module), optional "index" (a tab to open) and
 * "mxu_param" (extra list parameters).
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected String mxu_param;
    protected int index;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    protected RelativeLayout rootLayout;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /**
     * The view getContentView returned, kept so onStart can remove it before building a new one.
     */
    private View content;

    protected abstract View getContentView(LayoutInflater inflater);

    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        // module_data is read without a null check, so sign must name a module for which
        // ConfigureUtils.getModuleData gives a map.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    /**
     * Returning false drops the BELOW rule, so the content fills the root from the top and, being
     * at index 0, lies under the bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void dynamicChangeTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        mLayoutInflater = inflater;
        // A missing argument bundle is replaced by an empty one, so sign and mxu_param simply read
        // as null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        sign = args.getString("sign");
        mxu_param = args.getString("mxu_param");
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        getModuleData();

        rootLayout = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext);
        actionBar.setId(R.id.actionbar);
        rootLayout.addView(actionBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ProgressBar progress = new ProgressBar(mContext);
        // The spinner starts visible and the failure text hidden, so a new page is in the loading
        // state until a subclass shows otherwise.
        mRequestLayout = progress;
        rootLayout.addView(progress, centered());
        TextView failure = new TextView(mContext);
        failure.setText(R.string.loading_failure);
        failure.setGravity(Gravity.CENTER);
        failure.setVisibility(View.GONE);
        mLoadingFailureLayout = failure;
        rootLayout.addView(failure, centered());

        // Content comes first so initActionBar and dynamicChangeTab can reach views made by
        // getContentView.
        addContent();
        initActionBar();
        // String.valueOf lets an int extra and a string extra both parse, with 0 passed to
        // ConvertUtils.toInt as the fallback. Without the key, index stays 0 and dynamicChangeTab
        // is not called.
        if (args.containsKey("index")) {
            index = ConvertUtils.toInt(String.valueOf(args.get("index")), 0);
            dynamicChangeTab();
        }
        return rootLayout;
    }

    private void addContent() {
        content = getContentView(mLayoutInflater);
        // Null content, or a view already inside a parent, is not added here. Index 0 puts the
        // content behind the bar, spinner and failure text, which were added earlier.
        if (content != null && content.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isBelowActionBar()) {
                params.addRule(RelativeLayout.BELOW, R.id.actionbar);
            }
            rootLayout.addView(content, 0, params);
        }
    }

    private RelativeLayout.LayoutParams centered() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /** A page started again after its load failed builds its content anew. */
    @Override
    public void onStart() {
        super.onStart();
        // The null check covers onStart arriving before any view was created.
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (content != null) {
                rootLayout.removeView(content);
            }
            // Returns to the loading state before getContentView runs again.
            showProgressView(false, null);
            addContent();
        }
    }

    protected void initBaseViews(View view) {
        mContentView = view;
    }

    /**
     * Each of the three state methods sets the shared spinner and failure views to fixed states
     * and passes the given view to Util.setVisibility with the matching visibility.
     */
    protected void showProgressView(boolean animation, View view) {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        Util.setVisibility(view, View.GONE);
    }

    protected void showContentView(boolean animation, View view) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        Util.setVisibility(view, View.VISIBLE);
    }

    protected void showLoadingFailureContainer(boolean animation, View view) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        Util.setVisibility(view, View.GONE);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public View findViewById(int id) {
        // Searches the whole root, so views in both the bar and the content are found.
        return rootLayout == null ? null : rootLayout.findViewById(id);
    }

    public void goBack() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void onEventMainThread(EventBean event) {
    }
}
