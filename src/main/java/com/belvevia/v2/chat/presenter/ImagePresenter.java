/*
 * Shows one attachment image, chosen by the view's position, and removes it from the shared
 * AttachmentRepository on request.
 */
package com.belvevia.v2.chat.presenter;

import android.net.Uri;

import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.view.ChatImagePickerView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

public class ImagePresenter extends MvpNullObjectBasePresenter<ChatImagePickerView> {
    private final AttachmentRepository conversation;

    public ImagePresenter(AttachmentRepository conversation) {
        this.conversation = conversation;
    }

    @Override
    public void attachView(ChatImagePickerView imageView) {
        super.attachView(imageView);
        // The view must report its position before attaching, because the item is looked up from
        // it straight away.
        showImage(conversation.getItem(getView().getPosition()));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    private void showImage(Uri uri) {
        getView().showImage(uri);
    }

    public void onPositionSelected(int position) {
        // The image is cleared from the view before the repository removes the item at that
        // position.
        getView().clearImage();
        conversation.remove(position);
    }
}
