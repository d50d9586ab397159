/*
 * Shows accounts as a name and an avatar for picking one on the password screen. Tapping a photo
 * toggles that account's selection and reports it to the listener. The chosen row is kept as a
 * position in the static selectedPosition, and notifyDataSetChanged rebinds every row, so only
 * that position is drawn as selected. Avatars come from a Base64 string on the account when
 * present; otherwise they are fetched with Volley. A fetched image is applied only if the holder
 * still shows the same account when it arrives.
 */
package com.belvevia.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.belvevia.activity.PasswordConfirmActivity;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.utils.CommonUtils;
import com.belvevia.v2.ui.base.App;
import com.lanrenix.babylon.AvatarTransformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class PasswordScreenAccountSelectAdapter extends RecyclerView.Adapter {
    private List<Account> accounts;
    private OnAccountSelectListener listener;
    /**
     * Static, so it is shared by every instance of this adapter and outlives any one of them. -1
     * means no selection; other values are adapter positions read from the R.string.KEY tags.
     */
    public static int selectedPosition = -1;

    private static final String logTag = PasswordScreenAccountSelectAdapter.class.getSimpleName();

    public interface OnAccountSelectListener {
        public void onAccountSelected(Account account);
        public void onAccountDeselected();
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        // The second parameter is the adapter position despite its name. The cast holds because
        // onCreateViewHolder only creates PersonViewHolder instances.
        bindPersonViewHolder((PersonViewHolder) viewHolder, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is unused because there is only one row kind.
        return createPersonViewHolder(viewGroup, viewType);
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.password_select_patient_name) TextView personName;
        @BindView(R.id.password_select_patient_picture) ImageView personPhoto;
        @BindView(R.id.password_select_patient_picture_tick) ImageView tick;

        PersonViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.password_select_patient_picture)
        public void onUserTap(View v) {
            Account account = (Account) personPhoto.getTag();

            if (personPhoto.isSelected()) {
                listener.onAccountDeselected();
                personPhoto.setSelected(false);
                tick.setVisibility(View.GONE);
                tick.setSelected(false);
                selectedPosition = -1;
            } else {
                listener.onAccountSelected(account);
                personPhoto.setSelected(true);
                tick.setVisibility(View.VISIBLE);
                tick.setSelected(true);
                selectedPosition = (int)personPhoto.getTag(R.string.KEY);
            }
            // Rebinds all rows so a row selected earlier loses its selected look.
            notifyDataSetChanged();
        }

        @OnClick(R.id.password_select_patient_picture_tick)
        public void onUserDesected(View v) {
            if (tick.isSelected()) {
                listener.onAccountDeselected();
                tick.setVisibility(View.GONE);
                tick.setSelected(false);
                selectedPosition = -1;
            } else {
                tick.setVisibility(View.VISIBLE);
                tick.setSelected(true);
                selectedPosition = (int)tick.getTag(R.string.KEY);
            }
            notifyDataSetChanged();
        }
    }

    public PasswordScreenAccountSelectAdapter(OnAccountSelectListener listener, List<Account> accounts) {
        this.listener = listener;
        this.accounts = accounts;
    }

    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_password_confirmation, parent, false);


        return new PersonViewHolder(view);
    }

    /**
     * i is both the list index and the position stored in the tags that the click handlers read
     * back.
     */
    public void bindPersonViewHolder(final PersonViewHolder viewHolder, int i) {
        Account account = accounts.get(i);

        viewHolder.personName.setText(account.getFirstName());

        String avatar = account.getAvatar();

        if (avatar != null) {
            // Decodes the inline avatar string into a bitmap, then shapes it with
            // AvatarTransformation.
            byte[] decodedString = Base64.decode(avatar, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Bitmap out = new AvatarTransformation().transform(decodedByte);
            // The decoded source is recycled once the transform has run, so out must be a separate
            // bitmap from decodedByte.
            decodedByte.recycle();

            viewHolder.personPhoto.setImageBitmap(out);
        } else {
            // Until the request answers, the photo keeps whatever bitmap this recycled view showed
            // before.
            loadAvatar(viewHolder, account.getId());
        }

        // The account tag is read by onUserTap and by the loadAvatar callback, which uses it to
        // check that the row still belongs to the same account.
        viewHolder.personPhoto.setTag(account);
        viewHolder.personPhoto.setTag(R.string.KEY, i);
        viewHolder.tick.setTag(R.string.KEY, i);
        // Selection is recomputed from the static position on every bind, so recycled rows reflect
        // the current choice.
        boolean selected = i == selectedPosition;

        viewHolder.personPhoto.setSelected(selected);
        viewHolder.tick.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return accounts != null ? accounts.size() : 0;
    }

    public void setAccountSelectListener(PasswordConfirmActivity activity) {
        // PasswordConfirmActivity can be assigned here because it is an OnAccountSelectListener.
        this.listener = activity;
    }

    public void setAccounts(List<Account> accounts) {
        // Does not notify the RecyclerView; the caller must trigger a refresh before the new list
        // shows.
        this.accounts = accounts;
    }

    /**
     * Requests the account's avatar scaled to at most 200 by 200 pixels in RGB_565. By the time it
     * answers, the holder may have been rebound to another account, which is why the response is
     * checked against the holder's tag.
     */
    private void loadAvatar(final PersonViewHolder holder, final String id) {
        // For id "42" the path is "/api/v1/accounts/42/avatar_image", which Urls.getRuby turns
        // into the full URL.
        String url = Urls.getRuby(String.format("/api/v1/accounts/%s/avatar_image", id));

        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        applyBitmap(bitmap);
                    }

                    public void applyBitmap(Bitmap bitmap) {
                        Account bound = (Account) holder.personPhoto.getTag();
                        // Drops the image if the row now shows another account, or no account at
                        // all.
                        if (bound == null || !id.equals(bound.getId())) {
                            return;
                        }
                        Bitmap out = new AvatarTransformation().transform(bitmap);
                        bitmap.recycle();
                        holder.personPhoto.setImageBitmap(out);
                    }
                }, 200, 200, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(CommonUtils.getAuthHeader().getName(), CommonUtils.getAuthHeader().getValue());
                params.put("Content-Type", "image/*");
                params.put("X-Platform", "android");
                params.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
                params.put("X-App-Version", "3.1.0");

                return params;
            }
        };

        // Volley delivers responses on the main thread, so the listener can set the bitmap on the
        // view directly.
        App.getInstance().getRequestQueue().add(request);
    }
}
