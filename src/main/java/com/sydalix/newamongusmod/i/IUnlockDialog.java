/*
 * Callback the unlock dialog runs when its unlock button is tapped.
 */
package com.sydalix.newamongusmod.i;

public interface IUnlockDialog {
    void unLock();
}
