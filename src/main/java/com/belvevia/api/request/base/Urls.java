/*
 * Holds relative endpoint paths and joins them to server base URLs set at run time. Paths are
 * grouped by server. The first block goes through get() to the PHP base, the second through
 * getRuby() to the Ruby base, and the Google Maps web service URLs are already absolute. Each base
 * must be set through its setter before the matching getter runs. Templates with %s or %d are
 * filled by String.format after joining, as the request classes do with
 * getRuby(Urls.ACCOUNTS_AUTHENTICATE).
 */
package com.belvevia.api.request.base;

public class Urls {

    // PHP Server

    public static final String HIDE_QUESTION = "/mobile/question/hide/%s";
    /**
     * Each %s here takes exactly one argument. For example, DELETE_QUESTION with id 42 becomes the
     * PHP base followed by /mobile/question/cancel/42.
     */
    public static final String DELETE_QUESTION = "/mobile/question/cancel/%s";
    public static final String QUESTION_MARK_AS_READ = "/mobile/question/was-read/%s";
    /**
     * Ends in a slash with no placeholder, as do CHART_GET, NUTRIENT_LIST, NUTRIENT_RECENT and
     * ACTIVITY_LIST, so any last segment is appended as text rather than formatted in.
     */
    public static final String MODULE_STATUS = "/mobile/module/";
    public static final String QUESTION_LIST_GET = "/mobile/patient/question/list";
    public static final String QUESTION_GET = "/mobile/question/view/%s";
    public static final String QUESTION_NEW_POST = "/mobile/patient/question/add";
    public static final String QUESTION_EDIT_POST = "/mobile/question/update/%s";
    public static final String SCANNED_FOOD_GET = "/mobile/patient/food/scan-barcode";
    public static final String SEARCH_FOOD_BY_NAME_POST = "/mobile/patient/nutrients/search-nutratech";
    public static final String PATIENT_DATE_POST = "/mobile/patient/monitorme/data";
    public static final String VALIDIC_SUBSCRIBE_POST = "/mobile/patient/validic/subscribe";
    public static final String VALIDIC_SUBSCRIBE_URL_GET = "/mobile/patient/validic/subscribe-url";
    public static final String RATE_ANSWER = "/mobile/question/rate/%s";
    public static final String DOWNLOAD_FILE_GET = "/mobile/question/file/download/%s";
    /**
     * Already carries a query string, so a further parameter has to be added with "&", not "?".
     */
    public static final String STRESS_QUIZ_GET = "/mobile/patient/monitorme/measure/questions?measure[]=stress";
    public static final String MONITOR_ME_PARAMS_GET = "/mobile/patient/monitorme/features";
    public static final String MONITOR_ME_PARAMS_POST = "/mobile/patient/monitorme/measures/new";
    public static final String MONITOR_ME_REPORT_GET = "/mobile/patient/monitorme/reports";
    public static final String CHART_GET = "/mobile/patient/measure/screen/";
    public static final String NUTRIENT_LIST = "/mobile/patient/nutrients/";
    public static final String NUTRIENT_RECENT = "/mobile/patient/nutrients/consumed/";
    public static final String ACTIVITY_LIST = "/mobile/patient/activity/";
    public static final String ACTIVITY_EDIT = "/mobile/patient/activity/edit/%s";
    public static final String MONITOR_CATEGORY_LIST_GET =
            "/mobile/patient/monitorme/measure/categories";
    public static final String MONITOR_ME_PARAMS_LIGHT_GET =
            "/mobile/patient/monitorme/features-light";

    // RUBY Server

