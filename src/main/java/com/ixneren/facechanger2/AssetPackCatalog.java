/*
 * Holds a fixed list of asset packs, built once when the class loads, and looks them up by id.
 * Each pack keeps its variants in the order given, and each variant pairs an asset URI with a file
 * size. Callers first find a pack with findPackById and then ask it for the variant whose size is
 * nearest a target. Only one pack is registered, and its variants are listed by ascending size.
 */
package com.ixneren.facechanger2;

import com.ixneren.common.android.media.model.AssetUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset packs bundled with the app.
 */
public class AssetPackCatalog {

    /**
     * Shared by every instance of the catalog, since findPackById is an instance method over this
     * static list.
     */
    private static List<AssetPack> assetPacks = new ArrayList<>();

    static {
        // Variant order matters only for ties in findClosestVariant, where the earlier entry wins.
        assetPacks.add(new AssetPack("default", "Default", "Dana Ellis",
                new AssetVariant(AssetUri.fromRaw("default_9"), 9960),
                new AssetVariant(AssetUri.fromRaw("default_15"), 14550),
                new AssetVariant(AssetUri.fromRaw("default_21"), 20800),
                new AssetVariant(AssetUri.fromRaw("default_29"), 28900),
                new AssetVariant(AssetUri.fromRaw("default_45"), 44700),
                new AssetVariant(AssetUri.fromRaw("default_60"), 60400)
        ));
    }

    /**
     * Scans the packs in insertion order and returns the first whose id equals assetId. Returns
     * null when none match, including when assetId is null, since equals(null) is false.
     */
    public AssetPack findPackById(String assetId) {
        for (AssetPack assetPack : assetPacks) {
            if (assetPack.id.equals(assetId)) {
                return assetPack;
            }
        }
        return null;
    }

    static class AssetPack {
        private String id;
        private String title;
        private String author;
        private List<AssetVariant> variants = new ArrayList<>();

        /**
         * Copies the varargs into the list in the order passed, which fixes the tie order for
         * findClosestVariant.
         */
        public AssetPack(String id, String title, String author, AssetVariant... assetVariants) {
            this.id = id;
            this.title = title;
            this.author = author;
            for (AssetVariant assetVariant : assetVariants) {
                variants.add(assetVariant);
            }
        }

        /**
         * Picks the variant whose size is nearest the target, above or below; ties keep the earlier
         * one. For 18000 in the default pack: 14550 is 3450 off and
         * 20800 is 2800 off, so the 20800 variant wins. Returns null when a pack has no variants.
         */
        public AssetVariant findClosestVariant(int targetFileSize) {
            AssetVariant closestVariant = null;
            // Starts at the largest int, so the first variant with any smaller delta becomes the
            // current choice.
            int minDelta = Integer.MAX_VALUE;
            for (AssetVariant assetVariant : variants) {
                int variantDelta = Math.abs(assetVariant.fileSize - targetFileSize);
                if (variantDelta < minDelta) {
                    minDelta = variantDelta;
                    closestVariant = assetVariant;
                }
            }
            return closestVariant;
        }
    }

    /**
     * Immutable pair of an asset URI and the file size that findClosestVariant compares against.
     */
    static class AssetVariant {
        private AssetUri asset;
        private int fileSize;

        public AssetVariant(AssetUri asset, int fileSize) {
            this.asset = asset;
            this.fileSize = fileSize;
        }

        public AssetUri getAssetUri() {
            return asset;
        }

        public int getFileSize() {
            return fileSize;
        }
    }


}
