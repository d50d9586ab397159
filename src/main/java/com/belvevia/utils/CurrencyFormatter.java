package com.belvevia.utils;

import com.belvevia.model.Region;
import com.belvevia.v2.ui.base.App;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Formats a price in the currency of the user's region (from the region's ISO country code) in the
 * app's language, for example "£10.00" or "RWF 5,000". Without a known region the app locale's
 * currency is used.
 */
public final class CurrencyFormatter {

    private static final String TAG = CurrencyFormatter.class.getSimpleName();

    private CurrencyFormatter() {
    }

    public static String formatPrice(double price) {
        NumberFormat format = NumberFormat.getCurrencyInstance(LocaleUtils.getAppLocale());
        Currency currency = getRegionCurrency();
        if (currency != null) {
            format.setCurrency(currency);
            int digits = currency.getDefaultFractionDigits();
            if (digits >= 0) {
                format.setMinimumFractionDigits(digits);
                format.setMaximumFractionDigits(digits);
            }
        }
        return format.format(price);
    }

    /**
     * "GB" or "GBR" gives "GB"; anything else null.
     */
    private static String toIso2(String code) {
        if (code == null) {
            return null;
        }
        String upper = code.trim().toUpperCase(Locale.US);
        if (upper.length() == 2) {
            return upper;
        }
        for (String country : Locale.getISOCountries()) {
            if (new Locale("", country).getISO3Country().equals(upper)) {
                return country;
            }
        }
        return null;
    }

    private static Currency getRegionCurrency() {
        try {
            Region region = App.getInstance().getRegion();
            String country = region != null ? toIso2(region.getCountryCode()) : null;
            if (country != null) {
                return Currency.getInstance(new Locale("", country));
            }
        } catch (IllegalArgumentException e) {
            AppLogger.logWarning(TAG, "No currency for the region: " + e.getMessage());
        }
        return null;
    }
}
