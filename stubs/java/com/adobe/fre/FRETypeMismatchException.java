/*
 * Stand-in for the Adobe AIR runtime's exception of the same name (not served by any registry).
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
