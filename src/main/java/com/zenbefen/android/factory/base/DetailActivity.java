/*
 * Fills the screen with a FrameLayout and, on a fresh start, creates the page fragment by
 * reflection. It gives the fragment the "extra" bundle with sign set and adds it under the tag
 * "page". On recreation, the fragment the framework restores is found by that tag and kept, so no
 * second page is added.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Hosts every module page. Extras: "sign" (the module; the first one in the config when absent), "className"
 * and "extra" (the page's arguments). The page is "com.zenbefen.android.factory." + the module's ui +
 * className + "Fragment".
 */
public class DetailActivity extends Activity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.detail_container);
        setContentView(container);
        fragment = getFragmentManager().findFragmentByTag("page");
        if (fragment != null) {
            return;
        }

        String sign = getIntent().getStringExtra("sign");
        if (TextUtils.isEmpty(sign)) {
            sign = ConfigureUtils.getFirstSign();
        }
        String className = getIntent().getStringExtra("className");
        String ui = ConfigureUtils.getModuleData(sign).get("ui");
        try {
            // Example: ui "News" with no className loads
            // com.zenbefen.android.factory.NewsFragment; the class needs a public no-argument
            // constructor.
            fragment = (Fragment) Class.forName("com.zenbefen.android.factory." + ui
                    + (className == null ? "" : className) + "Fragment").newInstance();
        } catch (Exception e) {
            Toast.makeText(this, R.string.page_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Bundle args = getIntent().getBundleExtra("extra");
        if (args == null) {
            args = new Bundle();
        }
        // Overwrites any sign inside the extra bundle, so the page always sees the resolved
        // module.
        args.putString("sign", sign);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(R.id.detail_container, fragment, "page").commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }
}
