/*
 * Lists the native screens by name, each with a flag saying whether it needs the network; every
 * constant here passes true.
 */
package com.belvevia.enums;

/**
 * The native screens the web app asks for by name (HomePageBackboneActivity.requestScreen), and
 * whether each needs the network.
 */
public enum ScreenType {

    login(true),
    createAccount(true),
    ask_history(true),
    replayPhoneConsultation(true),
    showAddFamilyAccountScreen(true);

    private final boolean requiresNetwork;

    ScreenType(boolean requiresNetwork) {
        this.requiresNetwork = requiresNetwork;
    }

    public boolean requiresNetwork() {
        return requiresNetwork;
    }
}
