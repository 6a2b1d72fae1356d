// Stand-in for the Amazon Mobile Ads SDK's Ad: the common type of its ads.
package com.amazon.device.ads;

public interface Ad {
}
