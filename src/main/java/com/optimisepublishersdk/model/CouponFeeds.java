/*
 * Plain holder: a parser fills fields through the setters and adapters read them through the
 * getters, several of which return the same field under different names. Nothing is checked or
 * converted, so a getter returns exactly what was last set, or null (0 for the ints) when nothing
 * was set.
 */
package com.optimisepublishersdk.model;

/**
 * One voucher code of the coupon feed, as FeedParser reads it from "GetVoucherCodesForAffiliateResult".
 * The adapters read some fields under a second name: the code is also the voucher code, the
 * activation date also the start (valid-from) date, the tracking URL also the affiliate URL and
 * deep link, the merchant logo also the logo.
 */
public class CouponFeeds {
    private String activationDate;
    private String addedOn;
    private String categoryName;
    /**
     * Returned by both getCode and getVoucherCode, so setCode is the only way to change either
     * value.
     */
    private String code;
    private String description;
    private String discount;
    private String expiryDate;
    private String merchant;
    private String product;
    private String status;
    private String title;
    private String trackingUrl;
    private String type;
    private String voucherCodeId;
    private String merchantLogoUrl;
    /**
     * mid and pid stay 0 until their setters run, so an unset id reads the same as a feed that
     * sent 0.
     */
    private int mid;
    private int pid;

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoucherCodeId(String voucherCodeId) {
        this.voucherCodeId = voucherCodeId;
    }

    public void setMerchantLogoUrl(String merchantLogoUrl) {
        this.merchantLogoUrl = merchantLogoUrl;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getVoucherCode() {
        return code;
    }

    public String getValidFrom() {
        return activationDate;
    }

    public String getStartDate() {
        return activationDate;
    }

    public String getExpiresOn() {
        return expiryDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Returns the tracking URL unchanged, the same string as getDeepLink; no separate deep-link
     * form is derived.
     */
    public String getAffiliateUrl() {
        return trackingUrl;
    }

    public String getDeepLink() {
        return trackingUrl;
    }

    public String getLogoUrl() {
        return merchantLogoUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the merchant string, not mid. The code and the numeric id come from separate setters
     * and are never checked against each other.
     */
    public String getMerchantCode() {
        return merchant;
    }

    public int getMerchantId() {
        return mid;
    }
}
