/*
 * Gives every subclass activity the shared content layout with a custom action bar header.
 * onCreate installs the header and then caches the title text view, the two image views and the
 * parent container in protected fields. setActionBarTitle and setActionNext write into those
 * cached views, so they work only after this onCreate has run.
 */
package com.prileren.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileren.main.R;

public abstract class BaseActionBarActivity extends ActionBarActivity {

    protected RelativeLayout mParentContainer = null;
    protected TextView mActionBarTxv = null;
    protected ImageView mActionBarName;
    protected ImageView mActionNextImv;

    /**
     * Sets the common content layout, the custom action bar and looks up the
     * shared views. Subclasses rely on these views being initialized here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below depend on this layout and on the header from initActionBar, so this
        // order must hold.
        this.setContentView(R.layout.content);
        initActionBar();
        mActionBarTxv = (TextView) findViewById(R.id.header_action_title);
        mActionBarName = (ImageView) findViewById(R.id.vari_logo);
        mActionNextImv = (ImageView) findViewById(R.id.settings);
        mParentContainer = (RelativeLayout) findViewById(R.id.parent_container);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions replaces all display flags, so only the custom view is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_header_layout);
    }

    protected void setActionBarTitle(String iTitle) {
        mActionBarTxv.setText(iTitle);
    }

    /**
     * imageId is a drawable resource id applied to the settings icon.
     */
    protected void setActionNext(int imageId) {
        mActionNextImv.setImageResource(imageId);
    }
}
