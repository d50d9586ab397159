/*
 * Shows a block of HTML detail text for a shop item in a transparent WebView, with JavaScript
 * enabled and a BackbonePlug object exposed to page scripts as DeviceInterface. The text arrives
 * in the "detail" argument; if it contains "::", the part before it replaces the screen title and
 * the part after it becomes the body. The body is wrapped in a white-font HTML page and loaded
 * with no base URL.
 */
package com.belvevia.fragment.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvevia.fragment.BaseFragment;
import com.belvevia.utils.BackbonePlug;

import rw.babyl.R;

public class ShopMoreDetailFragment extends BaseFragment {

    public static final String TAG = ShopMoreDetailFragment.class.getSimpleName();

    //
    // UI
    //

    private WebView webView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ShopMoreDetailFragment newInstance(final String detail) {
        ShopMoreDetailFragment fragment = new ShopMoreDetailFragment();
        Bundle args = new Bundle();
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    //                                      _     _
    //     _____   _____ _ __ _ __(_) __| | ___
    //    / _ \ \ / / _ \ '__| '__| |/ _` |/ _ \
    //   | (_) \ V /  __/ |  | |  | | (_| |  __/
    //    \___/ \_/ \___|_|  |_|  |_|\__,_|\___|
    //

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_more_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Default title, kept only when the detail text has no "::" separator.
        setTitle(getString(R.string.medical_tests_kits_health_check_kits_title));
        //----------------- Setup our WebView with HTML --------------

        webView = (WebView) view.findViewById(R.id.webVwDetail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the object's JavaScript-exposed methods through the global name
        // DeviceInterface; it is built with the application context.
        webView.addJavascriptInterface(new BackbonePlug(getActivity().getApplicationContext()),
                "DeviceInterface");
        // Transparent so the screen behind shows through under the white text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (getArguments() != null) {
            String res = getArguments().getString("detail");
            //--- Set Title of Parent view according to the content -----
            String[] resComp = res.split("::");
            // Example: "Kits::<p>Info</p>" splits into ["Kits", "<p>Info</p>"], so the title
            // becomes "Kits" and the body "<p>Info</p>"; any text after a second "::" is dropped.
            if (resComp.length > 1) {
                setTitle(resComp[0]);
                res = resComp[1];
            }
            String detail = "<html><body><font color=\"#ffffff\">" + res + "</font></body></html>";
            // Loaded as UTF-8 text/html with null base and history URLs.
            webView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
        }
    }

    //                    _     _
    //     ___ ___  _ __ | |__ (_) __ _
    //    / __/ _ \| '_ \| '_ \| |/ _` |
    //   | (_| (_) | | | | |_) | | (_| |
    //    \___\___/|_| |_|_.__/|_|\__, |
    //                            |___/
    //

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getTopBarColor() {
        return R.color.pink_top_bar;
    }

}
