/*
 * Runs the shop flow for kit orders: it gets the patient from a "PATIENT" JSON extra or from the
 * patient API, shows the kit categories, and answers each fragment callback by starting the next
 * fragment. onOrderAllClick posts the public orderProducts list as a new order. The reply fills
 * total, orderId and kitOrderDetails, which the order-details fragment reads back through the
 * getters. Address callbacks set selectedAddress. onPayClicked first PUTs a stored address id onto
 * the order when there is one, then posts the card transaction for orderResponse's id, so an order
 * must have been created before paying. Each Volley request here is queued only when the device
 * reports a network connection.
 */
package com.belvevia.activity.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.activity.ShopProfileActivity;
import com.belvevia.activity.payments.PaymentMethodActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.Urls;
import com.belvevia.fragment.AddActivityFragment;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.shop.AddressConfirmationFragment;
import com.belvevia.fragment.shop.AddressSearchFragment;
import com.belvevia.fragment.shop.CategoryDetailFragment;
import com.belvevia.fragment.shop.KitCategoryListFragment;
import com.belvevia.fragment.shop.OrderConfirmationFragment;
import com.belvevia.fragment.shop.SavedAddressListFragment;
import com.belvevia.fragment.shop.ShopMoreDetailFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.kit.Address;
import com.belvevia.model.kit.Category;
import com.belvevia.model.kit.LineItem;
import com.belvevia.model.kit.Order;
import com.belvevia.model.kit.OrderProducts;
import com.belvevia.model.kit.OrderResponse;
import com.belvevia.model.kit.Product;
import com.belvevia.model.kit.ProductList;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.GsonFactory;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class ShopCategoriesActivity extends PaymentMethodActivity implements AddActivityFragment.KitProductListFragment.KitProductListener, OrderDetailsFragment.OnAddressClickListener,
		AddressSearchFragment.AddressSelectionListener, AddressConfirmationFragment.AddressConfirmListener, AddressConfirmationFragment.AddressProvider, SavedAddressListFragment.SavedAddressListener, KitCategoryListFragment.KitSelectionListener, OrderConfirmationFragment.OrderConfirmationListener {
	/**
	 * Set by ShopCategoriesActivity_MembersInjector during the inject call in onCreate. It is
	 * package-private so that injector can assign it, and onDoneClicked uses it to build the home
	 * intent.
	 */
	IntentFactory util;
	public static final String TAG = ShopCategoriesActivity.class.getSimpleName();

	/**
	 * Created only in onPayClicked; the updateOrder and submitTransaction paths call hide on it,
	 * so they depend on onPayClicked having run first.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Order total taken from the server reply in handleOrderResponse and passed to
	 * OrderConfirmationFragment after payment.
	 */
	protected String total;

	/**
	 * Last order reply; submitTransaction reads its id, so this stays null until an order has been
	 * created.
	 */
	protected OrderResponse orderResponse;
	/**
	 * One OrderDetail per line item of the last order reply, in reply order.
	 */
	protected List<OrderDetail> kitOrderDetails;
	protected Address selectedAddress;

	/**
	 * Only the id of each entry reaches the request body, via buildOrder; the list is replaced
	 * with an empty one after a successful transaction.
	 */
	public List<OrderProducts> orderProducts = new ArrayList<OrderProducts>();
	/**
	 * Order id from the reply, appended to the order URL by updateOrder.
	 */
	private int orderId;
	boolean hasPendingOrder = false;


	/**
	 * Starts the activity with no extras, so onCreate takes the loadPatient branch.
	 */
	public static void start(final Activity activity) {
		activity.startActivity(new Intent(activity, ShopCategoriesActivity.class));
	}

	Bundle extras;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before anything that uses util.
		App.getComponent().inject(this);

		extras = getIntent().getExtras();

		// A patient passed as a Gson-serialised JSON string under "PATIENT" is used directly, with
		// no network call.
		if (extras != null && extras.getString("PATIENT") != null) {
			String patientJson=extras.getString("PATIENT");
			patient = new Gson().fromJson(patientJson, Patient.class);

			// If onPatientLoaded rejects the patient, this activity finishes and opens
			// ShopProfileActivity with request code 2, which onActivityResult matches. Any
			// exception from that launch is caught and ignored.
			if (ShopProfileActivity.onPatientLoaded(patient)) {
				startFragment(new KitCategoryListFragment(), false, KitCategoryListFragment.TAG);
			} else {
				finish();
				try {
					startActivityForResult(new Intent(ShopCategoriesActivity.this, ShopProfileActivity.class), 2);
				}catch (Exception e){

				}
			}
		}else{
			// With no patient extra, the patient is fetched only when online; offline, no fragment
			// is started here.
			if (App.getInstance().isNetworkConnected()) {
				loadPatient();
			}
		}
	}

	@Override
	public int getColorTheme() {
		return R.color.pink_top_bar;
	}

	@Override
	public void onKitSelected(Category kitCategory) {
		// Ids 1 and 2 each log their own analytics event; any other id logs nothing but still
		// opens the product list with that category's products and name.
		if(kitCategory.getId()==1){
			Analytics.track(AnalyticsEvent.HEALTH_KITS_OPENED);

		}else
		if(kitCategory.getId()==2){
			Analytics.track(AnalyticsEvent.MEASURING_DEVICES_OPENED);
		}
		startFragment(AddActivityFragment.KitProductListFragment.newInstance(kitCategory
				.getProducts(), kitCategory.getName()), AddActivityFragment.KitProductListFragment.logTag);
	}

	@Override
	public void onProductClick(Product product) {
		// no-op
	}

	@Override
	public void onRetryRequested() {
		Analytics.track(AnalyticsEvent.TESTS_KITS_GUIDE_OPEN);
		startFragment(CategoryDetailFragment.newInstance(), CategoryDetailFragment.TAG);
	}

	@Override
	public void onProductInfoClick(String moreinfo) {
		startFragment(ShopMoreDetailFragment.newInstance(moreinfo), ShopMoreDetailFragment.TAG);
	}

	@Override
	public void onOrderAllClick() {
		// The request body comes from buildOrder, wrapped by orderToJson; a successful reply goes
		// to handleOrderResponse, which opens the order details.
		final JSONObject object = orderToJson(buildOrder());
		final String url = CommonUtils.toRubyUrl("/api/v1/shop/orders");

		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {

				handleOrderResponse(response);


			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {

			}
		}) {
			// Sends the auth header plus platform and app-version headers. X-App-Version falls
			// back to "3.1.0" only when the package lookup throws NameNotFoundException.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
				params.put("Content-Type", "application/json");
				params.put("X-Platform", "android");
				params.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
				String versionName = String.valueOf("3.1.0");
				try {
					final PackageManager packageManager = App.getInstance().getPackageManager();
					versionName = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
				} catch (final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				params.put("X-App-Version", versionName);
				return params;
			}

		};

		if (App.getInstance().isNetworkConnected()) {
			// A timeout from CommonUtils, zero retries and a backoff multiplier of 1, so the POST
			// is sent once; offline, nothing is sent.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1));
			App.getInstance().getRequestQueue().add(jsonObjectRequest);
		}
	}


	/**
	 * Copies only the id of each OrderProducts into a new ProductList entry, keeping list order;
	 * an empty orderProducts gives an order with an empty product list.
	 */
	private Order buildOrder() {
		orderProducts.toString();
		List<ProductList> productList;
		Order order = new Order();
		productList = new ArrayList<ProductList>();
		for (OrderProducts c : orderProducts) {
			ProductList addProducts = new ProductList();
			addProducts.setId(c.getId());
			productList.add(addProducts);
		}
		order.setProducts(productList);
		return order;
	}

	private void handleOrderResponse(JSONObject response) {
		orderResponse = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
				.fromJson(response.toString(), OrderResponse.class);
		kitOrderDetails = new LinkedList<OrderDetail>();
		total = orderResponse.getTotal();
		orderId = orderResponse.getId();

		for(LineItem item: orderResponse.getLineItems()) {
			OrderDetail detial = new OrderDetail(item.getName(), item.getPrice());
			kitOrderDetails.add(detial);
		}

		startFragment(new OrderDetailsFragment(), OrderDetailsFragment.TAG);

	}

	/**
	 * Builds the text '{' + key + ':' + value + '}' by hand for each map entry, with a comma only
	 * between entries. With the single "order" entry this gives {order:<Gson text of the order>},
	 * and the key is not quoted. org.json accepts unquoted keys, so the result has an "order" key
	 * holding the order as a nested object. Returns null if parsing throws JSONException.
	 */
	private JSONObject orderToJson(final Order order) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("order", GsonFactory.getGson().toJsonTree(order).toString());

		final StringBuffer sb = new StringBuffer().append('{');
		boolean isFirst = true;
		final Iterator<String> i = params.keySet().iterator();
		String key;
		String value;
		while (i.hasNext()) {
			if (!isFirst) {
				sb.append(',');
			} else {
				isFirst = false;
			}
			key = i.next();
			value = params.get(key).toString();
			sb.append(key + ':' + value);

		}
		sb.append('}');

		JSONObject json = null;
		try {
			json = new JSONObject(sb.toString());
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void onAddressClicked() {

		// A stored patient address in preferences goes straight to the saved-address list;
		// otherwise the addresses are fetched from the server first.
		if (!TextUtils.isEmpty(PreferencesManager.getInstance().getPatientAddress()))
			startFragment(new SavedAddressListFragment(), SavedAddressListFragment.TAG);
		else
			loadAddresses();

	}

	private void loadAddresses() {
		// The patient path segment is the account's WSSE id.
		final String url = String.format(CommonUtils.toRubyUrl("/api/v1/patients/%s/addresses"), AccountHelper.getWsseId(App.getInstance()));
		final JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {

				// The parsed list is used only for its size: non-empty opens the saved-address
				// list, and empty opens address search.
				List<Address> addresses = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
						.fromJson(response.toString(), new TypeToken<List<Address>>() {
						}.getType());
				if (addresses.size() > 0) {
					startFragment(new SavedAddressListFragment(), SavedAddressListFragment.TAG);

				} else
					openAddAddress();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
				params.put("Content-Type", "application/json");
				params.put("Accept", "application/json");
				params.put("X-Platform", "android");
				String versionName = String.valueOf("3.1.0");
				try {
					final PackageManager packageManager = App.getInstance().getPackageManager();
					versionName = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
				} catch (final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				params.put("X-App-Version", versionName);
				return params;
			}

		};

		if (App.getInstance().isNetworkConnected()) {
			// An 18000 ms timeout with no retries.
			request.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 1.0f));
			App.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * Stores the chosen address so getAddressSelected returns it to the order-details fragment.
	 */
	@Override
	public void onPatieAddressSelectedForList(Address address) {
		selectedAddress = address;

		startFragment(new OrderDetailsFragment(), OrderDetailsFragment.TAG);

	}

	/**
	 * The argument is not read; the details screen uses the selectedAddress set earlier by
	 * onAdressItemClicked.
	 */
	@Override
	public void onConfirmAdressClicked(Address address) {
		startFragment(new OrderDetailsFragment(), OrderDetailsFragment.TAG);
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	/**
	 * Null until handleOrderResponse has run; this holds for getOrderDetails as well.
	 */
	@Override
	public String getTotalPrice() {
		return total;
	}

	@Override
	public Patient getPatient() {
		return patient;
	}

	@Override
	public List<OrderDetail> getOrderDetails() {
		return kitOrderDetails;
	}

	@Override
	public Address getAddressSelected() {
		return selectedAddress;
	}

	@Override
	public Boolean canCancel() {
		return false;
	}

	/**
	 * Records purchase analytics and shows the loading dialog. A non-zero stored address id routes
	 * through updateOrder, which calls submitTransaction only after its PUT succeeds; an id of 0
	 * goes straight to submitTransaction.
	 */
	@Override
	public void onPayClicked() {
		Analytics.setPeopleProperty(AnalyticsEvent.PROP_TESTS_KITS_EVER_PURCHASED, AnalyticsEvent.PROP_YES.getValue());
		Analytics.increment(AnalyticsEvent.PROP_NUMBER_TESTS_KITS_PURCHASED);
		Analytics.setPeopleProperty(AnalyticsEvent.PROP_TESTS_KITS_PURCHASED_DATE, ViewUtils.getUtcTimestamp());
		progressDialog = ViewUtils.createLoadingDialog(this);
		progressDialog.show();
		setProgressBarVisible(true);

		if (PreferencesManager.getInstance().getPatientAddressId() != 0) {
			updateOrder();

		} else {
			submitTransaction();
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void onCancelClicked() {
		// no-op

	}

	/**
	 * PUTs to the order URL with "/<orderId>" appended. On success the progress bar stays on and
	 * the payment follows. On an error or when offline, both indicators are hidden and no payment
	 * is tried.
	 */
	private void updateOrder() {
		final String url = CommonUtils.toRubyUrl("/api/v1/shop/orders").concat("/" + orderId);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, buildOrderUpdateJson(), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				setProgressBarVisible(true);
				submitTransaction();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				setProgressBarVisible(false);
				progressDialog.hide();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
				params.put("Content-Type", "application/json");
				params.put("X-Platform", "android");
				params.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
				String versionName = String.valueOf("3.1.0");
				try {
					final PackageManager packageManager = App.getInstance().getPackageManager();
					versionName = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
				} catch (final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				params.put("X-App-Version", versionName);
				return params;
			}

		};
		if (App.getInstance().isNetworkConnected()) {
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1));
			App.getInstance().getRequestQueue().add(jsonObjectRequest);
		} else {
			setProgressBarVisible(false);
			progressDialog.hide();
		}
	}

	/**
	 * Produces {"order":{"address_id":"<id>"}}, with the id sent as a string; for example, a
	 * stored id of 42 gives "42".
	 */
	public JSONObject buildOrderUpdateJson() {
		JSONObject order = new JSONObject();
		JSONObject addressId = new JSONObject();

		try {
			addressId.put("address_id", String.valueOf(PreferencesManager.getInstance().getPatientAddressId()));
			order.put("order", addressId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return order;
	}

	/**
	 * Charges the card from getPaymentCard(), so a card must already be chosen. The URL uses
	 * orderResponse's id, which matches orderId because both come from the same reply.
	 */
	private void submitTransaction() {
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("credit_card_id", getPaymentCard().getId());
		final String url = Urls.getRuby(String.format("/api/v1/shop/orders/%s/transaction", orderResponse.getId()));
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {


				Analytics.track(AnalyticsEvent.TESTS_KITS_PURCHASED);
				Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_TESTS_KITS_PURCHASED, ViewUtils.getUtcTimestamp());

				// Clearing the products means the next order starts empty.
				orderProducts = new ArrayList<OrderProducts>();
				setProgressBarVisible(false);
				progressDialog.hide();
				final OrderConfirmationFragment paymentsConfirmation;
				// The confirmation screen shows the total kept from the order reply.
				paymentsConfirmation = OrderConfirmationFragment.newInstance(total);
				startFragment(paymentsConfirmation, false, OrderConfirmationFragment.TAG);


			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// A failed payment is tracked and the indicators are hidden; the order and product
				// list stay as they were.
				Analytics.track(AnalyticsEvent.PAYMENT_FAIL);
				setProgressBarVisible(false);
				progressDialog.hide();

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
				params.put("Content-Type", "application/json");
				params.put("X-Platform", "android");
				params.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
				String versionName = String.valueOf("3.1.0");
				try {
					final PackageManager packageManager = App.getInstance().getPackageManager();
					versionName = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
				} catch (final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				params.put("X-App-Version", versionName);
				return params;
			}

		};
		if (App.getInstance().isNetworkConnected()) {
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1));
			App.getInstance().getRequestQueue().add(jsonObjectRequest);
		} else {
			setProgressBarVisible(false);
			progressDialog.hide();
		}
	}

	/**
	 * Stores the tapped address before AddressConfirmationFragment starts; that fragment reads it
	 * back through getAddressSelected.
	 */
	@Override
	public void onAdressItemClicked(Address address) {
		this.selectedAddress = address;
		startFragment(AddressConfirmationFragment.newInstance(), false, AddressConfirmationFragment.TAG);

	}

	@Override
	public void onAddClick() {
		openAddAddress();
	}

	private void openAddAddress() {
		startFragment(AddressSearchFragment.newInstance(), AddressSearchFragment.TAG);
	}

	/**
	 * Uses the same branching as the extra-based path in onCreate. A null patient on success
	 * changes nothing, and the error callback does nothing.
	 */
	private void loadPatient() {
		new PatientApiClient(new PatientCallback() {
			@Override
			public void onError(final String errorMessage) {
			}

			@Override
			public void onSuccess(final Patient patient) {
				if (patient != null) {
					ShopCategoriesActivity.this.patient = patient;
					if (ShopProfileActivity.onPatientLoaded(patient)) {
						startFragment(new KitCategoryListFragment(), false, KitCategoryListFragment.TAG);
					} else {
						finish();
						try {
							Intent intent = new Intent(ShopCategoriesActivity.this, ShopProfileActivity.class);
							startActivityForResult(intent, 2);
						} catch (Exception e) {

						}
					}
				}
			}
		}).fetch();
	}

	@Override
	public void onDoneClicked() {
		// Relies on util having been injected in onCreate; CLEAR_TASK is added to whatever intent
		// createHomeIntent returns.
		final Intent intent = util.createHomeIntent(this);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK, from the ShopProfileActivity launch, shows the
		// category list; every other result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2: {
					startFragment(new KitCategoryListFragment(), false, KitCategoryListFragment.TAG);
					break;
				}
			}
		}
	}

}
