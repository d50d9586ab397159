/*
 * Extends Mosby's MvpView, so a presenter holds an implementation while attached and calls these
 * methods on it; every call returns nothing.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Image source dialog driven by ChatToolbarPresenter: picking a photo, taking a photo after the
 * camera permission check, and telling the user a needed permission was denied.
 */
public interface ChatToolbarView extends MvpView {

    /**
     * Takes a photo, asking for the camera and storage permissions first.
     */
    void requestCameraPermission();

    /**
     * Picks a photo from the gallery, asking for the storage permission first.
     */
    void onCameraPermissionDenied();

    /**
     * Takes no argument, so the view shows the same message whichever permission was denied.
     */
    void showPermissionDenied();
}
