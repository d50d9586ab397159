/*
 * Holds a patient's profile as Gson reads it from and writes it to JSON, together with a few
 * values that live on the device only. Most getters return fields as stored, but several turn a
 * missing value into a default (-1, 0, 0F or false) so callers need no null checks. getPlan and
 * getIsMinor derive their answer from other fields when the direct one is absent. With a Gson that
 * honours only @Expose fields, the token, the updated flag and the family switch are neither sent
 * nor read.
 */
package com.belvevia.model;

import android.text.TextUtils;

import com.belvevia.model.payments.PaymentCard;
import com.belvevia.model.payments.Plan;
import com.belvevia.model.payments.Promotion;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.CommonUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The patient as the Ruby API sends it (/api/v1/patients/{id}, sessions, registrations) and as
 * partial updates send it back: the JSON names below are the keys the update requests list
 * ("date_of_birth", "phone_number", "region_id", ...). Besides the profile it carries the
 * region and language, the clinical and API keys, the GP and insurance details, the membership
 * (subscription, plan, promotion), whether the patient is a minor and whether the patient is
 * still on the waiting list. A few fields are kept only on the device and never read from the
 * server: the session token, the updated flag and the family account switched to.
 * <p>
 * Passed between screens as a Serializable extra or as its Gson JSON.
 */
