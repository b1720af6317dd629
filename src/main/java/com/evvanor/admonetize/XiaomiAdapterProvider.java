/*
 * Hands the mediation layer a newly constructed Xiaomi adapter on each call, rather than the
 * shared getInstance object.
 */
package com.evvanor.admonetize;

import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapterProvider;

public class XiaomiAdapterProvider implements IAdRevenueAdapterProvider {
    @Override
    public IAdRevenueAdapter createAdapter() {
        return new AdvenueXiaomiApi();
    }

}
