/*
 * Maps each store product id string to an enum constant and records whether that purchase is
 * consumable; fromSkuId does the reverse lookup.
 */
package app.startup;

/**
 * Product SKUs
 */
public enum ProductSku {
    SUBSCRIPTION_ANNUAL_BILLING("com.example.slideshow.annual2", true),
    SUBSCRIPTION_MONTHLY_BILLING("com.example.slideshow.sub.monthly2", true),
    SUBSCRIPTION_MONTHLY_BILLING_SALE_END_2017("com.example.slideshow.sub.monthly3.eoy2017", true),
    _30_DAYS_PERIOD("com.example.slideshow.managed.30days", false),
    OLD_REMOVE_ADS("com.example.slideshow.remove_ads", false),
    PCM_REMOVE_ADS("com.example.collagemaker.remove_ads", false),
    SUBSCRIPTION_ANNUAL_BILLING_OLD("com.example.slideshow.sub.annual1", true);

    private String skuId;
    private boolean consumable;

    ProductSku(String skuId, boolean consumable) {
        this.skuId = skuId;
        this.consumable = consumable;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isConsumable() {
        return consumable;
    }

    /**
     * Linear search over all constants; an unknown or null id matches none and throws
     * IllegalArgumentException rather than returning null.
     */
    public static ProductSku fromSkuId(String skuId) {
        for (ProductSku sku : ProductSku.values()) {
            if (sku.getSkuId().equals(skuId)) {
                return sku;
            }
        }
        throw new IllegalArgumentException("invalid sku id: " + skuId);
    }
}
