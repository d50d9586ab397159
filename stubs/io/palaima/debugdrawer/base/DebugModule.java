// Stand-in for DebugDrawer's module type (io.palaima.debugdrawer:debugdrawer-base 0.7.0), which no
// registry here serves. Own code written from the app's use: the app only passes arrays of it.
package io.palaima.debugdrawer.base;

/**
 * One section of the debug drawer; the app's module array is empty, so no members are needed.
 */
public interface DebugModule {
}
