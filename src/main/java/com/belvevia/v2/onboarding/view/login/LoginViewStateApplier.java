/*
 * Records which login states are showing so they can be replayed onto a recreated `LoginView`:
 * each set method raises one flag, `reset` and the clear methods lower them, and `apply` calls the
 * matching show method for every raised flag.
 */
package com.belvevia.v2.onboarding.view.login;

public class LoginViewStateApplier implements com.hannesdorfmann.mosby.mvp.viewstate.ViewState<LoginView> {

    private boolean maxLimitFlag;

    private boolean tooManyLoginsFlag;

    private boolean thirdFlag;

    private boolean fourthFlag;

    /**
     * The boolean argument is ignored. When several flags are raised, every matching show call
     * runs in this fixed order, invalid credentials first and Facebook permissions denied last.
     */
    @Override
    public void apply(LoginView view, boolean b) {
        if (maxLimitFlag) {
            view.showInvalidCredentials();
        }
        if (tooManyLoginsFlag) {
            view.showLoginFailure();
        }
        if (thirdFlag) {
            view.showProgress();
        }

        if (fourthFlag) {
            view.showFacebookPermissionsDenied();
        }
    }

    public void setFirst() {
        maxLimitFlag = true;
    }

    public void setSecond() { tooManyLoginsFlag = true; }

    /**
     * Lowers only the two failure flags; the progress and permissions flags keep their values
     * until cleared with their own methods.
     */
    public void reset() {
        tooManyLoginsFlag = false;
        maxLimitFlag = false;
    }

    public void setThird() {
        thirdFlag = true;
    }

    public void clearThird() {
        thirdFlag = false;
    }

    public void setFourth() {
        fourthFlag = true;
    }

    public void clearFourth() {
        fourthFlag = false;
    }

}
