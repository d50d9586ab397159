/*
 * Attachment thumbnail. It loads an image through an injected Picasso and, when editable, shows a
 * delete control whose tap reports this thumbnail's position to an ImagePresenter. The owning
 * container sets and renumbers that position through setPosition, and the presenter can read it
 * back with getPosition.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.v2.chat.presenter.ImagePresenter;
import com.belvevia.v2.chat.view.ChatImagePickerView;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rw.babyl.R;

public class AttachmentViewWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout implements ChatImagePickerView {
  @BindView(R.id.attachment_image) ImageView imageView;
  @BindView(R.id.attachment_container_delete_control) RelativeLayout layout;

  @Inject Picasso imageLoader;
  @Inject javax.inject.Provider<ImagePresenter> presenterProvider;

  /**
   * Index of this thumbnail in its container; it stays 0 until setPosition is called.
   */
  private int position;

  @Override public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
    return getAttachmentPresenter();
  }

  public AttachmentViewWidget(Context context) {
    super(context);
  }

  public AttachmentViewWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AttachmentViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AttachmentViewWidget(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public ImagePresenter getAttachmentPresenter() {
    return presenterProvider.get();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this, this);
  }

  /**
   * Sends the stored position, which is right only while the container keeps it equal to the child
   * index.
   */
  @OnClick(R.id.attachment_container_delete_image_btn) public void delete() {
    ((ImagePresenter) getPresenter()).onPositionSelected(position);
  }

  @Override public void clearImage() {
    // Only hides the delete control; the loaded image stays.
    setIsEditable(false);
  }

  /**
   * GONE rather than INVISIBLE, so the hidden control takes no layout space.
   */
  public void setIsEditable(boolean editable) {
    if (editable) {
      layout.setVisibility(VISIBLE);
    } else {
      layout.setVisibility(GONE);
    }
  }

  @Override public void showImage(Uri imageUri) {
    // fit() scales the image to the view's measured size and defers loading until the view is
    // measured. The placeholder shows until the image arrives.
    imageLoader.load(imageUri).fit().placeholder(R.drawable.bg_attachedimage_placeholder).into(imageView);
  }

  @Override public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
