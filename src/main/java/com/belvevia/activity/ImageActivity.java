/*
 * Shows the photo attached on the question attachments screen, scaled by ImagePicker.scaleBitmap
 * with an argument of 600. It closes at once if no photo is attached, and closes when the image is
 * tapped.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvevia.activity.ask.QuestionActivity;
import com.belvevia.utils.ImagePicker;

import rw.babyl.R;

public class ImageActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		// Clears QuestionActivity's image-open flag each time this screen leaves the foreground.
		QuestionActivity.isImageOpen = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		ImageView img = (ImageView)findViewById(R.id.image_view);
		if	(QuestionAttachmentsActivity.attachedPhoto != null)
			img.setImageBitmap(ImagePicker.getInstance().scaleBitmap(QuestionAttachmentsActivity.attachedPhoto, 600));
		else finish();
	}

	public void onImageClick(View v){
		finish();
	}

}
