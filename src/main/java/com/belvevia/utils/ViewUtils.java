/*
 * Stateless static helpers shared by screens for view state, user feedback, connectivity,
 * density-based icon choice and a few number and text conversions. None keeps state between calls,
 * so they can be called in any order.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belvevia.model.BaseModel;
import com.belvevia.model.Icon;
import com.belvevia.view.CustomEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import rw.babyl.R;

public final class ViewUtils {

    private static final String TAG = ViewUtils.class.getSimpleName();

    // Private constructor to prevent instantiation
    private ViewUtils() {
    }

    public static float getFloatValue(CustomEditText editText) {
        // Takes the raw text from the wrapped EditText and leaves parsing to BaseModel.getFloat.
        String value = editText.getEditText().getText().toString();
        return BaseModel.getFloat(value);
    }

    public static void showToast(final Context ctx, final String message) {
        // A null context or message silently shows nothing.
        if (ctx != null && message != null) {
            Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }
    }

    public static void hideKeyboard(final Activity activity, EditText view) {
        if (activity != null && view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // A view that is not attached to a window has no token, and then nothing is hidden.
            if (inputManager != null && view.getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Checks the phone is currently connected to a network
     *
     * @param context Activity context
     * @return true if the network is available, false otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    public static String replaceSuperscripts(String text) {
        // Replaces the literal letters u2074 to u2079, not the Unicode superscript characters,
        // with HTML sup tags that start with a space. For example, "10u2076" becomes "10<sup>
        // 6</sup>". Digits 0 to 3 are left alone.
        text = text.replaceAll("u2074", "<sup> 4</sup>");
        text = text.replaceAll("u2075", "<sup> 5</sup>");
        text = text.replaceAll("u2076", "<sup> 6</sup>");
        text = text.replaceAll("u2077", "<sup> 7</sup>");
        text = text.replaceAll("u2078", "<sup> 8</sup>");
        text = text.replaceAll("u2079", "<sup> 9</sup>");
        return text;
    }


    public static void setRadioGroupEnabled(RadioGroup group, boolean enabled) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }


    public static float wholeThousands(float number) {
        // Rounds down toward negative infinity: 12345 gives 12 and -1500 gives -2.
        return (float) Math.floor(number / 1000);
    }


    public static float remainderThousands(float number) {
        // Pairs with wholeThousands so that whole × 1000 + remainder equals the input: 12345 gives
        // 345, and -1500 gives 500.
        return number - ((float) Math.floor(number / 1000)) * 1000;

    }

    public static int combineThousands(int whole, int remainder) {
        // Multiplies as a long and then casts to int, so results beyond the int range wrap. For
        // example, 12 and 345 give 12345.
        return (int) (whole * 1000L + remainder);

    }

    public static String selectIconUrl(List<Icon> icons, Context context) {
        Map<String, String> imageForScreenSize = new HashMap<>();
        String url = null;
        for (Icon img : icons) {
            if (img.getType() != null && img.getSrc() != null) {
                // Entries without a type or source are skipped, and a later icon with the same
                // type replaces an earlier one.
                imageForScreenSize.put(img.getType(), img.getSrc());
            }
        }
        if (!imageForScreenSize.isEmpty()) {

            int density = context.getResources().getDisplayMetrics().densityDpi;
            // Only the exact xhdpi, xxhdpi and xxxhdpi densities get their own icon. Every other
            // density, including in-between values, asks for hdpi.
            switch (density) {
                case DisplayMetrics.DENSITY_XHIGH:
                    url = imageForScreenSize.get("xhdpi");
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    url = imageForScreenSize.get("xxhdpi");
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    url = imageForScreenSize.get("xxxhdpi");
                    break;
                default:
                    url = imageForScreenSize.get("hdpi");
                    break;
            }
            // Falls back to xhdpi, then hdpi. If neither exists, or the list is empty or has no
            // usable entries, the result is null.
            if (url == null) {
                url = imageForScreenSize.get("xhdpi");
                if (url == null) {
                    url = imageForScreenSize.get("hdpi");
                }
            }
        }
        return url;
    }

    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage(context.getString(R.string.general_loading));
        progressDialog.setIndeterminate(true);
        // The user cannot cancel it, so the caller must dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static String getUtcTimestamp() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Formats the current instant in UTC with a US locale, so the digits and the zone name "
        // UTC" are the same on every device.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    public static void setViewGroupEnabled(ViewGroup group, boolean enabled) {
        int count = group.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View v = group.getChildAt(i);
            // A child group with id topBar is not descended into. Since it is none of the control
            // types below, it also keeps its state.
            if (v instanceof ViewGroup && v.getId() != R.id.topBar) {
                // loop recursively
                setViewGroupEnabled((ViewGroup) v, enabled);
            } else if (v != null) {
                // Only EditText, ImageButton and Button change, including Button subclasses such
                // as CheckBox and RadioButton; other views keep their state.
                if (v instanceof EditText || v instanceof ImageButton || v instanceof Button)
                    v.setEnabled(enabled);
            }
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Values are in pixels. Views whose layout params carry no margins are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
        }
    }

}
