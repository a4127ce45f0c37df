/*
 * Stand-in for the Tapjoy SDK's TJError: only a parameter type here.
 */
package com.tapjoy;

public class TJError {
}
