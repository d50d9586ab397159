/*
 * Validates a set of CustomEditText fields, each paired with an optional chain of Validator
 * objects. validateAll and validateField first check mandatory fields for emptiness, then run the
 * field's chain, mark the field with the first message found and collect that message in errors.
 * As a TextWatcher it also recomputes, after each text change, whether every mandatory field is
 * non-empty. It tells the listener only when that answer flips.
 */
package com.belvevia.validation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;

import com.belvevia.v2.ui.base.App;
import com.belvevia.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import rw.babyl.R;

public class FormValidator implements TextWatcher{

    private List<String> errors = new ArrayList<>();
    private String emptyFieldMessage = App.getContext().getString(R.string.general_fill_in_mandatory_field);
    boolean valid = false;
    private ValidityListener listener;
    private RequiredValidator emptyValidator=new RequiredValidator(
            null,
            App.getContext().getString(R.string.general_validator_field_is_empty)
    );

    private List<Pair<CustomEditText,Validator>> fields=new ArrayList<Pair<CustomEditText,Validator>>();

    /**
     * Pairs are validated in the order they are added; adding the same field twice makes it
     * checked twice.
     */
    public void addField(CustomEditText field,Validator validator){

        Pair<CustomEditText,Validator> obj=new Pair<>(field,validator);
        fields.add(obj);
    }
    
    /**
     * Matches by view id, so every pair whose field shares that id is checked; returns true when
     * none match.
     */
    public boolean validateField(CustomEditText field){
    	 
    	errors.clear();
    	boolean result = true;
    	for(Pair<CustomEditText,Validator> pair:fields){
    		if(pair.first.getId() == field.getId()){
               result = validatePair(pair);
               if(!result){
                   break;
               }
            }
        }
    	
    	return result;
    }

    /**
     * Stops at the first failing field, so later fields are neither reset nor marked and errors
     * holds at most one message.
     */
    public boolean validateAll() {
        errors.clear();
        boolean result = true;
        for (Pair<CustomEditText,Validator> pair:fields){
            result = validatePair(pair);
            if(!result){
                break;
            }
        }

        return result;
    }

    public boolean validatePair(Pair<CustomEditText, Validator> pair) {
        boolean result = true;
        String lmessage = null;
        // Clears any previous error display before deciding again.
        pair.first.reset();
        if(pair.first.isMandatory()){
            lmessage = emptyValidator.checkValue(pair.first.getText());

            // The empty-field message is chosen in order: the field's own empty text, then the
            // general template formatted with the field title, then emptyFieldMessage.
            if(lmessage != null ){
                if(pair.first.getEmptyValidationErrorText() != null ){
                    lmessage = pair.first.getEmptyValidationErrorText();
                }else if (pair.first.getTitleText() != null ){
                    lmessage =  String.format(lmessage,  pair.first.getTitleText());
                }else{
                    lmessage = emptyFieldMessage;;
                }
            }
        }else if(TextUtils.isEmpty(pair.first.getText())){
            // An optional empty field passes without running its validator chain.
            return result;// non mandotory and empty field, return ok
        }

        if((lmessage == null) && (pair.second != null)){
            lmessage = pair.second.validate(pair.first.getText());
        }

        if(lmessage != null){
            pair.first.setErrorStatus(lmessage);
            errors.add(lmessage);
            result = false;
        }else{
            // Its return value is discarded here.
            pair.first.getFormattedText();
            result = true;
        }

        return result;
    }

    /**
     * Check if form validity has been updated and alert any listeners of new status
     */
    private void updateValidity(){
        // With no listener there is nothing to notify, so the scan is skipped.
        if(listener == null){
            return;
        }
        boolean newValidity = true;
        for (Pair<CustomEditText,Validator> pair:fields){
            if (pair.first.isMandatory() && TextUtils.isEmpty(pair.first.getText())){
                newValidity = false;
                break;
            }
        }
        // valid starts false, so the first call where all mandatory fields are filled reports
        // true, and later calls report only changes.
        if(valid != newValidity){//validity changed
            valid = newValidity;
            listener.onValidityChanged(valid);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        //we don't care
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        //we don't care

    }
    @Override
    public void afterTextChanged(Editable s) {
        updateValidity();
    }
}
