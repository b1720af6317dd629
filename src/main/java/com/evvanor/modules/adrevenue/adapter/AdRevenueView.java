package com.evvanor.modules.adrevenue.adapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad placement a game loads and shows.
 */
public interface AdRevenueView {
    void load(Activity activity);

    void show(String scenarioId);

    /**
     * Shows the ad into viewGroup, for ads that need a container, such as a splash.
     */
    void show(String scenarioId, ViewGroup viewGroup);

    boolean isReady();
}
