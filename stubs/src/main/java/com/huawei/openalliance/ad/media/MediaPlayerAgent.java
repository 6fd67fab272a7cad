/* Stand-in for the PPS ads SDK's media player agent (com.huawei.openalliance.ad.media): the ad service has no video ad to play; only named by the SDK's listener interfaces. */
package com.huawei.openalliance.ad.media;

public class MediaPlayerAgent {
}
