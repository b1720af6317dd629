// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * The reward a watched video earned.
 */
public class MMAdReward {
}
