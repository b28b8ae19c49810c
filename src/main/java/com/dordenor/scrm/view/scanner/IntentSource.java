/*
 * Defines four named constants for an intent's source, one being NONE.
 */
package com.dordenor.scrm.view.scanner;

public enum IntentSource {
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
