/*
 * Lets the user pick one of two genders through a male and a female check box that behave like a
 * radio pair. Each box's listener unchecks the other box when it is checked, and checks itself
 * again when both would be unchecked. After the first selection exactly one box stays checked, and
 * each change reports the key from getSelectedGender to the optional listener.
 */
package com.belvevia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belvevia.enums.Gender;
import com.belvevia.utils.AppLogger;

import rw.babyl.R;

public class GenderView extends LinearLayout {
    private static final String TAG = GenderView.class.getSimpleName();

    private OnGenderSelectedListener genderSelectedListener;

    private CheckBox femaleCheckBox;
    private CheckBox maleCheckBox;

    public GenderView(Context context) {
        super(context);
        initView(context);
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Unchecking the male box while the female one is off checks it again. That re-enters this
     * listener with isChecked true, so the gender listener is notified twice for the tap.
     */
    private final CompoundButton.OnCheckedChangeListener maleChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (femaleCheckBox.isChecked() && isChecked) {
                femaleCheckBox.setChecked(false);
            } else if (!femaleCheckBox.isChecked() && !maleCheckBox.isChecked())  {
                maleCheckBox.setChecked(true);
            }
            notifyListener();
        }
    };

    private void notifyListener() {
        if(genderSelectedListener != null) {
            genderSelectedListener.onGenderSelected(getSelectedGender());
        }
    }

    private final CompoundButton.OnCheckedChangeListener femaleChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking female while male is on unchecks male. Male's listener then finds female
            // checked and only notifies, so the gender listener hears the female key twice.
            if (maleCheckBox.isChecked() && isChecked) {
                maleCheckBox.setChecked(false);
            } else if (!maleCheckBox.isChecked() && !femaleCheckBox.isChecked()) {
                femaleCheckBox.setChecked(true);
            }
            notifyListener();
        }
    };

    /**
     * The listener fields are already set here, because field initializers run right after the
     * superclass constructor, before initView is called.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gender, this);
        maleCheckBox = (CheckBox) findViewById(R.id.chButtonMale);
        maleCheckBox.setOnCheckedChangeListener(maleChangeListener);
        femaleCheckBox = (CheckBox) findViewById(R.id.chButtonFemale);
        femaleCheckBox.setOnCheckedChangeListener(femaleChangeListener);
        setClickable(true);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    public void setGender(Gender gender) {
        // Checking a box fires its listener, which clears the other box and notifies the gender
        // listener.
        switch (gender) {
            case FEMALE:
                femaleCheckBox.setChecked(true);
                break;
            case MALE:
                maleCheckBox.setChecked(true);
                break;
            default:
                AppLogger.logDebug(TAG, "Unknown Gender value");
        }
    }

    @Nullable
    public String getSelectedGender() {
        if (femaleCheckBox.isChecked()) {
            return Gender.getKey(Gender.FEMALE);
        } else if (maleCheckBox.isChecked()) {
            return Gender.getKey(Gender.MALE);
        }

        // Returns null only before any box has been checked, as right after inflation.
        return null;
    }

    public OnGenderSelectedListener getOnGenderSelectedListener() {
        return genderSelectedListener;
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener genderSelectedListener) {
        this.genderSelectedListener = genderSelectedListener;
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(String gender);
    }
}