public class Patient extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1L;

    /**
     * Below this age (in years) a patient without the server's minor flag counts as a minor.
     */
    @SkipFieldInContentValues
    private static final float MINOR_AGE = 16F;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Exposed like the profile fields, so a set password goes out in the JSON under "password".
     * The confirmation has only a setter and is never read on the device.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    /**
     * The server date text ("yyyy-MM-dd"), or the text a screen set.
     */
    @Expose
    @SerializedName("date_of_birth")
    private String birthday;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * The number without the country code.
     */
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * For example "+44".
     */
    @Expose
    @SerializedName("phone_country_code")
    private String countryCode;

    @Expose
    @SerializedName("region_id")
    private Integer regionId;

    @Expose
    @SerializedName("language_id")
    private Integer languageId;

    @Expose
    @SerializedName("preferred_consumer_network_id")
    private Integer preferredConsumerNetworkId;

    /**
     * installationId and deviceToken have only setters; once set, they travel in any JSON Gson
     * writes from this object.
     */
    @Expose
    @SerializedName("installation_id")
    private String installationId;

    @Expose
    @SerializedName("device_token")
    private String deviceToken;

    @Expose
    @SerializedName("api_key")
    private String apiKey;

    @Expose
    @SerializedName("clinical_api_key")
    private String clinicalApiKey;

    /**
     * When the clinical key expires, in seconds since the epoch.
     */
    @Expose
    @SerializedName("clinical_api_key_expires")
    private Long clinicalApiKeyExpires;

    /**
     * In centimetres.
     */
    @Expose
    @SerializedName("height")
    private Float height;

    /**
     * In kilograms.
     */
    @Expose
    @SerializedName("weight")
    private Float weight;

    /**
     * "non_smoker", "ex_smoker" or "smoker".
     */
    @Expose
    @SerializedName("smoking_status")
    private String smokingStatus;

    @Expose
    @SerializedName("address_post_code")
    private String addressPostCode;

    @Expose
    @SerializedName("gp_name")
    private String gpName;

    @Expose
    @SerializedName("gp_surgery_name")
    private String gpSurgeryName;

    @Expose
    @SerializedName("gp_surgery_phone_number")
    private String gpSurgeryPhoneNumber;

    @Expose
    @SerializedName("gp_address_first_line")
    private String gpAddressFirstLine;

    @Expose
    @SerializedName("gp_address_second_line")
    private String gpAddressSecondLine;

    @Expose
    @SerializedName("gp_address_third_line")
    private String gpAddressThirdLine;

    @Expose
    @SerializedName("gp_address_post_code")
    private String gpAddressPostCode;

    @Expose
    @SerializedName("insurance_company_id")
    private Integer insuranceCompanyId;

    @Expose
    @SerializedName("insurance_membership_number")
    private String insuranceMembershipNumber;

    /**
     * When the plan field is null, the subscription's plan stands in for it in getPlan.
     */
    @Expose
    @SerializedName("subscription")
    private Subscription subscription;

    @Expose
    @SerializedName("plan")
    private Plan plan;

    @Expose
    @SerializedName("promotion")
    private Promotion promotion;

    @Expose
    @SerializedName("last_used_credit_card")
    private PaymentCard lastUsedCreditCard;

    /**
     * Boxed so that a missing key stays null. getIsMinor falls back to the date of birth only in
     * that case; an explicit false is final.
     */
    @Expose
    @SerializedName("minor")
    private Boolean minor;

    /**
     * True while the patient is on the waiting list and may not use the service yet.
     */
    @Expose
    @SerializedName(value = "queued", alternate = {"user_queued", "is_user_queued"})
    private Boolean queued;

    /**
     * "master" for the account holder; a family member's account has another state.
     */
    @Expose
    @SerializedName("account_state")
    private String accountState;

    /**
     * The session (WSSE) token; set on the device, never read from the server.
     */
    private String token;

    /**
     * Whether the profile changed on the device and is to be sent; device only.
     */
    private Boolean isUpdated;

    /**
     * The id of the family account the patient switched to, or null; device only.
     */
    private Integer switchedToFamilyAccountId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * The date of birth text, or null when the patient has not given one (an empty text counts as
     * none), so a null answer means the profile lacks the date of birth.
     */
    public String getBirthday() {
        // TextUtils.isEmpty catches null and "", and the trim check catches blanks such as "  ";
        // all of these come back as null.
        return TextUtils.isEmpty(birthday) || birthday.trim().isEmpty() ? null : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Write only here; the code goes out as its own key beside phone_number.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The region id, -1 when the patient has none (no region chosen).
     */
    public Integer getRegionId() {
        // Returns a boxed -1 for null, and setting null brings that answer back. A caller
        // comparing with another Integer should use equals or intValue rather than ==.
        return regionId != null ? regionId : -1;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    /**
     * The language id, -1 when the patient has none (no language chosen).
     */
    public Integer getLanguageId() {
        return languageId != null ? languageId : -1;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    /**
     * 0 when the patient has no preferred consumer network.
     */
    public int getPreferredConsumerNetworkId() {
        // Unboxes to int, so a stored 0 and a missing value look the same to callers.
        return preferredConsumerNetworkId != null ? preferredConsumerNetworkId : 0;
    }

    public void setPreferredConsumerNetworkId(Integer preferredConsumerNetworkId) {
        this.preferredConsumerNetworkId = preferredConsumerNetworkId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getClinicalApiKey() {
        return clinicalApiKey;
    }

    /**
     * In seconds since the epoch; 0 when unknown.
     */
    public long getClinicalApiKeyExpires() {
        // Leaves the null case to getLong of BaseModel. The value is in seconds, so compare it
        // with System.currentTimeMillis() / 1000, not with raw milliseconds.
        return getLong(clinicalApiKeyExpires);
    }

    /**
     * In centimetres; 0 when not given.
     */
    public Float getHeight() {
        // A stored 0F and an absent height both read as 0F. Unlike the int getters, this returns a
        // boxed Float.
        return height != null ? height : 0F;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    /**
     * In kilograms; 0 when not given.
     */
    public Float getWeight() {
        return weight != null ? weight : 0F;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getSmokingStatus() {
        return smokingStatus;
    }

    public void setSmokingStatus(String smokingStatus) {
        this.smokingStatus = smokingStatus;
    }

    public String getAddressPostCode() {
        return addressPostCode;
    }

    public void setAddressPostCode(String addressPostCode) {
        this.addressPostCode = addressPostCode;
    }

    public String getGpName() {
        return gpName;
    }

    public String getGpSurgeryName() {
        return gpSurgeryName;
    }

    public String getGpSurgeryPhoneNumber() {
        return gpSurgeryPhoneNumber;
    }

    public String getGpAddressFirstLine() {
        return gpAddressFirstLine;
    }

    public String getGpAddressSecondLine() {
        return gpAddressSecondLine;
    }

    public String getGpAddressThirdLine() {
        return gpAddressThirdLine;
    }

    public String getGpAddressPostCode() {
        return gpAddressPostCode;
    }

    /**
     * 0 when the patient has no insurer.
     */
    public int getInsuranceCompanyId() {
        // Leaves the null case to getInt of BaseModel.
        return getInt(insuranceCompanyId);
    }

    public void setInsuranceCompanyId(Integer insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getInsuranceMembershipNumber() {
        return insuranceMembershipNumber;
    }

    public void setInsuranceMembershipNumber(String insuranceMembershipNumber) {
        this.insuranceMembershipNumber = insuranceMembershipNumber;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * The patient's plan; when the server sent no plan of its own, the plan of the subscription.
     * Null when the patient has neither.
     */
    public Plan getPlan() {
        // The subscription's plan is only returned, never stored in plan, so a later
        // setSubscription changes the answer. When the patient has a plan of its own, the
        // subscription is not consulted.
        if (plan == null && subscription != null) {
            return subscription.getPlan();
        }
        return plan;
    }

    /**
     * The promotion the patient redeemed, or null.
     */
    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public PaymentCard getLastUsedCreditCard() {
        return lastUsedCreditCard;
    }

    public void setLastUsedCreditCard(PaymentCard lastUsedCreditCard) {
        this.lastUsedCreditCard = lastUsedCreditCard;
    }

    /**
     * The server's minor flag; without one, whether the date of birth makes the patient younger
     * than 16. False when neither is known.
     */
    public boolean getIsMinor() {
        // An explicit server flag wins, even false for a patient whose date of birth says under
        // 16.
        if (minor != null) {
            return minor;
        }
        // getBirthday turns blank text into null before parsing, so parseDate is never handed ""
        // or spaces.
        Date dateOfBirth = CommonUtils.parseDate(getBirthday());
        // A date of birth that is not before now, such as a future one, gives false without
        // reaching yearsBetween. Otherwise yearsBetween(now, dateOfBirth) must come out strictly
        // below MINOR_AGE, so a result of 15 means a minor and 16 does not.
        return dateOfBirth != null && dateOfBirth.before(new Date())
                && CommonUtils.yearsBetween(new Date(), dateOfBirth) < MINOR_AGE;
    }

    /**
     * Whether the patient is still on the waiting list.
     */
    public boolean isUserQueued() {
        // Gson fills queued from "queued", "user_queued" or "is_user_queued", whichever the answer
        // uses, but writes it back as "queued". The null case goes to getBoolean of BaseModel.
        return getBoolean(queued);
    }

    public String getAccountState() {
        return accountState;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIsUpdated() {
        return getBoolean(isUpdated);
    }

    /**
     * Takes a primitive, so once set the flag is only ever true or false; it is null only where it
     * was never set.
     */
    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * The family account the patient switched to, -1 when none.
     */
    public int getSwitchedToFamilyAccountId() {
        return switchedToFamilyAccountId != null ? switchedToFamilyAccountId : -1;
    }

    /**
     * Takes an int, so there is no way back to null. Passing -1 makes the getter report no switch,
     * just as null does.
     */
    public void setSwitchedToFamilyAccountId(int switchedToFamilyAccountId) {
        this.switchedToFamilyAccountId = switchedToFamilyAccountId;
    }
}
