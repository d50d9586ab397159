/*
 * Answer state of one question, carried by SymptomAnswer.
 */
package com.belvevia.triage.model;

/**
 * Whether a survey question has been answered: UNSELECTED until the user picks an answer, then
 * YES.
 */
public enum ViewState {
    UNSELECTED,
    YES
}
