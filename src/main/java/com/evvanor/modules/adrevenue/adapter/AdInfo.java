package com.evvanor.modules.adrevenue.adapter;

/**
 * What an adapter tells of one ad shown: its network, type, revenue and scenario.
 */
public interface AdInfo {
    String getNetworkName();

    int getAdSourceAdType();

    Double getPublisherRevenue();

    String getCurrency();

    String getScenarioId();
}
