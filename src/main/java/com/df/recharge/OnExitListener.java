/*
 * Callback for when the player leaves the game.
 */
package com.df.recharge;

public interface OnExitListener {
    void onExitGame();
}
