/*
 * Immutable agreement entry made only through its nested Builder, field for field the same shape
 * as LoginItem. The private constructor copies all seven builder fields, and the instance exposes
 * getters only, so an item is fixed once built while its builder can be changed and built again.
 */
package com.evrovan.passportsdk.entity;

import com.evrovan.passportsdk.LoginManagerFactory;

/**
 * One agreement named on a policy line or in the policy dialog: the words shown (txt), the page title and address it opens.
 */
public class PolicyItem {

    private final String name;
    private final String txt;
    private final String title;
    private final String url;
    /**
     * An int resource id that reads 0 when the builder's setIconRes was never called.
     */
    private final int iconRes;
    /**
     * Null unless the builder's setProviderType was called.
     */
    private final LoginManagerFactory.ProviderType providerType;
    /**
     * Defaults to OTHER through the builder's initial value; it becomes null only if null is
     * passed to setProviderTypeSrc.
     */
    private final LoginManagerFactory.ProviderType providerTypeSrc;

    /**
     * Copies the builder's private fields directly; later edits to the builder do not reach this
     * item.
     */
    private PolicyItem(Builder builder) {
        this.name = builder.name;
        this.txt = builder.txt;
        this.title = builder.title;
        this.url = builder.url;
        this.iconRes = builder.iconRes;
        this.providerType = builder.providerType;
        this.providerTypeSrc = builder.providerTypeSrc;
    }

    public String getName() {
        return name;
    }

    public String getTxt() {
        return txt;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public LoginManagerFactory.ProviderType getProviderType() {
        return providerType;
    }

    public LoginManagerFactory.ProviderType getProviderTypeSrc() {
        return providerTypeSrc;
    }

    public static class Builder {
        private String name;
        private String txt;
        private String title;
        private String url;
        private int iconRes;
        private LoginManagerFactory.ProviderType providerType;
        private LoginManagerFactory.ProviderType providerTypeSrc = LoginManagerFactory.ProviderType.OTHER;

        /**
         * Setters return this for chaining and accept any value, null included; no field is
         * required before build().
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setTxt(String txt) {
            this.txt = txt;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setProviderType(LoginManagerFactory.ProviderType providerType) {
            this.providerType = providerType;
            return this;
        }

        public Builder setProviderTypeSrc(LoginManagerFactory.ProviderType providerTypeSrc) {
            this.providerTypeSrc = providerTypeSrc;
            return this;
        }

        /**
         * Each call creates a fresh item from the builder's current state, so one builder can
         * produce several items that differ only in the fields changed between calls.
         */
        public PolicyItem build() {
            return new PolicyItem(this);
        }
    }
}
