// Stand-in for the Amazon Mobile Ads SDK's AdProperties: what a loaded ad carries (never made here).
package com.amazon.device.ads;

public class AdProperties {
}
