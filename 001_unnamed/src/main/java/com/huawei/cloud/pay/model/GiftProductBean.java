/*
 * A class declaring no fields or methods, so its instances carry no data.
 */
package com.huawei.cloud.pay.model;

public class GiftProductBean {
}
