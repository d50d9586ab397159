/*
 * Dialog fragment that lets the user either take a photo or pick one from the gallery, with each
 * choice gated on runtime permissions. A button click only informs the presenter. The view
 * callbacks showAlert and showDetails hand off to ProfileImageSourcePermissions, which either
 * launches at once when the permissions are held or asks for them. It later calls back into
 * takePhotoAndDismiss, pickPhotoAndDismiss, setPendingRefresh or refreshPresenter. The camera or
 * gallery is started on the host activity, so the activity, not this fragment, receives the
 * result, and the dialog closes straight after.
 */
package com.belvevia.v2.profileEdit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvevia.core.base.ChatFragmentInjector;
import com.belvevia.v2.chat.model.ImageFileCreator;
import com.belvevia.v2.chat.di.ProfileEditComponent;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.profileEdit.presenter.MembershipPresenter;
import com.belvevia.v2.profileEdit.view.MembershipView;

import rw.babyl.R;

public class ProfileImageSourceDialogFragment extends ChatFragmentInjector<MembershipView, MembershipPresenter> implements MembershipView {
    /**
     * Filled by ProfileImageSourceDialogFragmentMembersInjector, which stores the provider
     * unresolved; providePresenter calls get() when the presenter is created.
     */
    javax.inject.Provider<MembershipPresenter> presenterProvider;

    ImageFileCreator photoFileHelper;

    AppPreferences tracker;

    private Unbinder unbinder;

    // Set when a camera permission request was not granted; handled on the next onResume
    private boolean pendingPresenterRefresh;

    @Override
    public MembershipPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    public MembershipPresenter providePresenter() {
        return presenterProvider.get();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_dialog_photo_chooser_chat;
    }

    @Override
    protected void injectDependencies() {
        ((ProfileEditComponent) getComponent(ProfileEditComponent.class)).inject(this);
    }

    @Override
    protected void bindViews(View rootView) {
        // The Unbinder is kept for unbindViews; unbinding the same binding twice throws.
        this.unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void unbindViews() {
        unbinder.unbind();
    }

    /**
     * The camera is launched before the dialog is dismissed, and the dialog closes even when
     * launchCamera started nothing.
     */
    void takePhotoAndDismiss() {
        launchCamera();
        dismiss();
    }

    void launchCamera() {
        Activity activity = getActivity();
        // A null result means no image file could be made, so nothing is saved or launched.
        if (photoFileHelper.createImageFile(activity) != null) {
            Uri photoUri = FileProvider.getUriForFile(activity, "rw.babyl.fileprovider", photoFileHelper.getImageFile());
            // The content URI is written to preferences before the camera starts, so it is kept
            // outside this dialog, which is dismissed right after.
            tracker.saveCameraImageUri(photoUri.toString());
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // With no app able to handle the capture intent nothing starts, although the URI has
            // already been saved.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Request code 1 marks a camera capture; because the activity starts it, the
                // activity's onActivityResult receives the outcome.
                activity.startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    @OnClick(R.id.take_picture_button_id)
    public void takePictureClicked() {
        // The click only informs the presenter; the camera path itself begins in showAlert.
        getPresenter().onAlertDismissed();
    }

    void pickPhotoAndDismiss() {
        launchGalleryPicker();
        dismiss();
    }

    @OnClick(R.id.pick_photo_button_id)
    public void pickPhotoClicked() {
        getPresenter().onDetailsClicked();
    }

    void launchGalleryPicker() {
        Intent pickPhoto = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        // Request code 2 marks a gallery pick, distinct from the camera's 1; as with the camera,
        // the result goes to the activity.
        getActivity().startActivityForResult(pickPhoto, 2);
    }

    void setPendingRefresh() {
        pendingPresenterRefresh = true;
    }

    void refreshPresenter() {
        getPresenter().onRetryClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the presenter is called, so one camera denial produces one
        // retry call.
        if (pendingPresenterRefresh) {
            pendingPresenterRefresh = false;
            getPresenter().onRetryClicked();
        }
    }

    @Override
    public void showAlert() {
        // Checks the camera and storage permissions; when both are already held the photo is taken
        // immediately.
        ProfileImageSourcePermissions.requestCameraPermissions(this);
    }

    @Override
    public void showDetails() {
        ProfileImageSourcePermissions.requestStoragePermissions(this);
    }

    @Override
    public void showRetry() {
        // Shows a dialog saying permission was denied, with only a positive button and no callback
        // attached.
        new MaterialDialog.Builder(getActivity()).content(R.string.permission_denied_by_user).positiveText(R.string.agree_dialog_text).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first, then the permission helper maps the request
        // code to the next step.
        ProfileImageSourcePermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
