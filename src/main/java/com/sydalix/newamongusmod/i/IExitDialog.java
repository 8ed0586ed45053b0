/*
 * Callback the exit dialog runs when its rate button is tapped.
 */
package com.sydalix.newamongusmod.i;

public interface IExitDialog {
    void rate();
}
