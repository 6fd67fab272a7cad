package com.huawei.openalliance.ad.inter.data;

/**
 * The video of a reward ad, as handed to IRewardVideoView when its hash has been checked.
 */
public class VideoInfo {
}
