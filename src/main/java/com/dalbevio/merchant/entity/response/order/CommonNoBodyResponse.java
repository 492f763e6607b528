/*
 * Adds nothing to NobodyResponse; it only gives the order package a named response type with no
 * fields of its own.
 */
package com.dalbevio.merchant.entity.response.order;

import com.dalbevio.merchant.entity.response.NobodyResponse;

public class CommonNoBodyResponse extends NobodyResponse {
}
