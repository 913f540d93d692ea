/*
 * Callback that reports either a JSON string on success or an integer error code.
 */
package com.syvero.toon.business.homepageround.listener;

public interface UserCodeCallback {

    void onSuccess(String jsonData);

    void onFail(int errorCode);
}
