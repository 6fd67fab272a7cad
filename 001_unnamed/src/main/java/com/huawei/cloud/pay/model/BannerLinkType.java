package com.huawei.cloud.pay.model;

/**
 * Where a pay banner leads.
 */
public enum BannerLinkType {
}
