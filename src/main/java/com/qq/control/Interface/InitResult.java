/*
 * Called by ToponInitAdsImpl once its SDK inits have completed.
 */
package com.qq.control.Interface;


public interface InitResult {
    void initSuccess();
}
