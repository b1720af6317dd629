package com.evvanor.modules.adrevenue.adapter;

/**
 * Registered through META-INF/services, so that QxAdManager finds the ad network's adapter
 * without naming it.
 */
public interface IAdRevenueAdapterProvider {
    IAdRevenueAdapter createAdapter();
}
