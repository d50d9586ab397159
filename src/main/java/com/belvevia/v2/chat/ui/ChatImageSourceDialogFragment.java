/*
 * Lets the user pick a photo source for the chat. Taps go to a ChatToolbarPresenter, which calls
 * back through the ChatToolbarView methods to request permissions. Permission requests and results
 * are passed on to ChatImageSourcePermissions. The camera and the gallery are started on the host
 * activity with request codes 1 and 2, so their results reach ChatActivity and then ChatFragment,
 * not this dialog. Before starting, the camera path stores the output URI in preferences so
 * ChatFragment can read it back.
 */
package com.belvevia.v2.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.chat.presenter.ChatToolbarPresenter;
import com.belvevia.v2.chat.view.ChatToolbarView;
import com.belvevia.v2.chat.di.ChatComponent;
import com.belvevia.v2.preferences.AppPreferences;

import rw.babyl.R;

public class ChatImageSourceDialogFragment extends ChatFragmentInjector
        implements ChatToolbarView {
    /**
     * Set by markResumeCapture and used once in onResume to repeat the third action after the user
     * comes back to the screen.
     */
    private boolean resumeCapture;

    javax.inject.Provider<ChatToolbarPresenter> presenterProvider;
    ImageFileCreator photoFileFactory;
    AppPreferences photoUriStore;

    private Unbinder unbinder;

    @Override
    public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
        // Each call returns whatever the presenter provider supplies at that moment.
        return providePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resumeCapture) {
            // Cleared before the presenter call so that a later resume does not repeat the action.
            resumeCapture = false;
            ((ChatToolbarPresenter) getPresenter()).onThirdActionClicked();
        }
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Touching outside the dialog closes it.
        return true;
    }

    public ChatToolbarPresenter providePresenter() {
        return presenterProvider.get();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_dialog_photo_chooser_chat;
    }

    @Override
    protected void injectDependencies() {
        ((ChatComponent) getComponent(ChatComponent.class)).inject(this);
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void unbindViews() {
        // Works only after bindViews has run. A second call throws, because the binder clears its
        // target.
        unbinder.unbind();
    }

    void onCameraChosen() {
        launchCamera();
        // The dialog closes right after launching. The launch goes through the activity, so the
        // result still arrives after the dialog is gone.
        dismiss();
    }

    void onGallerySelected() {
        launchGallery();
        dismiss();
    }

    void markResumeCapture() {
        resumeCapture = true;
    }

    void resumeAfterSettings() {
        ((ChatToolbarPresenter) getPresenter()).onThirdActionClicked();
    }

    @Override
    public void requestCameraPermission() {
        ChatImageSourcePermissions.takePictureWithPermission(this);
    }

    @Override
    public void onCameraPermissionDenied() {
        ChatImageSourcePermissions.pickPhotoWithPermission(this);
    }

    @Override
    public void showPermissionDenied() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .content(R.string.permission_denied_by_user)
                .positiveText(R.string.agree_dialog_text)
                .show();
    }

    @OnClick
    public void takePictureClicked() {
        ((ChatToolbarPresenter) getPresenter()).onSecondActionClicked();
    }

    @OnClick
    public void pickPhotoClicked() {
        ((ChatToolbarPresenter) getPresenter()).onFirstActionClicked();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // The base class handles the result first, and then the permission helper acts on the
        // grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatImageSourcePermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    void launchCamera() {

        Activity activity = getActivity();
        // A null result means no image file was created. In that case no camera is started and
        // nothing is stored.
        if (photoFileFactory.createImageFile(activity) != null) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(activity, "rw.babyl.fileprovider", photoFileFactory.getImageFile());
            // Stored before the camera starts, because ChatFragment reads it back for request code
            // 1.
            photoUriStore.setPhotoUri(photoUri.toString());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // With no app to handle the capture intent, nothing is started, though the URI has
            // already been stored.
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(cameraIntent, 1);
            }

        }
    }

    void launchGallery() {
        Intent pickPhotoIntent =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Allowing multiple selection lets the gallery return several images as ClipData.
        pickPhotoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickPhotoIntent.setType("image/*");

        Activity activity = getActivity();
        // Started on the activity, so request code 2 reaches ChatActivity unchanged and is passed
        // to ChatFragment from there.
        activity.startActivityForResult(pickPhotoIntent, 2);
    }
}
