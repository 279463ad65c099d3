/*
 * Plain stand-in for the WeChat SDK's IWXAPI type (the served SDK is an AAR of another package);
 * the app only keeps a reference to it and calls none of its members.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