    public static final String REDEMPTION_POST = "/api/v1/redemptions";
    /**
     * From here to SESSION the paths are relative to the Ruby base and are joined through
     * getRuby().
     */
    public static final String REDEMPTION_POST_V2 = "/api/v2/redemptions";
    public static final String PROMO_CODE = "/api/v1/promo_code";
    public static final String PLANS_GET = "/api/v1/patients/%s/plans";
    public static final String GET_INSURERS = "/api/v1/insurance_companies";
    public static final String PRESCRIPTION = "/api/v1/prescriptions";
    public static final String APPOINTMENTS = "/api/v1/appointments";
    /**
     * Format with the prescription id, then append the postcode after the trailing "postcode=".
     * For example, id 7 gives
     * .../prescriptions/7/deliveries/available_pharmacy_suppliers?postcode= followed by the
     * postcode.
     */
    public static final String DELIVERY_METHODS = "/api/v1/prescriptions/%s/deliveries/available_pharmacy_suppliers?postcode=";
    public static final String DELIVERY = "/api/v1/prescriptions/%s/deliveries/request_delivery";
    public static final String APPOINTMNET_CANCEL_REASONS = "/api/v1/cancel_reasons";
    public static final String APPOINTMENTS_CANCEL = "/api/v1/appointments/%s/cancel";
    /**
     * Uses %d, so String.format needs an integer argument; a String id throws
     * IllegalFormatConversionException.
     */
    public static final String PATCH = "/api/v1/appointments/%d";
    public static final String PASSWORD_CONFIRM = "/api/v1/sessions";
    public static final String PASSWORDS = "/api/v1/passwords";
    public static final String REGIONS = "/api/v1/regions";
    public static final String PRACTICES = "/api/v1/regions/%s/practices";
    public static final String SPECIALISTS = "/api/v1/specialists";
    public static final String PATIENTS = "/api/v1/patients";
    public static final String CATEGORIES = "/api/v1/shop/categories";
    public static final String ACCOUNTS = "/api/v1/accounts";
    public static final String RATE_APPOINTMENT = "/api/v1/appointments/%s/reviews";
    public static final String DOCTOR_BIO = "/api/v1/consultants";
    public static final String VIDEO_SESSIONS = "/api/v1/video_sessions";
    public static final String FACEBOOK_REGISTRATION = "/api/v1/registrations/facebook";
    public static final String GET_NOTIFICATIONS = "/api/v2/notifications#index";
    public static final String PATCH_NOTIFICATIONS = "/api/v1/notifications/";
    public static final String ADDRESS = "/api/v1/patients/%s/addresses";
    public static final String ACCOUNTS_AUTHENTICATE = "/api/v1/accounts/%s/authenticate";
    /**
     * Takes two arguments in order: the region id, then the practice id.
     */
    public static final String JOIN_PRACTICE = "/api/v1/regions/%s/practices/%s/join";
    public static final String ORDERS = "/api/v1/shop/orders";
    public static final String ORDERS_PAY = "/api/v1/shop/orders/%s/transaction";
    public static final String APP_LOG = "/api/v1/mobile_app_logs";
    public static final String GET_USER_ADDRESS = "/api/v1/patients/%s/addresses";
    public static final String NEW_APPOINTMENT = "/api/v2/patients/%s/appointments/new";
    public static final String CLEAR_NOTIFICATIONS = "/api/v1/notifications/clear/";
    public static final String MODAL_VIEWED = "/api/v1/patients/%s/modal_viewed";
    public static final String GET_AVATAR = "/api/v1/accounts/%s/avatar_image";
    public static final String ADD_CREDIT_CARD_POST = "/api/v1/credit_cards";
    public static final String CREDIT_CARD_LIST_GET = "/api/v1/credit_cards";
    public static final String CREDIT_CARD_LIST_DELETE = "/api/v1/credit_cards/%s";
    public static final String BUY_APPOINTMENT_POST = "/api/v1/appointments/%s/transaction";
    public static final String GET_CONSUMER_NETWORKS_LIST = "/api/v2/patients/%s/consumer_networks";
    public static final String GET_ADDRESS_BY_POSTCODE = "/api/v2/addresses_for_postcodes";
    public static final String REMINDER = "/api/v1/patients/%s/reminder";
    public static final String TRANSACTIONS_GET = "/api/v1/transactions";
    public static final String DOWNGRADE_REASONS = "/api/v1/downgrade_reasons";
    public static final String SUBSCRIBE_POST = "/api/v1/subscription";
    public static final String SUBSCRIPTION_GET_CANCEL_TEXT = "/api/v1/subscription/cancel_text";
    public static final String SUBSCRIPTION_CANCEL =
            "/api/v1/subscription/cancel_pending_unless_active_promotion";
    public static final String SUBSCRIPTION_DELETE = "/api/v1/subscription";
    public static final String SESSION = "/api/v1/sessions";

    /**
     * Needs four arguments in order: the two location coordinates, the place type and the API key.
     * Joining these absolute URLs to a server base would give a broken address.
     */
    public static final String RADAR_SEARCH_API =
            "https://maps.googleapis.com/maps/api/place/radarsearch/json?location=%s,%s&radius=10000&rankBy=distance&type=%s&key=%s";
    /**
     * Has no placeholder; the address text is appended after "address=".
     */
    public static final String GEOCODE_API = "https://maps.googleapis.com/maps/api/geocode/json?address=";
    public static final String GET_ADDRESS_API = "https://maps.googleapis.com/maps/api/place/details/json?placeid=%s&key=%s";

    //server
    private static String phpServerUrl;
    /**
     * The bases are static and shared by every caller. Each stays null until its setter runs, and
     * a later setter call replaces it for all lookups after that.
     */
    private static String checkServerUrl;
    private static String rubyServerUrl;

    public static void setPhpServerUrl(String url) {
        phpServerUrl = url;
    }

    public static void setCheckServerUrl(String url) {
        checkServerUrl = url;
    }

    public static void setRubyServerUrl(String url) {
        rubyServerUrl = url;
    }

    /**
     * concat adds no separator, and every path here starts with a slash, so a base ending in one
     * yields a double slash. Throws NullPointerException if setPhpServerUrl has not run yet.
     */
    public static String get(String relativePath) {
        return phpServerUrl.concat(relativePath);
    }

    public static String getCheck(String relativePath) {
        return checkServerUrl.concat(relativePath);
    }

    /**
     * Same joining rule, against the Ruby base. Callers format the joined string, so a % inside
     * the base would also be read as a format specifier.
     */
    public static String getRuby(String relath) {
        return rubyServerUrl.concat(relath);
    }
}
