package com.huawei.openalliance.ad.inter.data;

/**
 * A media file of a placement ad, as handed to IPlacementVideoView when its hash has been checked.
 */
public class PlacementMediaFile {
}
