/*
 * Fills a FeatureActionsLayout from a list of FeatureAction items. A null or empty list hides the
 * layout. Otherwise the layout first inflates one slot per action, and each action is then wired
 * to the add, kit or sync setup by its numeric code, with the shared callback and the action's
 * title.
 */
package com.belvevia.controllers;

import com.belvevia.model.category.FeatureAction;
import com.belvevia.view.monitor.FeatureActionsLayout;

import java.util.List;

public class FeatureActionsController {

    public void applyFeatureActions(List<FeatureAction> actions, FeatureActionCallback callback, FeatureActionsLayout actionsLayout) {
        if (actions == null || actions.isEmpty()) {
            actionsLayout.hide();
        } else {
            int size = actions.size();
            actionsLayout.inflateActions(size);
            int i = 0;
            while (i < size) {
                FeatureAction action = actions.get(i);
                // Codes other than 1, 2 and 3 fall through with no setup call.
                switch (action.getAction()) {
                    case 1:
                        actionsLayout.setupAddAction(callback, action.getTitle());
                        break;
                    case 2:
                        actionsLayout.setupKitAction(callback, action.getTitle());
                        break;
                    case 3:
                        actionsLayout.setupSyncAction(callback, action.getTitle());
                        break;
                }
                i++;
            }
        }
    }

    /**
     * Callback handed unchanged to each of the layout's setup methods.
     */
    public static interface FeatureActionCallback {
        void onSecondAction();

        void onFirstAction();

        void onThirdAction();
    }
}
