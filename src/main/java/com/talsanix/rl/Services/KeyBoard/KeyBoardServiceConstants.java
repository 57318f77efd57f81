/*
 * Threshold under which KeyBoardBaseService zeroes the visible height, plus its script-callable
 * function list.
 */
package com.talsanix.rl.Services.KeyBoard;

public class KeyBoardServiceConstants {

	public static final int KEY_BOARD_CLOSED = 300;

	public static final String KEY_BOARD_INTERFACE_FUNCTIONS = "SetCb";

	public static final String KEY_BOARD_CB_FN = "cbfn";
}
