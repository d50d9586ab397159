/*
 * Carries the choices returned for booking a new appointment as Gson deserialises them: booking
 * options, contact methods, a family-owner flag and the settings for a registration-code modal.
 */
package com.belvevia.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewAppointment {

	/**
	 * Starts as an empty list, so a response without this key gives an empty list instead of null.
	 */
	@Expose
	@SerializedName("booking_options")
    private List<BookingOptions> bookingOptions = new ArrayList<BookingOptions>();

	@Expose
	@SerializedName("communication_methods")
    private List<String> communicationMethods = new ArrayList<String>();

	@Expose
    private boolean family_owner;

	@Expose
	@SerializedName("show_registration_code_modal")
	private Boolean showRegistrationCodeModal;

	@Expose
	@SerializedName("modal_texts")
	private ModalTexts modalTexts;


    public List<BookingOptions> getBookingOptions() {
        return bookingOptions;
    }

    public void setBookingOptions(List<BookingOptions> bookingOptions) {
        this.bookingOptions = bookingOptions;
    }

    public Boolean getShowRegistrationCodeModal() {
		return showRegistrationCodeModal;
	}

	public void setShowRegistrationCodeModal(Boolean showRegistrationCodeModal) {
		this.showRegistrationCodeModal = showRegistrationCodeModal;
	}

	public ModalTexts getModalTexts() {
		return modalTexts;
	}

	public void setModalTexts(ModalTexts modalTexts) {
		this.modalTexts = modalTexts;
	}

	public List<String> getCommunicationMethods() {
		return communicationMethods;
	}

	public void setCommunicationMethods(List<String> communicationMethods) {
		this.communicationMethods = communicationMethods;
	}

	public Boolean getFamilyOwner() {
		return this.family_owner;
	}

	/**
	 * The argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setFamilyOwner(Boolean isFamilyOwner) {
		this.family_owner = isFamilyOwner;
	}
}
