/*
 * View contract for showing or clearing a picked image Uri and reporting its position.
 */
package com.belvevia.v2.chat.view;

import android.net.Uri;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ChatImagePickerView extends MvpView {

	void showImage(final Uri imageUri);

	void clearImage();

	int getPosition();

}
