/*
 * Lets a tour page ask its host activity to end the tour.
 */
package com.belvevia.fragment.tour;

interface TourFinishListener {
    void finishTour();
}
