/*
 * Validator step that accepts numbers from min to max inclusive; text that does not parse as a
 * float is checked as 0. With min 10 and max 20, "20" passes, while "20.5" and "abc" fail.
 */
package com.belvevia.validation;

public class RangeValidator extends Validator {

    private float min;
    private float max;

    public RangeValidator(Validator f, String mes,float min,float max) {
        super(f, mes);
        this.min=min;
        this.max=max;
    }

    @Override
    public String checkValue(String dataS) {

        try {
            Float.parseFloat(dataS);
        } catch (NumberFormatException nfe) {
            dataS ="0";
        }

        if (Float.valueOf(dataS) < min){
            return mes;
        }else if(Float.valueOf(dataS) > max ){
            return mes;
        }else{
            return null;
        }
    }

}
