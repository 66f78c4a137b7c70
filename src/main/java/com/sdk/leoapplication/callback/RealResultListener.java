/*
 * Declares no methods, so implementing it adds nothing to a class.
 */
package com.sdk.leoapplication.callback;

public interface RealResultListener {
}
