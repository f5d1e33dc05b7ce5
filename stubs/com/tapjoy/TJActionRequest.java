/* Stand-in for Tapjoy's purchase/reward request: the stand-in never makes one, so it has no members. */
package com.tapjoy;

public interface TJActionRequest {
}
