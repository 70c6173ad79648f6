package com.renreto.dotsnbox.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.menu.GameScreen;

import java.util.Stack;

public class Board extends Box
{
    public static PositionedSprite[][] cells;
    public static Array<Edge> lines;
   public static  boolean isChampion,isExpert,isBeginner;

    DotsGame app;
    float originX;
    float originY;
    float labelOffsetX = -8.0f;
    /** Spacing between dots when the cells are first created. */
    float cellSpacing = 80f;
    public static Array<Integer> rowOrder;
    public static Array<Integer> columnOrder;
    public static Array<Box> pendingCells;
    public static int player1Boxes = 0;
    public static int player2Boxes = 0;

    private Edge previewLine; // Stores the currently previewed line.
    public Board(int width, int height, float originX, float originY)
    {
        super(-1, -1);
        app= (DotsGame) Gdx.app.getApplicationListener();
        this.originX = originX;
        this.originY = originY;
        cells = new PositionedSprite[width][height];
        lines=new Array<Edge>();
        this.previewLine = new Edge(0, 0, 0, 0, Color.BLACK,null);
        createCells();
        Box.initGrid(width-1, height-1);
        rowOrder = new Array<Integer>();
        columnOrder = new Array<Integer>();
        pendingCells = new  Array<Box>();
        initOrders();

    }

