/*
 * Runs a Facebook login and returns the outcome to the activity that started it. It needs the
 * facebook_permissions_requested string list extra. With that list it registers itself as the
 * LoginManager callback and requests read permissions. onActivityResult passes results to
 * callbackManager, which then calls onSuccess, onCancel or onError. Success finishes with result
 * 1001, the access token and any newly granted permissions. A cancel finishes with 1003. An error,
 * or a missing permissions extra, finishes with 1002.
 */
package com.belvevia.v2.onboarding.view.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.belvevia.core.ui.BaseActivity2;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Set;

import rw.babyl.R;

public class FacebookTokenRequestActivity extends BaseActivity2 implements FacebookCallback<LoginResult> {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the activity finishes at once with the same code as a login error, and
        // callbackManager stays null.
        if (getIntent().hasExtra("facebook_permissions_requested")) {
            ArrayList<String> facebookPermissionsRequested = getIntent()
                .getStringArrayListExtra("facebook_permissions_requested");
            LoginManager loginManager = LoginManager.getInstance();
            // The callback manager must exist and be registered before the login starts, so the
            // login result can be routed back to this activity.
            callbackManager = CallbackManager.Factory.create();
            loginManager.registerCallback(callbackManager, this);
            loginManager.logInWithReadPermissions(this, facebookPermissionsRequested);
        } else {
            setResult(1002);
            finish();
        }
    }

    @Override
    protected void initComponent() {
        // no need
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_facebook_token_request;
    }

    @Override
    protected void injectComponent() {
        // no need
    }

    @Override
    protected void buildComponent() {
        // no need
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callbacks would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        finishWithAccessToken(loginResult);
    }

    public void finishWithAccessToken(LoginResult loginResult) {
        Intent intent = new Intent();
        intent.putExtra("facebook_access_token", loginResult.getAccessToken());
        Set<String> recentlyGrantedPermission = loginResult.getRecentlyGrantedPermissions();
        // The granted-permissions extra is added only when the set is non-empty, so callers must
        // handle it being absent.
        if (recentlyGrantedPermission != null && !recentlyGrantedPermission.isEmpty()) {
            intent.putStringArrayListExtra(
                "facebook_permissions_granted",
                new ArrayList<>(recentlyGrantedPermission)
            );
        }

        // setResult comes before finish so the code and intent reach the caller.
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onCancel() {
        // A user cancel gets a code of its own, separate from the error code.
        setResult(1003);
        finish();
    }

    @Override
    public void onError(FacebookException exception) {
        setResult(1002);
        finish();
    }
}
