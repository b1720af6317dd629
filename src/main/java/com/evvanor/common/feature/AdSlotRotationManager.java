package com.evvanor.common.feature;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates an ad network's slot ids round-robin, one step for each ad shown. The position is kept
 * per network name in SharedPreferences, so it survives a new manager and a restart.
 */
public class AdSlotRotationManager {
    private static final String PREFS_NAME = "qx_ad_slot_rotation";

    private final SharedPreferences prefs;
    private final String networkName;
    private final List<String> slotIds;

    public AdSlotRotationManager(Context context, String networkName, List<String> slotIds) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.networkName = networkName;
        this.slotIds = slotIds;
    }

    /**
     * Splits comma-separated slot ids, trimmed, with empty ones dropped.
     */
    public static List<String> parseSlotIds(String slotIdsStr) {
        List<String> slotIds = new ArrayList<>();
        if (slotIdsStr == null) {
            return slotIds;
        }
        for (String slotId : slotIdsStr.split(",")) {
            if (!slotId.trim().isEmpty()) {
                slotIds.add(slotId.trim());
            }
        }
        return slotIds;
    }

    /**
     * Returns the slot id to load next, or "" when there is none.
     */
    public String getCurrentSlotId() {
        if (slotIds.isEmpty()) {
            return "";
        }
        return slotIds.get(prefs.getInt(networkName, 0) % slotIds.size());
    }

    /**
     * Moves to the next slot after an ad was shown, back to the first after the last.
     */
    public void recordShow() {
        if (slotIds.isEmpty()) {
            return;
        }
        prefs.edit().putInt(networkName, (prefs.getInt(networkName, 0) + 1) % slotIds.size()).apply();
    }
}
