/*
 * Shows the installed app's version on an about screen. onCreateView inflates the layout and binds
 * the version text view. onViewCreated then reads the package's version name, puts a localized
 * label in front of it, shows the action bar and applies the about-screen top bar style.
 * getTopBarColor gives the base class the colour resource for the top bar.
 */
package com.belvevia.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.TopBarStyle;

import rw.babyl.R;

/**
 * Screen that displays information about the app.
 */

public class AboutAppFragment extends TopBarFragment {

    public static final String TAG = AboutAppFragment.class.getSimpleName();

    @BindView(R.id.fragment_about_app_version_text)
    TextView appVersion;
    
    // -------------------------------------------
    // Creation
    // -------------------------------------------

    public static AboutAppFragment newInstance() {
        return new AboutAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appVersion = (TextView) view.findViewById(R.id.fragment_about_app_version_text);

        String versionName = getVersionName();

        // Label and version are joined by one space using the app's locale, so a label L and
        // version 2.3.1 give "L 2.3.1". When the version can't be read, the text is just the label
        // followed by a space.
        appVersion.setText(
                String.format(
                        LocaleUtils.getAppLocale(), "%s %s",
                        getString(R.string.settings_app_info_app_version),
                        versionName));

        getActivity().getActionBar().show();
        // The action bar is shown first so that the top bar style is applied to a visible bar.
        applyStyle(TopBarStyle.AboutApp);
    }

    /**
     * Fetches app's version name from the package info.
     * @return app's version name, or an empty string if it can't be read
     */
    private String getVersionName() {
        String versionName = "";
        
        try {
            // Flags of 0 request only the basic package info for the app's own package. If the
            // lookup throws NameNotFoundException, the exception is swallowed and the initial
            // value is returned.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        } 
        
        return versionName;
    }

    @Override
    public int getTopBarColor() {
        // Returns a colour resource id, not a resolved colour value; the base class turns it into
        // a colour.
        return R.color.blue_top_bar;
    }

}