    private static int countChain(Box  box,int i,int j,String from,Box startBox,String recursive,Stack chain,Stack forks)
    {
        int num;
        if(i ==Box.grid.length)
        {
            return 0;
        }
        else if(j ==Box.grid[0].length)
        {
            return 0;
        }
        else if(isTwoSided(box)|| hasOneSide(i,j))
        {

        }
        else
        {
            return 0;
        }
        if(getOpenSides(box).size != 2&&getOpenSides(box).size != 3)
        {
            return 0;
        }
        else if(recursive.equals("yes")&& box== startBox)
        {
            return 0;
        }



        String side = getOpenSides(box).get(0);
        String side1 = getOpenSides(box).get(1);
        String side2 = getOpenSides(box).size == 3 ? getOpenSides(box).get(2) : null;
        // Direction in which the chain is followed first
        String nextSide = null;

        // Drop the side the chain came in from
        if (side.equals(from)) { side = side1; side1 = null; nextSide = side2; }
        else if (!side1.equals(from)) { nextSide = side2; }
        else if (side2 != null) { side1 = side2; }
        else { side1 = null; nextSide = side2; }

        if (getOpenSides(box).size == 3)
        {

            if (forks.size() == 0)
            {
                forks.push(box);
                return 0;
            }
            else{
                if (side.equals("up"))
                {
                    //The upper box of box (row - 1).
                    int tempRow = i - 1;
                    // Keep going up unless the upper box is already on the chain stack
                    if (tempRow < 0 || chain.search(Box.grid[tempRow][ j]) == -1 || side1 == null)
                    {
                        nextSide = side;
                    }
                    else if (!side1.equals(from))
                    {
                        nextSide = side1;
                    }
                }
                else if (side.equals("down"))
                {
                    int tempRow = i + 1;
                    if (tempRow >= Box.grid.length || chain.search(Box.grid[tempRow][j]) == -1 || side1 == null)
                        nextSide = side;
                    else if (!side1.equals(from))
                        nextSide = side1;
                }
                else if (side.equals("left"))
                {
                    int tempCol = j - 1;
                    if (tempCol < 0 || chain.search(Box.grid[i][ tempCol]) == -1 || side1 == null)
                        nextSide = side;
                    else if (!side1.equals(from))
                        nextSide = side1;
                }
                else if (side.equals("right"))
                {
                    int tempCol = j + 1;
                    if (tempCol >= Box.grid[0].length || chain.search(Box.grid[i][ tempCol]) == -1 || side1 == null)
                        nextSide = side;
                    else if (!side1.equals(from))
                        nextSide = side1;
                }
                else
                    nextSide = side;
            }
        }
        else
            nextSide = side;
        chain.push(box);
        int totalNum = 0;
        if (nextSide.equals("up"))
        {
            if (i == 0)
            {
                totalNum = 1;
                if (side1 != null)
                {

                    if (side1.equals("down"))
                    {
                        if (i == Box.grid.length - 1)
                            totalNum = 1;

                        else
                        {
                            int tempRow = i + 1;
                            if (chain.search(Box.grid[tempRow][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][ j], tempRow, j, "up", startBox, "yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;

                        }
                    }
                    else if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j - 1;
                            if (chain.search(Box.grid[i][ tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox,"yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;
                        }
                    }
                    else if (side1.equals("right"))
                    {
                        if (j == Box.grid[0].length - 1)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j + 1;
                            if (chain.search(Box.grid[i][ tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox, "yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;
                        }
                    }

                }
                else
                    totalNum = 1;

            }
            else
            {

                int tempRow = i - 1;

                int num1;
                if (chain.search(Box.grid[tempRow][ j]) == -1)
                {
                    num = countChain(Box.grid[tempRow][ j],tempRow, j, "down", startBox,"yes",chain,forks);
                    num1 = num + 1;
                }
                else
                    num1 = 1;


                if (side1 != null)
                {

                    if (side1.equals("down"))
                    {
                        if (i == Box.grid.length - 1)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempRow1 = i + 1;

                            if (chain.search(Box.grid[tempRow1][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow1][ j],  tempRow1,  j, "up", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;
                        }
                    }
                    else if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempCol = j - 1;

                            if (chain.search(Box.grid[i][ tempCol])==-1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                    }
                    else if (side1.equals("right"))
                    {
                        if (i == Box.grid.length)
                            totalNum = num1 + 0;
                        else if (j == Box.grid[0].length - 1)
                            totalNum = num1 + 0;

                        else
                        {
                            int tempCol = j + 1;

                            if (chain.search(Box.grid[i][ tempCol])==-1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;
                        }
                    }
                    else
                        totalNum = num1 + 0;

                }
                else
                    totalNum = num1 + 0;
            }
        }
        else if (nextSide.equals("down"))
        {
            if (i == Box.grid.length - 1)
            {
                totalNum = 1;
                if (side1 != null)
                {

                    if (side1.equals("up"))
                    {
                        if (i == 0)
                            totalNum = 1;
                        else
                        {
                            int tempRow = i - 1;

                            if (chain.search(Box.grid[tempRow][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][ j], tempRow, j, "down", startBox, "yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;
                        }
                    }
                    else if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j - 1;
                            if (chain.search(Box.grid[i][tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox,"yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;
                        }
                    }
                    else if (side1.equals("right"))
                    {
                        if (j == Box.grid[0].length - 1)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j + 1;
                            if (chain.search(Box.grid[i][ tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox,"yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;

                        }
                    }
                }
                else
                {
                    totalNum = 1;
                }
            }
            else
            {
                int tempRow = i + 1;

                int num1;

                if (chain.search(Box.grid[tempRow][ j]) == -1)
                {
                    num = countChain(Box.grid[tempRow][ j], tempRow, j, "up", startBox, "yes",chain,forks);
                    num1 = num + 1;
                }
                else
                    num1 = 1;

                if (side1 != null)
                {
                    if (side1.equals("up"))
                    {
                        if (i == 0)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempRow1 = i - 1;

                            if (chain.search(Box.grid[tempRow1][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow1][ j], tempRow1,  j, "down", startBox, "yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;
                        }
                    }
                    else if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempCol = j - 1;

                            if (chain.search(Box.grid[i][ tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                    }
                    else if (side1.equals("right"))
                    {
                        if (j == Box.grid[0].length - 1)
                            totalNum = num1 + 0;

                        else
                        {
                            int tempCol = j + 1;

                                if (chain.search(Box.grid[i][ tempCol]) == -1)
                                {
                                    num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox,"yes",chain,forks);
                                    totalNum = num1 + num;
                                }
                            else
                                    totalNum = num1 + 0;
                        }
                    }
                    else
                            totalNum = num1 + 0;

                }
                else
                        totalNum = num1 + 0;
            }

        }
        else if (nextSide.equals("left"))
        {
            if (j == 0)
            {
                totalNum = 1;
                if (side1 != null)
                {

                    if (side1.equals("right"))
                    {
                        if (j == Box.grid[0].length - 1)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j + 1;

                                if (chain.search(Box.grid[i][ tempCol]) == -1)
                                {
                                    num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox,"yes",chain,forks);
                                    totalNum = totalNum + num;
                                }
                            else
                                    totalNum = 1;
                        }
                    }
                    else if (side1.equals("up"))
                    {
                        if (i == 0)
                            totalNum = 1;
                        else
                        {
                            int tempRow = i - 1;

                                if (chain.search(Box.grid[tempRow][ j]) == -1)
                                {
                                    num = countChain(Box.grid[tempRow][ j], tempRow, j, "down", startBox, "yes",chain,forks);
                                    totalNum = totalNum + num;
                                }
                            else
                                    totalNum = 1;
                        }
                    }
                    else if (side1.equals("down"))
                    {
                        if (i == Box.grid.length - 1)
                            totalNum = 1;
                        else
                        {
                            int tempRow = i + 1;

                                if (chain.search(Box.grid[tempRow][ j]) == -1)
                                {
                                    num = countChain(Box.grid[tempRow][ j], tempRow,  j, "up", startBox, "yes",chain,forks);
                                    totalNum = totalNum + num;
                                }
                            else
                                    totalNum = 1;
                        }
                    }
                }
                else
                        totalNum = 1;

                }
                else
            {
                int tempCol = j - 1;

                    int num1;

                if (chain.search(Box.grid[i][ tempCol]) == -1)
                {
                    num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox, "yes",chain,forks);
                    num1 = num + 1;
                }
                else
                    num1 = 1;

                if (side1 != null)
                {
                    if (side1.equals("right"))
                    {
                        if( j == Box.grid[0].length - 1)
                        {
                            totalNum = num1 + 0;
                        }
                        else
                        {
                            int tempCol1 = j + 1;

                            if (chain.search(Box.grid[i][ tempCol1]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol1], i, tempCol1, "left", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                }
                else if (side1.equals("up"))
                {
                    if (i == 0)
                        totalNum = num1 + 0;
                    else
                    {
                        int tempRow = i - 1;

                        if(chain.search(Box.grid[tempRow][ j]) == -1)
                        {
                            num = countChain(Box.grid[tempRow][ j], tempRow, j, "down", startBox, "yes",chain,forks);
                            totalNum = num1 + num;
                        }
                        else
                            totalNum = num1 + 0;

                    }
                }
                else if (side1.equals("down"))
                {
                    if (i == Box.grid.length - 1)
                        totalNum = num1 + 0;
                    else
                    {
                        int tempRow = i + 1;

                        if(chain.search(Box.grid[tempRow][j]) == -1)
                        {
                            num = countChain(Box.grid[tempRow][ j], tempRow,  j, "up", startBox, "yes",chain,forks);
                            totalNum = num1 + num;
                        }
                        else
                            totalNum = num1 + 0;

                    }
                }
                else
                        totalNum = num1 + 0;
                }
                else
                    totalNum = num1 + 0;

            }
        }
        else if (nextSide.equals("right"))
        {
            if( j == Box.grid[0].length - 1)
            {
                totalNum = 1;

                if (side1 != null)
                {
                    if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = 1;
                        else
                        {
                            int tempCol = j - 1;

                            if (chain.search(Box.grid[i][ tempCol]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol], i, tempCol, "right", startBox, "yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;

                        }
                    }
                    else if (side1.equals("up"))
                    {
                        if (i == 0)
                            totalNum = 1;
                        else
                        {
                            int tempRow = i - 1;

                            if (chain.search(Box.grid[tempRow][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][ j], tempRow, j, "down", startBox, "yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;

                        }
                    }
                    else if (side1.equals("down"))
                    {
                        if (i == Box.grid.length - 1)
                            totalNum = 1;
                        else
                        {
                            int tempRow = i + 1;

                            if (chain.search(Box.grid[tempRow][ j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][ j], tempRow,  j, "up", startBox,"yes",chain,forks);
                                totalNum = totalNum + num;
                            }
                            else
                                totalNum = 1;

                        }
                    }

                }
                else
                    totalNum = 1;
            }

            else
            {
                int tempCol = j + 1;


                int num1;


                if (chain.search(Box.grid[i][ tempCol]) == -1)
                {
                    num = countChain(Box.grid[i][ tempCol], i, tempCol, "left", startBox,"yes",chain,forks);
                    num1 = num + 1;
                }
                else
                    num1 = 1;

                if (side1 != null)
                {
                    if (side1.equals("left"))
                    {
                        if (j == 0)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempCol1 = j - 1;

                            if (chain.search(Box.grid[i][ tempCol1]) == -1)
                            {
                                num = countChain(Box.grid[i][ tempCol1], i, tempCol1, "right", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                    }
                    else if (side1.equals("up"))
                    {
                        if (i == 0)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempRow = i - 1;

                            if (chain.search(Box.grid[tempRow][j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][ j], tempRow, j, "down", startBox, "yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                    }
                    else if (side1.equals("down"))
                    {
                        if (i == Box.grid.length - 1)
                            totalNum = num1 + 0;
                        else
                        {
                            int tempRow = i + 1;

                            if (chain.search(Box.grid[tempRow][j]) == -1)
                            {
                                num = countChain(Box.grid[tempRow][j], tempRow,  j, "up", startBox,"yes",chain,forks);
                                totalNum = num1 + num;
                            }
                            else
                                totalNum = num1 + 0;

                        }
                    }
                    else if (side1.equals("right"))
                        totalNum = num1 + 0;

                }
                else
                    totalNum += num1;

            }
        }
        else
        {
            totalNum = 1;
        }
        return totalNum;

    }

    public static boolean tryAnyMove()
    {
        int column,row;
        int i, j;
        rowOrder.shuffle();
        columnOrder.shuffle();
        i = 0;
        while(i < rowOrder.size)
        {
            row = rowOrder.get(i);
            j = 0;
            while(j < columnOrder.size)
            {
                column = columnOrder.get(j);
                if(grid[row][column].bottomDrawn == false && grid[row][column].rightDrawn == false && grid[row][column].leftDrawn == false && grid[row][column].topDrawn == false)
                {
                    if((row % 2) == 0)
                    {
                        if( tryDrawSide("up", row, column))
                        {
                            return true;
                        }
                        else if( tryDrawSide("down", row, column))
                        {
                            return true;
                        }
                        else if( tryDrawSide("left", row, column))
                        {
                            return true;
                        }
                        else if( tryDrawSide("right", row, column))
                        {
                            return true;
                        }
                    }
                    else
                    {
                        if((row % 3) == 0)
                        {
                            if( tryDrawSide("down", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("right", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("left", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("up", row, column))
                            {
                                return true;
                            }
                        }
                        else if((row % 2) != 0)
                        {
                            if( tryDrawSide("left", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("down", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("up", row, column))
                            {
                                return true;
                            }
                            else if( tryDrawSide("right", row, column))
                            {
                                return true;
                            }
                        }
                    }
                }
                j++;
            }
            i++;
        }
        return false;
    }

    private static String getDrawnSide(Box b)
    {
        if(b.leftDrawn)
            return "up";
        else if(b.topDrawn)
            return "down";
        else if(b.rightDrawn)
            return "left";
        else if(b.bottomDrawn)
            return "right";
        else
            return null;
    }

    private static boolean isBoxComplete(int row, int col)
    {
        if(grid[row][col].leftDrawn == true && grid[row][col].topDrawn == true && grid[row][col].rightDrawn == true && grid[row][col].bottomDrawn == true)
        {
            return true;
        }
        return false;
    }

    public static String getDifficultyName() {
        if (Board.isBeginner) return "BEGINNER";
        if (Board.isExpert)   return "EXPERT";
        return "CHAMPION";
    }
    public static CharSequence getDifficultyLabel() {
        if (Board.isBeginner) return "EASY";
        if (Board.isExpert)   return "EXPERT";
        if (Board.isChampion) return "CHAMPION";
        return "";
    }

    private static boolean isEndgame()
    {
        int row, column;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(isEmptyCell(row, column) == true)
                {
                    return false;
                }
                column++;
            }
            row++;
        }
        int cellsWithOneSide = 0;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(hasOneSide(row, column) == true)
                {
                    cellsWithOneSide++;
                    if(cellsWithOneSide == 2)
                    {
                        return false;
                    }
                }
                column++;
            }
            row++;
        }
        return true;
    }

    private boolean drawPairedSide(Box b, int row, int column, Color playerColor, Sprite sourceSprite)
    {
        if(b.rightDrawn == true && b.bottomDrawn == true && b.topDrawn == false && b.leftDrawn == false)
        {
            drawLine(row, column, "down", playerColor, sourceSprite);
            return true;
        }
        else if(b.rightDrawn == false && b.bottomDrawn == false && b.topDrawn == true && b.leftDrawn == true)
        {
            drawLine(row, column, "right", playerColor, sourceSprite);
            return true;
        }
        else if(b.rightDrawn == true && b.bottomDrawn == false && b.topDrawn == false && b.leftDrawn == true)
        {
            drawLine(row, column, "down", playerColor, sourceSprite);
            return true;
        }
        else if(b.rightDrawn == true && b.bottomDrawn == false && b.topDrawn == true && b.leftDrawn == false)
        {
            drawLine(row, column, "up", playerColor, sourceSprite);
            return true;
        }
        else if(b.rightDrawn == false && b.bottomDrawn == true && b.topDrawn == true && b.leftDrawn == false)
        {
            drawLine(row, column, "left", playerColor, sourceSprite);
            return true;
        }
        else if(b.rightDrawn == false && b.bottomDrawn == true && b.topDrawn == false && b.leftDrawn == true)
        {
            drawLine(row, column, "left", playerColor, sourceSprite);
            return true;
        }
        return false;
    }

    private void initOrders()
    {
        int i = 0;
        int column;
        while(i < grid.length)
        {
            rowOrder.add(i);
            ++i;
        }
        column = grid[0].length - 1;
        while(column >= 0)
        {
            columnOrder.add(column);
            column--;
        }
        rowOrder.shuffle();
        columnOrder.shuffle();
    }

    private void createCells()
    {
        float currentX = this.originX;
        float currentY = this.originY;
        for(int i = 0; i < cells.length; i++)
        {
            currentX = this.originX;
            for(int j = 0; j < cells[0].length; j++)
            {
                cells[i][j] = new PositionedSprite(currentX, currentY, app.uiSkin.getSprite("dots36"));
                currentX += cellSpacing;
            }
            currentY -= cellSpacing;
        }
    }


  public static boolean drawLine(int row, int col, String side, Color playerColor, Sprite sourceSprite) {
        if (side == null)
            return false;
        if (side.equals("up")) {
            lines.add(new
                    Edge(cells[row][col].x, cells[row][col].y, cells[row][col + 1].x, cells[row][col + 1].y,playerColor, sourceSprite));
            AudioManager.playControl();
            placeHorizontalSide(row, col + 1, playerColor);
            return true;
        } else if (side.equals("down")) {
            lines.add(new Edge(cells[row + 1][col].x, cells[row + 1][col].y, cells[row + 1][col + 1].x, cells[row + 1][col + 1].y,playerColor, sourceSprite));
            AudioManager.playControl();
            placeHorizontalSide(row + 1, col + 1, playerColor);
            return true;
        } else if (side.equals("left")) {
            lines.add(new Edge(cells[row][col].x, cells[row][col].y, cells[row + 1][col].x, cells[row + 1][col].y,playerColor, sourceSprite));
            AudioManager.playControl();
            placeVerticalSide(row, col, playerColor);
            return true;
        } else if (side.equals("right")) {
            lines.add(new Edge(cells[row][col + 1].x, cells[row][col + 1].y, cells[row][col + 1].x, cells[row + 1][col + 1].y,playerColor, sourceSprite));
            AudioManager.playControl();
            placeVerticalSide(row, col + 1, playerColor);
            return true;
        }
        return false;
    }

    private boolean nextChampionMove()
    {
        boolean success;
        Box pendingBox, tempBox1;
        String suggestedSide;
        if(pendingCells.size != 0)
        {
            GameScreen.fastAndroid = true;
            pendingBox = pendingCells.first();
            if(pendingCells.size == 1)
            {
                tempBox1 = pendingCells.get(0);
                suggestedSide = getSuggestedSide(tempBox1);
                success = drawLine(pendingBox.row, pendingBox.column, suggestedSide, GameScreen.player2Color, GameScreen.player1Stick);
                if(success == true)
                {
                    pendingCells.removeIndex(0);
                }
                return success;
            }
            String openSide = null;
            if(getOpenSides(pendingBox).size != 0)
            {
                openSide = getOpenSides(pendingBox).get(0);
            }
            success = drawLine(pendingBox.row, pendingBox.column, openSide, GameScreen.player2Color, GameScreen.player1Stick);
            if(success == true)
            {
                pendingCells.removeIndex(0);
            }
            return success;
        }
        if(tryChainCapture() == true)
        {
            return true;
        }
        if(tryCornerMoves() == true)
        {
            return true;
        }
        GameScreen.fastAndroid = false;
        if(tryAnyMove() == true)
        {
            return true;
        }
        int row = 0;
        while(row < grid.length)
        {
            int col = 0;
            while(col < grid[0].length)
            {
                if(tryChainCaptureAt(grid[row][col], row, col) == true)
                {
                    return true;
                }
                col++;
            }
            row++;
        }
        if(playLeastChainMove() == true)
        {
            return true;
        }
        return false;
    }

    private boolean nextExpertMove()
    {
        boolean success;
        Box pendingBox, tempBox1;
        String suggestedSide;
        if(pendingCells.size != 0)
        {
            GameScreen.fastAndroid = true;
            pendingBox = pendingCells.first();
            if(pendingCells.size == 1)
            {
                tempBox1 = pendingCells.get(0);
                suggestedSide = getSuggestedSide(tempBox1);
                System.out.println(suggestedSide);
                success = drawLine(pendingBox.row, pendingBox.column, suggestedSide, GameScreen.player2Color, GameScreen.player1Stick);
                if(success == true)
                {
                    pendingCells.removeIndex(0);
                }
                return success;
            }
            String openSide = null;
            if(getOpenSides(pendingBox).size != 0)
            {
                openSide = getOpenSides(pendingBox).get(0);
            }
            success = drawLine(pendingBox.row, pendingBox.column, openSide, GameScreen.player2Color, GameScreen.player1Stick);
            if(success == true)
            {
                pendingCells.removeIndex(0);
            }
            return success;
        }
        if(tryCornerMoves() == true)
        {
            return true;
        }
        GameScreen.fastAndroid = false;
        if(Board.tryAnyMove() == true)
        {
            return true;
        }
        int row = 0;
        while(row < grid.length)
        {
            int col = 0;
            while(col < grid[0].length)
            {
                if(tryChainCaptureAt(grid[row][col], row, col) == true)
                {
                    return true;
                }
                col++;
            }
            row++;
        }
        row = 0;
        while(row < grid.length)
        {
            int col = 0;
            while(col < grid[0].length)
            {
                if(drawPairedSide(grid[row][col], row, col, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                col++;
            }
            row++;
        }
        return false;
    }

    private static boolean playLeastChainMove()
    {
        Stack<Box> chain = new Stack();
        Stack<Box> forks = new Stack();
        int num;

        int min = 1000;
        int tempI = 0;
        int tempJ = 0;

        int i = 0;
        int j;
        while(i < grid.length)
        {
            j = 0;
            while(j < grid[0].length)
            {
                chain.clear();
                forks.clear();
                if(!(hasOneSide(i, j)) && !(isBoxComplete(i, j)))
                {
                    num = countChain(grid[i][j], i, j, null, grid[i][j], "no",chain,forks);
                    if(min >= num)
                    {
                        chain.clear();
                        forks.clear();
                        if(num == -1)
                            {
                        }
                        else
                        {
                            min = num;
                            tempI = i;
                            tempJ = j;
                        }
                    }
                    chain.clear();
                    forks.clear();
                }
                j++;
            }
            i++;
        }
        Color playerColor;
        Sprite sprite;
        String side = null;
        if(grid[tempI][tempJ].leftDrawn == false)
        {
            playerColor = GameScreen.player2Color;
            sprite = GameScreen.player1Stick;
            side = "up";
        }
        else if(grid[tempI][tempJ].topDrawn == false)
        {
            playerColor = GameScreen.player2Color;
            sprite = GameScreen.player1Stick;
            side = "down";
        }
        else if(grid[tempI][tempJ].rightDrawn == false)
        {
            playerColor = GameScreen.player2Color;
            sprite = GameScreen.player1Stick;
            side = "left";
        }
        else if(grid[tempI][tempJ].bottomDrawn == false)
        {
            playerColor = GameScreen.player2Color;
            sprite = GameScreen.player1Stick;
            side = "right";
        }
        else
            {
            return false;
        }
        drawLine(tempI, tempJ, side, playerColor, sprite);
        return true;
    }

    private static boolean tryChainCaptureAt(Box box, int row, int col)
    {
        String drawnSide;
        if ((hasOneSide(row , col) == true) && (getDrawnSide(box) != null ))
        {
            drawnSide = getDrawnSide(box);
            if(tryDrawSide(drawnSide.equals("up") ? null : "up", row, col) == true)
            {
                return true;
            }
            if(tryDrawSide( drawnSide.equals("down") ? null : "down",row, col) == true)
            {
                return true;
            }
            if(tryDrawSide(drawnSide.equals("left") ? null : "left",row, col) == true)
            {
                return true;
            }
            if(tryDrawSide((drawnSide.equals("right") == false) ? "right" : null, row, col) == true)
            {
                return true;
            }
        }
        return false;
    }

    private static boolean hasOneSide(int row, int col)
    {
        if(Box.grid[row][col].rightDrawn == true && Box.grid[row][col].bottomDrawn == false && Box.grid[row][col].topDrawn == false && Box.grid[row][col].leftDrawn == false)
        {
            return true;
        }
        else if(Box.grid[row][col].bottomDrawn == true && Box.grid[row][col].leftDrawn == false && Box.grid[row][col].topDrawn == false && Box.grid[row][col].rightDrawn == false)
        {
            return true;
        }
        else if(Box.grid[row][col].leftDrawn == true && Box.grid[row][col].topDrawn == false && Box.grid[row][col].rightDrawn == false && Box.grid[row][col].bottomDrawn == false)
        {
            return true;
        }
        else if(Box.grid[row][col].topDrawn == true && Box.grid[row][col].leftDrawn == false && Box.grid[row][col].rightDrawn == false && Box.grid[row][col].bottomDrawn == false)
        {
            return true;
        }
        return false;
    }

    private static boolean queueChain(Box box, Box neighbour, int i, int j, Array<Box> cs,String side)
    {
        int otherTwoSided;
        int index, skippedIndex;

        i = 0;
        cs.insert(0, box);
        while(i< grid.length)
        {
            j = 0;
            while(j< grid[0].length)
            {
                if(cs.contains(grid[i][j], true))
                {
                    j++;
                    continue;
                }
                if(isThreeSided(Box.grid[i][j]) == true)
                {
                    return false;
                }
                j++;
            }
            i++;
        }
        otherTwoSided = 0;
        i = 0;
        while(i< grid.length)
        {
            j = 0;
            while(true)
            {
                if(!(j< grid[0].length))
                {
                    break;
                }
                if(cs.contains(grid[i][j], true))
                {
                    j++;
                    continue;
                }
                if(isTwoSided(Box.grid[i][j]) != true)
                {
                    if(otherTwoSided != 0)
                    {
                        break;
                    }
                    j++;
                    continue;
                }
                otherTwoSided = 1;
                j++;
            }
            i++;
        }
        if(otherTwoSided == 0)
            {
            return false;
        }
        index = 0;
        while(index < cs.size)
        {
            skippedIndex = cs.size - 2;
            if(index != skippedIndex)
                {
                pendingCells.add(cs.get(index));
            }
            index++;
        }
        cs.clear();
        return true;
    }

    private void layoutCells(Float newPinSize)
    {
        int row;
        int column;
        float currentX = this.originX;
        float currentY = this.originY;
        for(row = 0; row < cells.length; row++)
        {
            currentX = this.originX;
            for(column = 0; column < cells[0].length; column++)
            {
                cells[row][column].x = currentX;
                cells[row][column].y = currentY;
                currentX+=newPinSize-2;
            }
            currentY-=newPinSize-2;
        }
    }

    public static boolean placeVerticalSide(int i, int j, Color col) {
        if (j == 0) {
            Box.markRight(i, j);
            claimBox(i, j, col, true, true);
            return true;
        } else if (j == cells[0].length - 1) {
            Box.markBottom(i, j - 1);
            claimBox(i, j - 1, col, true, true);
            return true;
        } else if ((j > 0) && (j < cells[0].length - 1)) {
            Box.markBottom(i, j - 1);
            Box.markRight(i, j);
            boolean claimedLeft = claimBox(i, j - 1, col, false, true);
            if (!claimedLeft) {
                claimBox(i, j, col, true, true);
            }
            if (claimedLeft) {
                claimBox(i, j, col, false, false);
            }
            return true;
        }
        return false;
    }

    public static boolean placeHorizontalSide(int i, int j, Color col) {
        if (i == 0) {
            Box.markLeft(i, j - 1);
            claimBox(i, j - 1, col, true, true);
            return true;
        } else if (i == cells.length - 1) {
            Box.markTop(i - 1, j - 1);
            claimBox(i - 1, j - 1, col, true, true);
            return true;
        } else if ((i > 0) && (i < cells.length - 1)) {
            Box.markTop(i - 1, j - 1);
            Box.markLeft(i, j - 1);
            boolean claimedTop = claimBox(i - 1, j - 1, col, false, true);
            if (!claimedTop) {
                claimBox(i, j - 1, col, true, true);
            }
            if (claimedTop) {
                claimBox(i, j - 1, col, false, false);
            }
            return true;
        }
        return false;
    }

    private static boolean claimBox(int i, int j,Color col, boolean onLastPlace, boolean firstClaim)
    {
        DotsGame app = (DotsGame) Gdx.app.getApplicationListener();

        if (grid[i][j].topDrawn == true && grid[i][j].leftDrawn == true && grid[i][j].rightDrawn == true && grid[i][j].bottomDrawn == true)
        {
            AudioManager.playSoundEnd();
            grid[i][j].color = col;
            grid[i][j].marked = true;
            if(app.playScreen.online) {
                grid[i][j].owner = 1;
            }
            if (GameScreen.player1Turn)
            {
                grid[i][j].owner = 1;
                if(firstClaim == false)
                {
                    return true;
                }
                setPlayerTurn("human");
            }
            else if (GameScreen.androidTurn == true)
            {
                grid[i][j].owner = 0;
                if(firstClaim == false)
                {
                    return true;
                }
                setPlayerTurn("machine");
            }
            else if (GameScreen.player2Turn == true)
            {
                grid[i][j].owner = 2;
                if(firstClaim == false)
                    {
                    return true;
                }
                setPlayerTurn("player2");

            }
            return true;
        }
        else
            {
            if (onLastPlace == true)
            {
                switchTurn();
            }
        }
        return false;
    }

    public static boolean placeVerticalSideChecked(int i, int j, Color col) {

        if (j == 0) {
            Box.markRight(i, j);

            claimBoxChecked(i, j, col, true, true, "vertical", i, j);
            return true;
        } else if (j == cells[0].length - 1) {
            Box.markBottom(i, j - 1);

            claimBoxChecked(i, j - 1, col, true, true, "vertical", i, j);
            return true;
        } else if ((j > 0) && (j < cells[0].length - 1)) {
            Box.markBottom(i, j - 1);
            Box.markRight(i, j);
            boolean claimedLeft = claimBoxChecked(i, j - 1, col, false, true, "vertical", i, j);

            if (!claimedLeft) {
                claimBoxChecked(i, j, col, true, true, "vertical", i, j);
            }
            if (claimedLeft) {
                claimBoxChecked(i, j, col, false, false, "vertical", i, j);
            }
            return true;
        }
        return false;
    }

    public static boolean placeHorizontalSideChecked(int i, int j, Color col) {

        if (i == 0) {
            Box.markLeft(i, j - 1);

            claimBoxChecked(i, j - 1, col, true, true, "horizontal", i, j);
            return true;
        } else if (i == cells.length - 1) {
            Box.markTop(i - 1, j - 1);
            claimBoxChecked(i - 1, j - 1, col, true, true, "horizontal", i, j);
            return true;
        } else if ((i > 0) && (i < cells.length - 1)) {
            Box.markTop(i - 1, j - 1);
            Box.markLeft(i, j - 1);
            boolean claimedTop = claimBoxChecked(i - 1, j - 1, col, false, true, "horizontal", i,j);
            if (!claimedTop) {
                claimBoxChecked(i, j - 1, col, true, true, "horizontal", i, j);
            }
            if (claimedTop) {
                claimBoxChecked(i, j - 1, col, false, false, "horizontal", i, j);
            }
            return true;
        }
        return false;
    }

    private static boolean claimBoxChecked(int i, int j,Color col, boolean onLastPlace, boolean firstClaim, String axis, int lineRow, int lineCol) {
        DotsGame app = (DotsGame) Gdx.app.getApplicationListener();

        if (grid[i][j].topDrawn == true && grid[i][j].leftDrawn == true && grid[i][j].rightDrawn == true && grid[i][j].bottomDrawn == true) {
            AudioManager.playSoundEnd();
            grid[i][j].color = col;
            grid[i][j].marked = true;
            if (firstClaim == true) {
                app.sendMove(lineRow, lineCol, axis, app.playScreen.localPlayerId);
            }
            app.playScreen.onlineMoveSent = false;
            app.playScreen.currentTurnId = app.playScreen.localPlayerId;
            grid[i][j].owner = 0;
            return true;

        } else {
            if (onLastPlace == true) {
                app.sendMove(lineRow, lineCol, axis, app.playScreen.remotePlayerId);
                app.playScreen.currentTurnId = app.playScreen.remotePlayerId;
            }
        }
        return false;
    }

    private static boolean isThreeSided(Box box)
    {
        int sides = 0;
        if (box.leftDrawn)
        {
            sides++;
        }
        if (box.topDrawn)
        {
            sides++;
        }
        if (box.rightDrawn)
        {
            sides++;
        }
        if (box.bottomDrawn)
        {
            sides++;
        }
        return sides == 3;
    }

    private static boolean isTwoSided(Box box)
    {
        int sides = 0;
        if(box.bottomDrawn == true)
        {
            sides++;
        }
        if(box.rightDrawn == true)
        {
            sides++;
        }
        if(box.leftDrawn == true)
        {
            sides++;
        }
        if(box.topDrawn == true)
        {
            sides++;
        }
        return sides == 2;
    }

    private static boolean tryDrawSide(String side, int row, int col)
    {
        if(side == null)
        {
            return false;
        }
        if(side.equals("up"))
        {
            if((row == 0) || hasOneSide(row - 1, col) == true || isEmptyCell(row - 1, col))
            {
                drawLine(row, col, "up", GameScreen.player2Color, GameScreen.player1Stick);
                return true;
            }
            return false;
        }
        if(side.equals("down"))
        {
            if((row == grid.length - 1) || isEmptyCell(row + 1, col) || hasOneSide(row + 1, col))
            {
                drawLine(row, col, "down", GameScreen.player2Color, GameScreen.player1Stick);
                return true;
            }
            return false;
        }
        if(side.equals("left"))
        {
            if(col == 0 || isEmptyCell(row, col - 1) || hasOneSide(row, col - 1))
            {
                drawLine(row, col, "left", GameScreen.player2Color, GameScreen.player1Stick);
                return true;
            }
            return false;
        }
        if(side.equals("right"))
        {
            if((col == grid[0].length - 1) || isEmptyCell(row, col + 1) || hasOneSide(row, col + 1))
            {
                drawLine(row, col, "right", GameScreen.player2Color, GameScreen.player1Stick);
                return true;
            }
            return false;
        }
        return false;
    }

    private static String getSuggestedSide(Box box)
    {
        String side = getOpenSides(box).get(0);
        int row = box.row;
        int column = box.column;
        if((side.equals("up")) && row != 0 && isThreeSided(grid[row - 1][column]) == true && getOpenSides(grid[row - 1][column]).get(0).equals("down") && side.equals("up"))
        {
            if(getOpenSides(box).size == 2 && getOpenSides(box).get(1).equals(side) == false)
            {
                return getOpenSides(box).get(1);
            }
            return side;
        }
        if((side.equals("down")) && row != grid.length - 1 && isThreeSided(grid[row + 1][column]) == true && getOpenSides(grid[row + 1][column]).get(0).equals("up") && side.equals("down"))
        {
            if(getOpenSides(box).size == 2 && getOpenSides(box).get(1).equals(side) == false)
            {
                return getOpenSides(box).get(1);
            }
            return side;
        }
        if(side.equals("left") && column != 0 && row != grid.length - 1 && isThreeSided(grid[row][column - 1]) == true && getOpenSides(grid[row][column - 1]).get(0).equals("right") && side.equals("left"))
        {
            if(getOpenSides(box).size == 2 && getOpenSides(box).get(1).equals(side) == false)
            {
                return  getOpenSides(box).get(1);
            }
            return side;
        }
        if((side.equals("right")) && column != grid[0].length - 1 && row != grid.length - 1 && isThreeSided(grid[row][column + 1]) == true && getOpenSides(grid[row][column + 1]).get(0).equals("up") && side.equals("down"))
        {
            if(getOpenSides(box).size == 2 && getOpenSides(box).get(1).equals(side) == false)
            {
                return getOpenSides(box).get(1);
            }
            return side;
        }
        return side;
    }

    private static Array<Box> appendCells(Array<Box> source,Array<Box> target)
    {
        for(int  i = 0; i < source.size; i++)
        {
            target.add(source.get(i));
        }
        return target;
    }

    private static Array<String> getOpenSides(Box b)
    {
          Array<String> openSides = new Array<String>();
        if(b.leftDrawn == false)
        {
            openSides.add("up");
        }
        if(b.topDrawn == false)
        {
            openSides.add("down");
        }
        if(b.rightDrawn == false)
        {
            openSides.add("left");
        }
        if (b.bottomDrawn == false)
        {
            openSides.add("right");
        }
        return openSides;
    }

    private static void  setPlayerTurn(String player)
    {
        if(GameScreen.vsAndroid)
        {
            if(player.equals("machine"))
            {
                GameScreen.androidTurn = true;
                GameScreen.enabled = true;
                GameScreen.player1Turn = false;
            }
            else if(player.equals("human"))
            {
                GameScreen.player1Turn = true;
                GameScreen.androidTurn = false;
            }
        }
        if(GameScreen.twoPlayerMode)
        {
            if(player.equals("human"))
            {
                GameScreen.player1Turn = true;
                GameScreen.player2Turn = false;
            }
            else if(player.equals("player2"))
            {
                GameScreen.player1Turn = false;
                GameScreen.player2Turn = true;
            }

        }
    }

    private static boolean drawRandomSide(Box box, int i, int j, Color col, Sprite s)
    {

        int n;
        String side = null;
        if (box.bottomDrawn == false && box.leftDrawn == false && box.rightDrawn == false && box.topDrawn == false)
        {
            n = MathUtils.random(1, 4);
            if (n == 1)
            {
                side = "up";
            }
            else if (n == 2)
            {
                side = "down";
            }

            else if (n == 3)
            {
                side = "left";
            }
            else if (n == 4)
            {
                side = "right";
            }
            else
            {
                    return false;
            }
            drawLine(i, j, side, col, s);
            return true;
        }
        return false;
    }


    private static void switchTurn()
    {
        if(GameScreen.vsAndroid)
        {
            if(GameScreen.player1Turn == true&&GameScreen.androidTurn == false)
            {
                GameScreen.player1Turn= false;
                GameScreen.androidTurn=true;
            }
            else if(GameScreen.player1Turn ==false&& GameScreen.androidTurn == true)
            {
                GameScreen.player1Turn = true;
                GameScreen.androidTurn = false;
                GameScreen.enabled = true;
            }
        }
        else if(GameScreen.twoPlayerMode)
        {
            if(GameScreen.player1Turn == true&&GameScreen.player2Turn == false)
            {
                GameScreen.player1Turn= false;
                GameScreen.player2Turn=true;
            }
            else if(GameScreen.player1Turn ==false&& GameScreen.player2Turn == true)
            {
                GameScreen.player1Turn = true;
                GameScreen.player2Turn = false;
            }
        }

    }

    public static boolean drawCornerSide(Box box, int i, int j, Color col, Sprite s)
    {
        if(box.leftDrawn == true && box.topDrawn == true && box.rightDrawn == true && box.bottomDrawn == true)
        {
            return false;
        }
        if(box.leftDrawn == true && box.topDrawn == true && box.bottomDrawn == true)
        {
            drawLine(i, j, "left", col, s);
            return true;
        }
        if(box.leftDrawn == true && box.topDrawn == true && box.rightDrawn == true)
        {
            drawLine(i, j, "right", col, s);
            return true;
        }
        if(box.leftDrawn == true && box.rightDrawn == true && box.bottomDrawn == true)
        {
            drawLine(i, j, "down", col, s);
            return true;
        }
        if(box.topDrawn == true && box.rightDrawn == true && box.bottomDrawn == true)
        {
            drawLine(i, j, "up", col, s);
            return true;
        }
        if(box.topDrawn == true && box.rightDrawn == true && box.leftDrawn == true)
        {
            drawLine(i, j, "right", col, s);
            return true;
        }
        if(box.topDrawn == true && box.bottomDrawn == true && box.leftDrawn == true)
        {
            drawLine(i, j, "left", col, s);
            return true;
        }
        if(box.rightDrawn == true && box.bottomDrawn == true && box.leftDrawn == true)
        {
            drawLine(i, j, "down", col, s);
            return true;
        }
        if(box.rightDrawn == true && box.topDrawn == true && box.leftDrawn == true)
        {
            drawLine(i, j, "right", col, s);
            return true;
        }
        if(box.rightDrawn == true && box.topDrawn == true && box.bottomDrawn == true)
        {
            drawLine(i, j, "up", col, s);
            return true;
        }
        if(box.rightDrawn == true && box.bottomDrawn == true && box.leftDrawn == true)
        {
            drawLine(i, j, "down", col, s);
            return true;
        }
        return false;
    }

    public static boolean isAllSidesDrawn()
    {
        int row, column;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if((grid[row][column].leftDrawn == false) || (grid[row][column].topDrawn == false) || (grid[row][column].rightDrawn == false) || (grid[row][column].bottomDrawn == false))
                {
                    return false;
                }
                column++;
            }
            row++;
        }
        return true;
    }

    private static boolean isEmptyCell(int i, int j)
    {
        return (grid[i][j].topDrawn == false) && (grid[i][j].leftDrawn == false) && (grid[i][j].rightDrawn == false) && (grid[i][j].bottomDrawn == false);
    }

    private static boolean drawSingleGapSide(Box b, int row, int column, Color playerColor, Sprite sourceSprite)
    {
        String side;
        if(b.rightDrawn == true && b.bottomDrawn == false && b.topDrawn == false && b.leftDrawn == false)
        {
            side = "right";
        }
        else if(b.bottomDrawn == true && b.leftDrawn == false && b.topDrawn == false && b.rightDrawn == false)
        {
            side = "left";
        }
        else if(b.leftDrawn == true && b.topDrawn == false && b.rightDrawn == false && b.bottomDrawn == false)
        {
            side = "down";
        }
        else if(b.topDrawn != true || b.leftDrawn != false || b.rightDrawn != false || b.bottomDrawn != false)
        {
            return false;
        }
        else
        {
            side = "up";
        }

        return drawLine(row, column, side, playerColor, sourceSprite);
    }

    private static boolean tryCornerMoves()
    {
        int row, column;
        row = 0;
        while (row < grid.length)
        {
            column = 0;
            while (column < grid[0].length)
            {
                if (drawCornerSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick))
                {
                    GameScreen.fastAndroid = true;
                    return true;
                }
                ++column;
            }
            ++row;
        }
        return false;
    }


    private static Array<Box> collectChain(Box box, int row, int col, String fromSide, Box startBox, String recursive)
    {
       Array<Box> result = new Array<Box>();

        // Out of the board: no chain
        if (row == grid.length) return result;
        if (col == grid[0].length) return result;

        // Not a two-sided cell: the chain ends here
        if (!isTwoSided(box))
        {
            if (!hasOneSide(row, col))
                result.add(box);
            return result;
        }

        result.add(box);

        final Array<String> openSides = getOpenSides(box);
        if (openSides.size != 2)
        {
            result.clear();
            return result;
        }

        if (recursive.equals("yes"))
        {
            if (box == startBox) return result;
        }

        String openSide  = openSides.get(0);
        String secondSide = openSides.get(1);
        String nextSide;
        Array<Box> temp;

        // Follow the open side that is not the one we came in from
        if (openSide.equals(fromSide)){
            nextSide = secondSide;
            secondSide = null;
        } else if (secondSide.equals(fromSide)){
            nextSide = openSide;
            secondSide = null;
        }
        else{
            nextSide = openSide;

        }

        if (nextSide.equals("up"))
        {
            if (row == 0)
            {
                // Can't go up at top edge; fall back to the second open side if needed
                if (secondSide == null) return result;
                if (secondSide.equals("down"))
                {
                    if (row == grid.length - 1) return result;
                    temp= collectChain(grid[row + 1][col], row + 1, col,
                        "up", startBox, "yes" );
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("left") && col - 1 >= 0)
                {
                   temp  = collectChain(grid[row][col - 1], row, col - 1,
                            "right",startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("right") && col + 1 < grid[0].length)
                {
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox, "yes");
                    result = appendCells(temp,result);
                }
            }
            else
            {
                temp = collectChain(grid[row - 1][col], row - 1, col,
                        "down", startBox, "yes" );
                result = appendCells(temp,result);
                // Then follow the second open side.
                if (secondSide == null) return result;
                if (secondSide.equals("down"))
                {
                    if (row == grid.length - 1) return result;
                    temp = collectChain(grid[row + 1][col], row + 1, col,
                            "up", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("left") && col - 1 >= 0)
                {
                    temp = collectChain(grid[row][col - 1], row, col - 1,
                            "right", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("right") && row != grid.length && col + 1 < grid[0].length)
                {
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox, "yes");
                    result = appendCells(temp,result);
                }
            }
        }
        else if (nextSide.equals("down"))
        {
            if (row == grid.length - 1)
            {
                // Can't go down at bottom edge; fall back to the second open side if needed
                if (secondSide == null) return result;
                if (secondSide.equals("up"))
                {
                    if (row == 0) return result;
                    temp = collectChain(grid[row - 1][col], row - 1, col,
                            "down", startBox,"yes" );
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("left") && col - 1 >= 0)
                {
                    temp = collectChain(grid[row][col - 1], row, col - 1,
                            "right", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("right") && col + 1 < grid[0].length)
                {
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox, "yes");
                    result = appendCells(temp,result);
                }
            }
            else
            {
                 temp = collectChain(grid[row + 1][col], row + 1, col,
                        "up", startBox, "yes");
                result = appendCells(temp,result);
                // Then follow the second open side.
                if (secondSide == null) return result;
                if (secondSide.equals("up"))
                {
                    if (row == 0) return result;
                    temp = collectChain(grid[row - 1][col], row - 1, col,
                            "down", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("left") && col - 1 >= 0)
                {
                    temp = collectChain(grid[row][col - 1], row, col - 1,
                            "right",  startBox, "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("right") && col + 1 < grid[0].length)
                {
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox,  "yes");
                    result = appendCells(temp,result);
                }
            }
        }
        else if (nextSide.equals("left"))
        {
            if (col == 0)
            {
                // Can't go left at left edge; fall back to the second open side if needed
                if (secondSide == null) return result;
                if (secondSide.equals("right"))
                {
                    if (col == grid[0].length - 1) return result;
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("up") && row - 1 >= 0)
                {
                    temp = collectChain(grid[row - 1][col], row - 1, col,
                            "down", startBox, "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("down") && row + 1 < grid.length)
                {
                    temp = collectChain( grid[row + 1][col], row + 1, col,
                            "up", startBox, "yes");
                    result = appendCells(temp,result);
                }

            }
            else
            {
                 temp = collectChain( grid[row][col - 1], row, col - 1,
                        "right",startBox,  "yes");
                result = appendCells(temp,result);
                // Then follow the second open side.
                if (secondSide == null) return result;
                if (secondSide.equals("right"))
                {
                    if (col == grid[0].length - 1) return result;
                    temp = collectChain(grid[row][col + 1], row, col + 1,
                            "left", startBox, "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("up") && row - 1 >= 0)
                {
                    temp = collectChain(grid[row - 1][col], row - 1, col,
                            "down", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("down") && row + 1 < grid.length)
                {
                    temp = collectChain( grid[row + 1][col], row + 1, col,
                            "up", startBox, "yes");
                    result = appendCells(temp,result);
                }
            }
        }
        else if (nextSide.equals("right"))
        {
            if (col == grid[0].length - 1)
            {
                // Can't go right at right edge; fall back to the second open side if needed
                if (secondSide == null) return result;
                if (secondSide.equals("left"))
                {
                    if (col == 0) return result;
                    temp = collectChain( grid[row][col - 1], row, col - 1,
                            "right",  startBox, "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("up") && row - 1 >= 0)
                {
                    temp = collectChain( grid[row - 1][col], row - 1, col,
                            "down", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("down") && row + 1 < grid.length)
                {
                    temp = collectChain( grid[row + 1][col], row + 1, col,
                            "up", startBox,  "yes");
                    result = appendCells(temp,result);
                }
            }
            else
            {
                temp = collectChain( grid[row][col + 1], row, col + 1,
                        "left", startBox, "yes");
                result = appendCells(temp,result);
                // Then follow the second open side.
                if (secondSide == null) return result;
                if (secondSide.equals("left"))
                {
                    if (col == 0) return result;
                    temp = collectChain(grid[row][col - 1], row, col - 1,
                            "right",  startBox, "yes"  );
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("up") && row - 1 >= 0)
                {
                    temp = collectChain(grid[row - 1][col], row - 1, col,
                            "down", startBox,  "yes");
                    result = appendCells(temp,result);
                }
                else if (secondSide.equals("down") && row + 1 < grid.length)
                {
                    temp = collectChain(grid[row + 1][col], row + 1, col,
                            "up", startBox,"yes");
                    result = appendCells(temp,result);
                }
            }
        }

        return result;
    }
    private static boolean tryChainCapture()
    {
        if (isEndgame() == false) return false;
        Array<Box> cs = new Array<Box>();

        int row = 0;
        while (row < grid.length)
        {
            int col = 0;
            while (col < grid[0].length)
            {
                String tempSide;

                if (isThreeSided(grid[row][col]) == true)
                {
                    if (getOpenSides(grid[row][col]).size == 1)
                    {
                        tempSide = getOpenSides(grid[row][col]).get(0);
                        if (tempSide.equals("up"))
                        {
                            int tempRow = row - 1;
                            if (tempRow >= 0)
                            {
                                cs = collectChain(grid[tempRow][col], tempRow, col, "down", grid[tempRow][col], "no");
                                if (cs.size >= 2)
                                {
                                    return queueChain(grid[row][col], grid[tempRow][col], tempRow, col, cs, "up");
                                }
                            }
                            return false;
                        }
                        else if (tempSide.equals("down"))
                        {
                            int tempRow = row + 1;
                            if (tempRow < grid.length)
                            {
                                cs = collectChain(grid[tempRow][col], tempRow, col, "up", grid[tempRow][col], "no");
                                if (cs.size >= 2)
                                {
                                    return queueChain(grid[row][col], grid[tempRow][col], tempRow, col, cs, "down");
                                }
                            }
                            return false;
                        }
                        else if (tempSide.equals("left"))
                        {
                            int tempCol = col - 1;
                            if (tempCol >= 0)
                            {
                                cs = collectChain(grid[row][tempCol], row, tempCol, "right", grid[row][tempCol], "no");
                                if (cs.size >= 2)
                                {
                                    return queueChain(grid[row][col], grid[row][tempCol], row, tempCol, cs, "left");
                                }
                            }
                            return false;
                        }
                        else if (tempSide.equals("right"))
                        {
                            int tempCol = col + 1;
                            if (tempCol < grid[0].length)
                            {
                                cs = collectChain(grid[row][tempCol], row, tempCol, "left", grid[row][tempCol], "no");
                                if (cs.size >= 2)
                                {
                                    return queueChain(grid[row][col], grid[row][tempCol], row, tempCol, cs, "right");
                                }
                            }
                            return false;
                        }
                    }
                }
                ++col;
            }
            ++row;
        }
        return false;
    }

    private void drawOwnerLabel(SpriteBatch batch, int row, int col, float labelSize)
    {
        batch.begin();
        if (!app.playScreen.online)
        {
            if (grid[row][col].owner == 1)
            {
                if (GameScreen.twoPlayerMode)
                {
                    if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
                    {
                        app.textFont.setColor(Color.WHITE);
                        app.textFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "P1"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.textFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
                    {
                        app.labelFont.setColor(Color.WHITE);
                        app.labelFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "P1"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.labelFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
                    {
                        app.messageFont.setColor(Color.WHITE);
                        app.messageFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "P1"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.messageFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                }
                else if (GameScreen.vsAndroid)
                {
                    if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
                    {
                        app.footerFont.setColor(Color.WHITE);
                        app.footerFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "U"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.footerFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
                    {
                        app.countFont.setColor(Color.WHITE);
                        app.countFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "U"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.countFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
                    {
                        app.messageFont.setColor(Color.WHITE);
                        app.messageFont.draw(batch,
                                "" + (GameScreen.firstChar != '\u0000' ? Character.valueOf(GameScreen.firstChar) : "U"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.messageFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                }
            }
            else if (grid[row][col].owner == 0)
            {
                if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
                {
                    app.footerFont.setColor(Color.WHITE);
                    app.footerFont.draw(batch, "A", cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.footerFont.getCapHeight() / 2.0f, labelSize, 1, false);
                }
                else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
                {
                    app.countFont.setColor(Color.WHITE);
                    app.countFont.draw(batch, "A", cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.countFont.getCapHeight() / 2.0f, labelSize, 1, false);
                }
                else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
                {
                    app.messageFont.setColor(Color.WHITE);
                    app.messageFont.draw(batch, "A", cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.messageFont.getCapHeight() / 2.0f, labelSize, 1, false);
                }
            }
            else if (grid[row][col].owner == 2)
            {
                if (GameScreen.secondChar == '\u0000')
                {
                    if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
                    {
                        app.textFont.setColor(Color.WHITE);
                        app.textFont.draw(batch,
                                "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.textFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
                    {
                        app.labelFont.setColor(Color.WHITE);
                        app.labelFont.draw(batch,
                                "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.labelFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                    else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
                    {
                        app.messageFont.setColor(Color.WHITE);
                        app.messageFont.draw(batch,
                                "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                                cells[row + 1][col].x - this.labelOffsetX,
                                (cells[row + 1][col].y + labelSize / 2.0f) + app.messageFont.getCapHeight() / 2.0f,
                                labelSize, 1, false);
                    }
                }
                else if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
                {
                    app.footerFont.setColor(Color.WHITE);
                    app.footerFont.draw(batch,
                            "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                            cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.footerFont.getCapHeight() / 2.0f,
                            labelSize, 1, false);
                }
                else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
                {
                    app.labelFont.setColor(Color.WHITE);
                    app.labelFont.draw(batch,
                            "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                            cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.labelFont.getCapHeight() / 2.0f,
                            labelSize, 1, false);
                }
                else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
                {
                    app.messageFont.setColor(Color.WHITE);
                    app.messageFont.draw(batch,
                            "" + (GameScreen.secondChar != '\u0000' ? Character.valueOf(GameScreen.secondChar) : "P2"),
                            cells[row + 1][col].x - this.labelOffsetX,
                            (cells[row + 1][col].y + labelSize / 2.0f) + app.messageFont.getCapHeight() / 2.0f,
                            labelSize, 1, false);
                }
            }

        }
        else if (app.playScreen.online == true)
        {
            drawOnlineOwnerLabel(batch, row, col, labelSize);
        }
        batch.end();
    }

    private void drawOnlineOwnerLabel(SpriteBatch batch, int row, int col, float labelSize)
    {

        if (grid[row][col].owner == 1)
        {
            if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch,
                        "" + (!"".equals(GameScreen.onlineOpponentName) ? GameScreen.onlineOpponentName : "P2"),
                        cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f,
                        labelSize, 1, false);
            }
            else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch,
                        "" + (!"".equals(GameScreen.onlineOpponentName) ? GameScreen.onlineOpponentName : "P2"),
                        cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f,
                        labelSize, 1, false);
            }
            else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch,
                        "" + (!"".equals(GameScreen.onlineOpponentName) ? GameScreen.onlineOpponentName : "P2"),
                        cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f,
                        labelSize, 1, false);
            }
        }
        else if (grid[row][col].owner == 0)
        {
            if ((GameScreen.gridWidth == 5 && GameScreen.gridHeight == 4) || (GameScreen.gridWidth == 6 && GameScreen.gridHeight == 5))
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch, GameScreen.onlinePlayerName, cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f, labelSize, 1, false);
            }
            else if (GameScreen.gridWidth <= 8 && GameScreen.gridHeight <= 7)
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch, GameScreen.onlinePlayerName, cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f, labelSize, 1, false);
            }
            else if (GameScreen.gridWidth > 7 && GameScreen.gridHeight > 6)
            {
                app.playerLabelFont.setColor(Color.WHITE);
                app.playerLabelFont.draw(batch, GameScreen.onlinePlayerName, cells[row + 1][col].x - this.labelOffsetX,
                        (cells[row + 1][col].y + labelSize / 2.0f) + app.playerLabelFont.getCapHeight() / 2.0f, labelSize, 1, false);
            }
        }
    }

    public void addLineAt(float x, float y, Color col, Sprite sprite) {
        drawLineAtTouch(x, y, col, sprite);
    }

    public boolean nextMove() {

        if (isChampion) {
            return nextChampionMove();
        }
        if (isExpert) {
            return nextExpertMove();
        }
        if (isBeginner) {
            return nextBeginnerMove();
        }
        return false;
    }

  public boolean  nextBeginnerMove()
    {
        int row, column;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(drawCornerSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                column++;
            }
            row++;
        }
        row = 0;
        while(row < grid.length)
        {
            column = MathUtils.random(0, 6);
            while(column < grid[0].length)
            {
                if(drawCornerSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                if(drawRandomSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                column++;
            }
            row++;
        }
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(drawSingleGapSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                if(drawPairedSide(grid[row][column], row, column, GameScreen.player2Color, GameScreen.player1Stick) == true)
                {
                    return true;
                }
                column++;
            }
            row++;
        }
        return false;
    }

    public boolean handleTouch(float touchX, float touchY, Sprite s,Color c) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if ((touchX == cells[i][j].x) || ((touchX >= cells[i][j].x - 20.0f) && (touchX <= cells[i][j].x + 20.0f)) ) {
                    for (int k = cells.length - 1; k >= 0; k--) {
                        if (touchY < cells[k][j].y) {
                            if (touchY < cells[cells.length - 1][j].y - 20.0f){
                            app.playScreen.onlineMoveSent = false;
                                return false;}
                            if (k < cells.length - 1) {
                                if (hasLineBetween(cells[k][j].x, cells[k][j].y, cells[k + 1][j].x, cells[k + 1][j].y)) {
                                    app.playScreen.onlineMoveSent = false;
                                    return false;
                                }

                                lines.add(new Edge(cells[k][j].x, cells[k][j].y, cells[k + 1][j].x, cells[k + 1][j].y,c, s));
                                AudioManager.playControl();

                                placeVerticalSideChecked(k, j, c);
                                return true;
                            }
                        }
                    }
                }
                if (touchX < cells[i][j].x) {
                    if (touchX < cells[i][0].x - 20.0f){
                        app.playScreen.onlineMoveSent = false;
                        return false;}
                    if (j == 0){
                        app.playScreen.onlineMoveSent = false;
                        return false;
                    }
                    for (int k = cells.length - 1; k >= 0; k--) {
                        if ((touchY == cells[k][j - 1].y) || ((touchY >= cells[k][j - 1].y - 20.0f) && (touchY <= cells[k][j - 1].y + 20.0f))) {
                            if (hasLineBetween(cells[k][j - 1].x, cells[k][j - 1].y, cells[k][j].x, cells[k][j].y)) {
                                app.playScreen.onlineMoveSent = false;
                                return false;
                            }
                            lines.add(new Edge(cells[k][j - 1].x, cells[k][j - 1].y, cells[k][j].x, cells[k][j].y,c, s));
                            AudioManager.playControl();
                            placeHorizontalSideChecked(k, j, c);

                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void clearLines() {
        lines.clear();
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                grid[i][j].reset();
            }
        }
    }

    public void setLayout(float originX, float originY, float pinSize) {
        this.originX = originX;
        this.originY = originY;
        layoutCells(pinSize);
    }

    public boolean drawLineAtTouch(float touchX, float touchY, Color col, Sprite s){

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (touchX == cells[i][j].x || ((touchX >= cells[i][j].x - 20.0f) && (touchX <= cells[i][j].x + 20.0f))) {
                    for (int k = cells.length - 1; k >= 0; k--) {
                        if (touchY < cells[k][j].y) {
                            if (touchY < cells[cells.length - 1][j].y - 20.0f){
                                return false;}
                            if (k < cells.length - 1) {
                                if (hasLineBetween(cells[k][j].x, cells[k][j].y, cells[k + 1][j].x, cells[k + 1][j].y)) {
                                    return false;
                                }

                                lines.add(new Edge(cells[k][j].x, cells[k][j].y, cells[k + 1][j].x, cells[k + 1][j].y,col, s));
                                AudioManager.playControl();

                                placeVerticalSide(k, j, col);
                                return true;
                            }
                        }
                    }
                }
                if (touchX < cells[i][j].x) {
                    if (touchX < cells[i][0].x - 20.0f){
                        return false;}
                    if (j == 0){
                        return false;
                    }
                    for (int k = cells.length - 1; k >= 0; k--) {
                        if ((touchY == cells[k][j - 1].y) || ((touchY >= cells[k][j - 1].y - 20.0f) && (touchY <= cells[k][j - 1].y + 20.0f))) {
                            if (hasLineBetween(cells[k][j - 1].x, cells[k][j - 1].y, cells[k][j].x, cells[k][j].y)) {
                                return false;
                            }
                            lines.add(new Edge(cells[k][j - 1].x, cells[k][j - 1].y, cells[k][j].x, cells[k][j].y,col, s));
                            AudioManager.playControl();
                            placeHorizontalSide(k, j, col);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

   public boolean previewLineAtTouch(float touchX, float touchY, Color col)
    {
        for(int i = 0; i < cells.length; i++)
        {
            for(int j = 0; j < cells[0].length; j++)
            {
                if((touchX == cells[i][j].x) || ((touchX >= cells[i][j].x - 20.0f) && (touchX <= cells[i][j].x + 20.0f)))
                {
                    column = j;
                    int k = cells.length - 1;
                    while(k >= 0)
                    {
                        if(touchY < cells[k][column].y)
                        {
                            row = k;
                            if(touchY < cells[cells.length - 1][j].y - 20.0f)
                            {
                                return false;
                            }
                            if(k < cells.length - 1)
                            {
                                if(hasLineBetween(cells[k][column].x, cells[k][column].y, cells[k + 1][column].x, cells[k + 1][column].y) == true)
                                {
                                    return false;
                                }
                                previewLine.setEndpoints(cells[row][column].x, cells[row][column].y, cells[row + 1][column].x, cells[row + 1][column].y);
                                previewLine.setColor(col);
                                return true;
                            }
                        }
                        k--;
                    }
                }
                if(touchX < cells[i][j].x)
                {
                    column = j;
                    if((touchX < cells[i][0].x - 20.0f) || (column == 0))
                    {
                        return false;
                    }
                    for(int k = cells.length - 1; k >= 0; k--)
                    {
                        if((touchY == cells[k][column - 1].y) || ((touchY >= cells[k][column - 1].y - 20.0f) && (touchY <= cells[k][column - 1].y + 20.0f)))
                        {
                            row = k;
                            if(hasLineBetween(cells[k][column - 1].x, cells[k][column - 1].y, cells[k][column].x, cells[k][column].y) == true)
                            {
                                return false;
                            }
                            previewLine.setEndpoints(cells[row][column - 1].x, cells[row][column - 1].y, cells[row][column].x, cells[row][column].y);
                            previewLine.setColor(col);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

 public   boolean hasLineBetween(float x1, float y1, float x2, float y2)
    {
        int i;

        if(lines.size == 0)
        {
            return false;
        }
        i = 0;
        while(i < lines.size)
        {
            if(lines.get(i).x1 == x1)
            {
                if(lines.get(i).y1 == y1)
                {
                    if(lines.get(i).x2 == x2)
                    {
                        if(lines.get(i).y2 == y2)
                        {
                            return true;
                        }
                    }
                }
            }
            i++;
        }
        return false;
    }

    public void countPlayer1Boxes()
    {
        int boxes, row, column;
        boxes = 0;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(grid[row][column].bottomDrawn == true && grid[row][column].leftDrawn == true && grid[row][column].rightDrawn == true && grid[row][column].topDrawn == true && grid[row][column].color == GameScreen.player1Color)
                {
                    boxes++;
                }
                column++;
            }
            row++;
        }
        player1Boxes = boxes;
    }

    public void countPlayer2Boxes()
    {
        int boxes, row, column;
        boxes = 0;
        row = 0;
        while(row < grid.length)
        {
            column = 0;
            while(column < grid[0].length)
            {
                if(grid[row][column].bottomDrawn == true && grid[row][column].leftDrawn == true && grid[row][column].rightDrawn == true && grid[row][column].topDrawn == true && grid[row][column].color == GameScreen.player2Color)
                {
                    boxes++;
                }
                column++;
            }
            row++;
        }
        player2Boxes = boxes;
    }

    public void drawCells(Batch batch, ShapeRenderer shapeRenderer, Camera camera)
    {
        batch.end();
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.setAutoShapeType(true);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);


        batch.begin();
        for(int i = 0; i < cells.length; i++)
        {
            for(int j = 0; j < cells[0].length; j++)
            {
                cells[i][j].sprite.setPosition(cells[i][j].x-cells[i][j].sprite.getWidth()/2, cells[i][j].y-cells[i][j].sprite.getHeight()/2);

                cells[i][j].sprite.draw(batch);


            }
        }
        batch.end();
        shapeRenderer.set(ShapeRenderer.ShapeType.Line);
        shapeRenderer.end();
        batch.begin();
    }

    public void drawLineSprites(Batch batch)
    {
        for (int i = 0; i < lines.size; i++)
        {

            if (i == lines.size - 1)
            {
                batch.end();
                app.shapeRenderer.setProjectionMatrix(app.camera.combined);
                app.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                app.shapeRenderer.setColor(Color.YELLOW);
                float x = 0.0f;
                float y = 0.0f;
                float width = 0.0f;
                float height = 0.0f;
                if (lines.get(i).y1 == lines.get(i).y2)
                {
                    x = lines.get(i).x1 + 2.0f;
                    y = lines.get(i).y1 - 13.0f;
                    width = lines.get(i).sprite.getWidth() - 2.0f;
                    height = lines.get(i).sprite.getHeight() - 2.0f;
                }
                if (lines.get(i).x1 == lines.get(i).x2)
                {
                    x = lines.get(i).x1 - 18.0f;
                    if (GameScreen.gridWidth <= 6 && GameScreen.gridHeight <= 5)
                    {
                        y = lines.get(i).y1 - 148.0f;
                    }
                    else if (GameScreen.gridWidth <= 7 && GameScreen.gridHeight <= 6)
                    {
                        y = lines.get(i).y1 - 100.0f;
                    }
                    else if (GameScreen.gridWidth == 8 && GameScreen.gridHeight == 7)
                    {
                        y = lines.get(i).y1 - 95.0f;
                    }
                    else if (GameScreen.gridWidth >= 9 && GameScreen.gridHeight >= 8)
                    {
                        y = lines.get(i).y1 - 78.0f;
                    }
                    // The sprite is rotated, so its height is the drawn width
                    width = lines.get(i).sprite.getHeight();
                    height = lines.get(i).sprite.getWidth();
                }
                app.shapeRenderer.rect(x, y, width, height);
                app.shapeRenderer.end();
                batch.begin();
            }
            if (lines.get(i).y1 == lines.get(i).y2)
            {
                lines.get(i).sprite.setRotation(0.0f);
                lines.get(i).sprite.setPosition(lines.get(i).x1 - 0.2f, lines.get(i).y1 - 14.2f);
                lines.get(i).sprite.draw(batch);
            }
            if (lines.get(i).x1 == lines.get(i).x2)
            {
                lines.get(i).sprite.setOrigin(0.0f, 0.0f);
                lines.get(i).sprite.setRotation(270.0f);
                lines.get(i).sprite.setPosition(lines.get(i).x1 - 17.0f, lines.get(i).y1 - 3.2f);
                lines.get(i).sprite.draw(batch);
            }
        }
    }

    public void drawLineSpritesAlt(Batch batch)
    {
        for (int i = 0; i < lines.size; i++)
        {

            if (i == lines.size - 1)
            {
                batch.end();
                app.shapeRenderer.setProjectionMatrix(app.camera.combined);
                app.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                app.shapeRenderer.setColor(Color.YELLOW);
                float x = 0.0f;
                float y = 0.0f;
                float width = 0.0f;
                float height = 0.0f;
                if (lines.get(i).y1 == lines.get(i).y2)
                {
                    x = lines.get(i).x1 + 2.0f;
                    y = lines.get(i).y1 - 12.0f;
                    width = lines.get(i).sprite.getWidth() - 2.0f;
                    height = lines.get(i).sprite.getHeight() - 2.0f;
                }
                if (lines.get(i).x1 == lines.get(i).x2)
                {
                    x = lines.get(i).x1 - 16.0f;
                    if (GameScreen.gridWidth <= 6 && GameScreen.gridHeight <= 5)
                    {
                        y = lines.get(i).y1 - 137.0f;
                    }
                    else if (GameScreen.gridWidth <= 7 && GameScreen.gridHeight <= 6)
                    {
                        y = lines.get(i).y1 - 100.0f;
                    }
                    else if (GameScreen.gridWidth == 8 && GameScreen.gridHeight == 7)
                    {
                        y = lines.get(i).y1 - 95.0f;
                    }
                    else if (GameScreen.gridWidth >= 9 && GameScreen.gridHeight >= 8)
                    {
                        y = lines.get(i).y1 - 78.0f;
                    }
                    // The sprite is rotated, so its height is the drawn width
                    width = lines.get(i).sprite.getHeight();
                    height = lines.get(i).sprite.getWidth();
                }
                app.shapeRenderer.rect(x, y, width, height);
                app.shapeRenderer.end();
                batch.begin();
            }
            if (lines.get(i).y1 == lines.get(i).y2)
            {
                lines.get(i).sprite.setRotation(0.0f);
                lines.get(i).sprite.setPosition(lines.get(i).x1-0.2f, lines.get(i).y1-14.2f);
                lines.get(i).sprite.draw(batch);
            }
            if (lines.get(i).x1 == lines.get(i).x2)
            {
                lines.get(i).sprite.setOrigin(0.0f, 0.0f);
                lines.get(i).sprite.setRotation(270.0f);
                lines.get(i).sprite.setPosition(lines.get(i).x1-18.6f, lines.get(i).y1-3.2f);
                lines.get(i).sprite.draw(batch);
            }
        }
    }

    public void drawPreviewLine(Batch batch)
    {
        batch.end();
        app.shapeRenderer.setProjectionMatrix(app.camera.combined);
        app.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        previewLine.draw(app.shapeRenderer);
        app.shapeRenderer.end();
        batch.begin();
    }
    public void drawBoard(ShapeRenderer shp, SpriteBatch batch)
    {


        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                if( grid[i][j].bottomDrawn == true && grid[i][j].leftDrawn == true && grid[i][j].rightDrawn == true && grid[i][j].topDrawn == true){
                    shp.begin(ShapeRenderer.ShapeType.Filled);
                    shp.setColor(grid[i][j].color);
                    shp.rect(cells[i+1][j].x, cells[i + 1][j].y, GameScreen.cellSize - 2, GameScreen.cellSize - 2);
                    app.shapeRenderer.end();
                    drawOwnerLabel(batch, i, j, GameScreen.cellSize * 0.8f);
                }
                else
                {
                    shp.begin(ShapeRenderer.ShapeType.Filled);
                    if((j == 0 || j % 2 == 0) && (i == 0 || i % 2 == 0) || (i%2 != 0) && (j != 0 || j % 2 != 0))
                    {
                        shp.setColor(app.paleGray);
                    }
                    if(i%2 == 0 && j%2 != 0)
                    {
                        shp.setColor(app.lightGray);
                    }
                    if((i%2 != 0) && j%2 == 0)
                    {
                        shp.setColor(app.lightGray);
                    }
                    if(i+1 < cells.length)
                    {
                        shp.rect(cells[i+1][j].x,cells[i+1][j].y, GameScreen.cellSize-2, GameScreen.cellSize-2);
                    }
                    app.shapeRenderer.end();
                }
            }
        }
    }

}
