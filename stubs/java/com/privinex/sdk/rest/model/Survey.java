/*
 * Stand-in for the offer wall's survey model (its server is an ad service not rebuilt here).
 * The survey list only keeps these in a list; no member is read.
 */
package com.privinex.sdk.rest.model;

public class Survey {
}
