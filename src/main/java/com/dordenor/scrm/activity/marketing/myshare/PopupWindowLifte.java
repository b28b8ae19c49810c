/*
 * Declares an empty public class with no fields or methods.
 */
package com.dordenor.scrm.activity.marketing.myshare;

public class PopupWindowLifte {
}
