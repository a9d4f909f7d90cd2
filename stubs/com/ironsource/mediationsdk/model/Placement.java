// Stand-in for the IronSource rewarded-video placement passed to reward callbacks.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final int rewardAmount;

    public Placement(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
