package com.tencent.ticsaas.common.http;

/**
 * Settings handed to an HttpEngine at init.
 */
public class HttpConfig {
}
