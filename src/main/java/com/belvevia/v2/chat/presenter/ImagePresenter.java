package com.belvevia.v2.chat.presenter;

import android.net.Uri;

import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.view.ImageView;
import com.e.a.a.c_2;

/**
 * Shows one attachment chosen by the view's position, and removes an attachment when a position is
 * selected.
 */
public class ImagePresenter extends c_2<ImageView> {
    private final AttachmentRepository conversation;

    public ImagePresenter(AttachmentRepository conversation) {
        this.conversation = conversation;
    }

    @Override
    public void a(ImageView imageView) {
        super.a(imageView);
        showImage(conversation.getAttachment(k().getPosition()));
    }

    @Override
    public void a(boolean retainInstance) {
        super.a(retainInstance);
    }

    private void showImage(Uri uri) {
        k().showImage(uri);
    }

    public void onPositionSelected(int position) {
        // The dialog is dismissed before removal, so the view is not left showing an attachment
        // that has just been removed.
        k().dismiss();
        conversation.removeAttachment(position);
    }
}
