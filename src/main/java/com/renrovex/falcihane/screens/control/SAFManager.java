/*
 * Declares an empty class with no fields or methods.
 */
package com.renrovex.falcihane.screens.control;

public class SAFManager {
}
