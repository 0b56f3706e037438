/*
 * Plain holder filled through the setters and read through getters that rename the fields for the
 * views. Each getter returns exactly what was set, or null for strings and 0.0 for prices that
 * were never set.
 */
package com.optimisepublishersdk.model;

/**
 * One product of the product feed, as FeedParser reads it from "GetProductsFeedsResult". The
 * small image is the thumbnail, the medium image the derived thumbnail, the large image the image;
 * the merchant domain is shown as the merchant name and the product link is the deep link.
 */
public class GetProductsModel {
    private String productLargeImageUrl;
    private String productMediumImageUrl;
    private String productSmallImageUrl;
    /**
     * Kept apart from productLink; getDeepLink reads productLink, so setting only productUrl
     * leaves the deep link null.
     */
    private String productUrl;
    private String productName;
    /**
     * The prices are doubles with no currency of their own; showing one needs getCurrency as well.
     */
    private double productPrice;
    private double wasPrice;
    private double discountedPrice;
    private String merchantLogoUrl;
    private String productLink;
    private String merchantDomain;
    private String productPriceCurrency;
    private String brand;

    public void setProductLargeImageUrl(String productLargeImageUrl) {
        this.productLargeImageUrl = productLargeImageUrl;
    }

    public void setProductMediumImageUrl(String productMediumImageUrl) {
        this.productMediumImageUrl = productMediumImageUrl;
    }

    public void setProductSmallImageUrl(String productSmallImageUrl) {
        this.productSmallImageUrl = productSmallImageUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setWasPrice(double wasPrice) {
        this.wasPrice = wasPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

    public void setMerchantDomain(String merchantDomain) {
        this.merchantDomain = merchantDomain;
    }

    public void setProductPriceCurrency(String productPriceCurrency) {
        this.productPriceCurrency = productPriceCurrency;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The list price as set, with no discount applied: a product set to 20.0 with a discounted
     * price of 15.0 returns 20.0 here and 15.0 from getDiscountPrice.
     */
    public double getPrice() {
        return productPrice;
    }

    public double getDiscountPrice() {
        return discountedPrice;
    }

    public String getCurrency() {
        return productPriceCurrency;
    }

    public String getThumbnailUrl() {
        return productSmallImageUrl;
    }

    public String getDerivedThumbnailUrl() {
        return productMediumImageUrl;
    }

    public String getImageUrl() {
        return productLargeImageUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getBrandName() {
        return brand;
    }

    /**
     * The domain string as the feed gave it; no name is looked up from it.
     */
    public String getMerchantName() {
        return merchantDomain;
    }

    public String getDeepLink() {
        return productLink;
    }
}
