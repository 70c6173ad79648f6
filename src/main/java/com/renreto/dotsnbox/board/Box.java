package com.renreto.dotsnbox.board;

import com.badlogic.gdx.graphics.Color;

public class Box {
	
	/**
	 * Grid of boxes indexed by row and column.
	 */
	public static Box[][] grid;
	static {
		// Sized from GridDimensions when the class loads; every cell stays null until initGrid
		// fills it.
		grid = new Box[GridDimensions.rows][GridDimensions.columns];
	}
	
	/**
	 * Box Color
	 */
	public Color color = Color.WHITE;
	
	/**
	 * Ownership
	 * -1 if no owner.
	 */
	public int owner;
	
	/** Whether the box is marked */
	public boolean marked;
	
	/** Path drawn bottom*/
	public boolean bottomDrawn = false;
	
	/** Path drawn left*/
	public boolean leftDrawn = false;
	
	/** Path drawn top*/
	public boolean topDrawn = false;
	
	/** Path drawn right*/
	public boolean rightDrawn = false;
	
	/** Location of box*/
	public int row, column;
	
	/**
	 * Construct a box with no owner.
	 */
	public Box(int row, int column) {
		this.row = row;
		this.column = column;
		this.owner = -1;
	}
	
	/** Initialize grid */
	public static void initGrid(int rows, int columns) {
		// Replaces the whole grid, so earlier boxes and their drawn sides are dropped; each new
		// box starts with owner -1.
		Box.grid = new Box[rows][columns];
		for (int i = 0; i < grid.length; ++i) {
			for (int j = 0; j<grid[0].length; ++j) {
				grid[i][j] = new Box(i,j);
			}
		}
	}

	/**
	 * Sets the flag on this box only; the neighbouring box that shares the line is not touched.
	 * Indices must lie inside the grid.
	 */
	protected static void markTop(int row, int column) {
		grid[row][column].topDrawn = true;
		
	}

	protected static void markRight(int row, int column) {
		grid[row][column].rightDrawn = true;
		
	}

	protected static void markBottom(int row, int column) {
		grid[row][column].bottomDrawn = true;
	}

	protected static void markLeft(int row, int column) {
		grid[row][column].leftDrawn = true;
		
	}

	/**
	 * Clears the four sides only; owner, marked and color keep their values.
	 */
	public void reset() {
		leftDrawn = topDrawn = rightDrawn = bottomDrawn = false;
	}
}
