/*
 * Declares two no-argument hooks, initOnline and initOffline, for implementing classes.
 */
package com.renrovex.falcihane.screens.control;

public interface ScreenBuilder {
    void initOnline();
    void initOffline();
}
