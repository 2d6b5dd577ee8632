/*
 * Declares an empty class with no fields or methods.
 */
package com.garviRia.utils;

public class DpUtils {  
}
