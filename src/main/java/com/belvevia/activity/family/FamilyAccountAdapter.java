/*
 * Renders each Account as a list row with an avatar and the full name, reusing row views through a
 * holder kept in the view tag. An avatar stored as Base64 text is decoded into a bitmap, passed
 * through AvatarTransformation, and the decoded source is recycled. An account with no avatar gets
 * the default profile drawable.
 */
package com.belvevia.activity.family;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.model.Account;
import com.lanrenix.babylon.AvatarTransformation;

import java.util.List;

import rw.babyl.R;

public class FamilyAccountAdapter extends ArrayAdapter<Account> {

    private final static String TAG = FamilyAccountAdapter.class.getSimpleName();

    public FamilyAccountAdapter(Context context, List<Account> list) {
        // Resource id 0 is passed because getView inflates its own layout. The given list becomes
        // the backing list, so callers can mutate it and then call notifyDataSetChanged.
        super(context, 0, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means no recycled row, so the row is inflated and its child views are
        // cached once in a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.list_item_family_account, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.account_name_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Account item = getItem(position);
        if (item.getAvatar() != null) {
            byte[] blob = Base64.decode(item.getAvatar(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            AvatarTransformation transformation = new AvatarTransformation();
            Bitmap transformed = transformation.transform(bitmap);
            // The decoded bitmap is recycled after the transform; only the transformed result is
            // set on the view.
            bitmap.recycle();
            holder.avatarView.setImageBitmap(transformed);
        } else {
            holder.avatarView.setImageResource(R.drawable.profile_avatar);
        }
        // Names join with one space, so "Ann" and "Lee" show as "Ann Lee"; a null part prints as
        // "null" by Java string concatenation.
        holder.nameView.setText(item.getFirstName() + " " + item.getLastName());

        return convertView;
    }

    /**
     * Caches a row's two child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView avatarView;
        TextView nameView;
    }

}
