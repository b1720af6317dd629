package com.evvanor.common.feature;

/**
 * Placement details QxAdManager hands to an adapter with each ad it creates. The Xiaomi adapter
 * reads none.
 */
public class QxAdInfo {
}
