/*
 * Maps an asset key to an AssetUri within an Android Context.
 */
package com.ixneren.common.android.collagemaker.model;

import android.content.Context;

import com.ixneren.common.android.media.model.AssetUri;

public interface AssetUriResolver {
  AssetUri resolve(Context context, String assetKey);
}
