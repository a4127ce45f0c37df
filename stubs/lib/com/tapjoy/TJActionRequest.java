/*
 * Stand-in for the Tapjoy SDK's TJActionRequest: only a parameter type here.
 */
package com.tapjoy;

public interface TJActionRequest {
}
