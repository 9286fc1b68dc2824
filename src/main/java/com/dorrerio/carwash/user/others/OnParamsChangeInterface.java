/*
 * Callback that reports changed values as a variable-length list of untyped parameters.
 */
package com.dorrerio.carwash.user.others;

public interface OnParamsChangeInterface {
    void onParamsChange(Object...params);
}
