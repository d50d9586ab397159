/*
 * Collects measurement readings into one MeasureBatch, grouping them into a separate list for each
 * feature type. add turns each feature into a Measure, which holds the value and the date as whole
 * seconds. It then appends the Measure to the list chosen by the feature's FeatureType. Each list
 * is created on its first reading, so feature types that were never added stay null. Readings of
 * any type without a case are logged as a warning and dropped. Repeated add calls build up in the
 * same batch held by this instance.
 */
package com.belvevia.model;

import com.belvevia.enums.FeatureType;
import com.belvevia.utils.AppLogger;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * This model is needed to simplify sending models in one batch
 */
public class MeasurePostModel {

    private static final String TAG = MeasurePostModel.class.getSimpleName();

    /**
     * One batch per instance, created eagerly and never replaced, so every add call writes into
     * it.
     */
    private MeasureBatch measures = new MeasureBatch();

    /**
     * The date must be non-null, because the Measure constructor calls getTime on it. Duplicate
     * readings are appended again, not merged.
     */
    public void add(MonitorMeFeatures.Feature featureValue) {
        Date date = featureValue.getDate();
        Float value = featureValue.getFloatValue();
        Measure measure = new Measure(date, value);
        FeatureType featureId = FeatureType.fromId(featureValue.getId());
        // Some list names differ from their enum names: WEIGHT_ID fills currentWeight,
        // RESTING_PULSE_ID fills heartRestingPulse and SMOKER_ID fills smoke.
        switch (featureId) {
            case HEART_TREATMENT_ID: {
                if (measures.heartTreatment == null) {
                    // Lazy creation keeps the list of an absent feature null rather than empty.
                    // Each case below repeats this create-then-append pattern.
                    measures.heartTreatment = new LinkedList<Measure>();
                }
                measures.heartTreatment.add(measure);
                break;
            }
            case DIABETIC_ID: {
                if (measures.diabetic == null) {
                    measures.diabetic = new LinkedList<Measure>();
                }
                measures.diabetic.add(measure);
                break;
            }
            case STRESS_ID: {
                if (measures.stress == null) {
                    measures.stress = new LinkedList<Measure>();
                }
                measures.stress.add(measure);
                break;
            }
            case SYSTOLIC_BP_ID: {
                if (measures.systolicBP == null) {
                    measures.systolicBP = new LinkedList<Measure>();
                }
                measures.systolicBP.add(measure);
                break;
            }
            case DIASTOLIC_BP_ID: {
                if (measures.diastolicBP == null) {
                    measures.diastolicBP = new LinkedList<Measure>();
                }
                measures.diastolicBP.add(measure);
                break;
            }
            case CHOLESTEROL_ID: {
                if (measures.cholesterol == null) {
                    measures.cholesterol = new LinkedList<Measure>();
                }
                measures.cholesterol.add(measure);
                break;
            }
            case CHOLESTEROL_HDL_ID: {
                if (measures.cholesterolHDL == null) {
                    measures.cholesterolHDL = new LinkedList<Measure>();
                }
                measures.cholesterolHDL.add(measure);
                break;
            }
            case CHOLESTEROL_LDL_ID: {
                if (measures.cholesterolLDL == null) {
                    measures.cholesterolLDL = new LinkedList<Measure>();
                }
                measures.cholesterolLDL.add(measure);
                break;
            }
            case CURRENT_HEIGHT_ID: {
                if (measures.currentHeight == null) {
                    measures.currentHeight = new LinkedList<Measure>();
                }
                measures.currentHeight.add(measure);
                break;
            }
            case WEIGHT_ID: {
                if (measures.currentWeight == null) {
                    measures.currentWeight = new LinkedList<Measure>();
                }
                measures.currentWeight.add(measure);
                break;
            }
            case GOAL_WEIGHT_ID: {
                if (measures.goalWeight == null) {
                    measures.goalWeight = new LinkedList<Measure>();
                }
                measures.goalWeight.add(measure);
                break;
            }
            case TRIGLYCERIDE_ID: {
                if (measures.triglyceride == null) {
                    measures.triglyceride = new LinkedList<Measure>();
                }
                measures.triglyceride.add(measure);
                break;
            }
            case RESTING_PULSE_ID: {
                if (measures.heartRestingPulse == null) {
                    measures.heartRestingPulse = new LinkedList<Measure>();
                }
                measures.heartRestingPulse.add(measure);
                break;
            }
            case SMOKER_ID: {
                if (measures.smoke == null) {
                    measures.smoke = new LinkedList<Measure>();
                }
                measures.smoke.add(measure);
                break;
            }

            // Any FeatureType constant without a case above lands here, and its reading is
            // discarded after the warning.
            default:
                AppLogger.logWarning(TAG, "Unknown measure type");
                break;
        }
    }


    /**
     * One reading as stored in a batch: a timestamp in seconds, a value and an autoDate flag.
     */
    static class Measure {

        private Long timestamp;
        private Float value;
        // Defaults to 1
        private Integer autoDate = 1;

        public Measure(Date date, Float value) {
            // Integer division truncates toward zero, so 1500 ms and 1999 ms both give 1, and
            // -1500 ms gives -1.
            timestamp = date.getTime() / 1000;
            this.value = value;
        }

        public Integer getAutoDate() {
            return autoDate;
        }

        public void setAutoDate(Integer autoDate) {
            this.autoDate = autoDate;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public Float getValue() {
            return value;
        }

        public void setValue(Float value) {
            this.value = value;
        }
    }

    /**
     * One list per feature type. A field stays null until add meets the first reading of that
     * type.
     */
    static class MeasureBatch {

        private List<Measure> heartTreatment, diabetic, stress;
        private List<Measure> systolicBP, diastolicBP;
        private List<Measure> cholesterol, cholesterolHDL, cholesterolLDL, triglyceride;
        private List<Measure> currentHeight, currentWeight, goalWeight;
        private List<Measure> heartRestingPulse;
        private List<Measure> smoke;
    }
}
