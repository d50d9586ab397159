package com.belvevia.v2.chat.view;

import android.net.Uri;

import com.e.a.a.e_2;

/**
 * Contract for a chat item that shows or clears one picked image.
 */
public interface ChatImagePickerView extends e_2 {

	void showImage(final Uri imageUri);

	void clearImage();

	int getPosition();

}
