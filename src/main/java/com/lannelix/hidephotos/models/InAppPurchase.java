/*
 * Holds the details of one purchase as a plain mutable bean. Each private field has a matching
 * getter and setter that store and return the value unchanged, with no validation or conversion
 * between them.
 */
package com.lannelix.hidephotos.models;

public class InAppPurchase {
    private String purchaseType;
    private String purchaseSku;
    private String purchaseToken;
    /**
     * Kept as a String rather than a number, so callers that compare expiry times must parse it
     * themselves; it is null until the setter runs.
     */
    private String expiryTimeMillis;
    private boolean autoRenewing;
    /**
     * This and the next two int fields default to 0 until set, and the setters accept any int;
     * nothing in this class gives the codes a meaning.
     */
    private int paymentState;
    private int acknowledgementState;
    private int notificationType;
    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurchaseSku() {
        return purchaseSku;
    }

    public void setPurchaseSku(String purchaseSku) {
        this.purchaseSku = purchaseSku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public void setExpiryTimeMillis(String expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    /**
     * Defaults to false until setAutoRenewing is called.
     */
    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }

    public int getAcknowledgementState() {
        return acknowledgementState;
    }

    public void setAcknowledgementState(int acknowledgementState) {
        this.acknowledgementState = acknowledgementState;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
