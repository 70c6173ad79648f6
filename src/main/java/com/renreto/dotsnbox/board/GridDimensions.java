package com.renreto.dotsnbox.board;

/**
 * Dimensions of game board
 *
 */
public class GridDimensions {
	/** Number of rows of boxes */
	public static int rows = 10 - 1;

	/** Number of columns of boxes */
	public static int columns = 9 - 1;
	
}
