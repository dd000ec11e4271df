/*
 * Lays out two screens from shared static state: the level-select grid and the ingredient list for
 * the chosen level. init loads the profile, sets posX and posY to one button position per level,
 * and picks the starting selectedLevel. contains hit-tests a touch against those grid positions.
 * setLevel reads the selected level's row from a count table into levelTask, splits the recipe
 * name into header lines, and then replaces posX and posY with one position per needed ingredient.
 * Because of that replacement, contains sees grid positions only until setLevel runs.
 */
package sk.minotra.game;

import java.util.Vector;

import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.Texts;
import sk.minotra.tt.TextsDescription;

public class Levels
{

    public static final int INT_NULL = -9999;
    //static attributes
    public static int MAX_LEVELS = 20;
    public static int MAX_INGREDIENTS = 13;
    
    /**
     * Count needed of each ingredient for the current level, one slot per ingredient index.
     */
    public static int[] levelTask = new int[MAX_INGREDIENTS];
    public static int[] levelProgress = new int[MAX_INGREDIENTS];
    public static int iSeparatorH;
    /**
     * Grid button positions after init, but ingredient cell positions after setLevel.
     */
    public static int[] posX = new int[MAX_LEVELS];
    public static int[] posY = new int[MAX_LEVELS];
    /**
     * Stays INT_NULL until init finds a level with a best score; setLevel needs a real index here.
     */
    public static int selectedLevel = INT_NULL;
    public static int ingredients = 0;
    public static int ingredientsCount = 0;
    public static int LEVELS_IN_ROW = 5;
    public static int LEVELS_IN_COL = 4;
    public static String strNameOfRecipe = "";
    public static Vector vecHeader = new Vector();

    /**
     * Init arrays.
     *1. Load actual profile.
     *2. Initialize arrays - fill them with default values.
     *4. Spaces between levels.
     *5. Start positions x and y.
     *6. X and Y positions for all levels.
     *8. Select the last level that has a best score.
     */
    public static void init()
    {

        //---# 1
        //Load actual profile
        Profile.load();

        //---# 2
        //-- Initialize arrays - fill them with default values.
        posX = new int[MAX_LEVELS];
        posY = new int[MAX_LEVELS];
        for (int i = 0; i < MAX_LEVELS; i++)
        {
            posX[i] = INT_NULL;
            posY[i] = INT_NULL;
        }

        //---# 4
        //-- Spaces between levels
        int levelGap = (Resources.iScreenH - Resources.pImgBoard.getHeight() - (Resources.pImgBoard.getHeight() >> 1) - LEVELS_IN_COL * Resources.pImgScreenButtons.getHeight() - Resources.pImgScreenButtons.getHeight()) / (LEVELS_IN_COL + 3);
        // Clamped to at least 1, and to at most the horizontal gap that fits a row. For example,
        // width 320 with 60-pixel buttons gives (320 - 300) / 6 = 3.
        if (levelGap < 1)
        {
            levelGap = 1;
        }
        else if (levelGap > (Resources.iScreenW - LEVELS_IN_ROW * Resources.pImgScreenButtons.getWidth()) / (LEVELS_IN_ROW + 1))
        {
            levelGap = (Resources.iScreenW - LEVELS_IN_ROW * Resources.pImgScreenButtons.getWidth()) / (LEVELS_IN_ROW + 1);
        }

        //---# 5
        //-- Start positions x and y
        int startX = (Resources.iScreenW - LEVELS_IN_ROW * Resources.pImgScreenButtons.getWidth() - (LEVELS_IN_ROW - 1) * levelGap) >> 1;
        // Starts below the board image plus half and a quarter of its height, then adds half the
        // vertical space left over, which centres the grid vertically.
        int startY = Resources.pImgBoard.getHeight() + (Resources.pImgBoard.getHeight() >> 2) + (Resources.pImgBoard.getHeight() >> 1) + ((Resources.iScreenH - Resources.pImgBoard.getHeight() - (Resources.pImgBoard.getHeight() >> 2) - LEVELS_IN_COL * Resources.pImgScreenButtons.getHeight() - Resources.pImgScreenButtons.getHeight() - (LEVELS_IN_COL - 1) * levelGap) >> 1);

        //---# 6
        //-- x and y as it is defined in screen
        for (int i = 0; i < MAX_LEVELS; i++)
        {
            // Fills the grid row by row; level 7 with 5 per row lands in row 1, column 2.
            int row = i / LEVELS_IN_ROW;
            int col = i % LEVELS_IN_ROW;
            posX[i] = startX + col * (Resources.pImgScreenButtons.getWidth() + levelGap);
            posY[i] = startY + row * (Resources.pImgScreenButtons.getHeight() + levelGap);
        }

        //------------------------------------------
        //---# 8
        //-- Select the last level that has a best score
        for (int i = MAX_LEVELS - 1; i >= 0; i--)
        {
            // A value of -1 means no best score. Scanning from the end picks the highest scored
            // level; if there is none, selectedLevel keeps its previous value.
            if (Profile.iBestScoreMemory[i] != -1)
            {
                selectedLevel = i;
                break;
            }
        }
    }

    /**
     * Find out if touch point is contained in level's button
     */
    public static boolean contains(int level, int pX, int pY)
    {
        boolean bOk = false;
        // Bounds are inclusive, so a touch on the button's edge pixel counts as a hit.
        if (pX >= posX[level] && pX <= posX[level] + Resources.pImgScreenButtons.getWidth() && pY >= posY[level] && pY <= posY[level] + Resources.pImgScreenButtons.getHeight())
        {
            bOk = true;
        }
        return bOk;
    }

    public static void setLevel()
    {


        for (int i = 0; i < Levels.MAX_INGREDIENTS; i++)
        {
            levelTask[i] = 0;
        }
        //one row of MAX_INGREDIENTS counts per level
        byte INGREDIENTS[] =
        {
            3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 3, 0,
            5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0,
            0, 0, 0, 1, 0, 0, 0, 0, 3, 0, 0, 0, 4,
            1, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 3, 0,
            1, 0, 0, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0,
            0, 0, 0, 3, 0, 1, 0, 5, 5, 0, 0, 0, 0,
            0, 0, 0, 2, 9, 0, 0, 0, 0, 0, 5, 0, 0,
            0, 3, 0, 1, 2, 0, 0, 0, 0, 0, 2, 2, 0,
            0, 0, 2, 4, 0, 0, 0, 0, 0, 0, 2, 0, 3,
            0, 0, 0, 0, 0, 0, 1, 3, 0, 3, 2, 0, 0,
            0, 0, 0, 1, 3, 0, 0, 0, 0, 0, 2, 4, 0,
            0, 1, 0, 4, 3, 0, 0, 0, 4, 0, 0, 3, 0,
            0, 0, 0, 0, 0, 0, 3, 0, 4, 2, 3, 3, 0,
            0, 2, 0, 1, 4, 0, 0, 0, 4, 0, 0, 4, 0,
            0, 0, 0, 0, 0, 4, 3, 1, 3, 0, 0, 0, 0,
            0, 2, 0, 1, 0, 0, 0, 0, 3, 0, 3, 0, 2,
            0, 2, 0, 4, 0, 0, 0, 2, 2, 4, 0, 0, 0,
            4, 0, 0, 1, 0, 0, 3, 0, 0, 0, 4, 2, 0,
            0, 0, 2, 0, 4, 3, 0, 0, 1, 5, 0, 0, 0,
        };

        strNameOfRecipe = Texts.getRecipe(selectedLevel);
        vecHeader.setSize(0);
        // Breaks the recipe name into lines no wider than (iTableSize - 1) * iWTable.
        vecHeader = TextsDescription.separateText(strNameOfRecipe, (Resources.iTableSize - 1) * Resources.iWTable);

        int actY = Resources.iListCenterY;
        int hList = Resources.iHList;

        // Top of the list area, which is centred on iListCenterY.
        int startY = actY - (hList >> 1);
        Levels.iSeparatorH = Resources.iSeparatorH;

        //set level task
        ingredients = 0;
        ingredientsCount = 0;
        // ingredients counts the kinds needed and ingredientsCount sums the amounts; counts 3 and
        // 2 give 2 and 5.
        for (int i = 0; i < MAX_INGREDIENTS; i++)
        {
            // Each level's row starts at selectedLevel * 13, so level 2 reads entries 26 to 38.
            levelTask[i] = INGREDIENTS[selectedLevel * MAX_INGREDIENTS + i];

            if (levelTask[i] > 0)
            {
                ingredients++;
                ingredientsCount += levelTask[i];
            }

        }
        //place it inside list 

        posX = new int[ingredients];
        // Sized to the number of needed kinds. Slot i is the i-th nonzero ingredient, not
        // ingredient index i.
        posY = new int[ingredients];

        int rowH = Resources.sprGameObject[0].getHeight() + Levels.iSeparatorH;
        // One cell width is used for every cell: the sprite width plus the width of the first task
        // count followed by "X".
        int imageW = Resources.sprGameObject[0].getWidth() + TextsDescription.getTextWidth(String.valueOf(levelTask[0]) + "X");

        int dist = Resources.sprGameObject[0].getWidth() / 3;

        // One centred row. Three cells 50 wide with a gap of 10 on a 320 screen start at (320 -
        // 150 - 20) / 2 = 75, giving 75, 135 and 195.
        if (ingredients < 4)
        {
            //draw in 1 row
            //max 3 objects
            actY = startY + ((hList - rowH) >> 1);
            //-- get start x position
            int actX = ((Resources.iScreenW - (ingredients * imageW) - (dist * (ingredients - 1))) >> 1);


            for (int i = 0; i < ingredients; i++)
            {
                posX[i] = actX;
                posY[i] = actY;

                actX += imageW + dist;

            }

        }
        else if (ingredients == 4)
        {
            //draw in 2 rows 2 cols
            actY = startY + ((hList - rowH - rowH) >> 1);
            //-- get start x position
            int actX = ((Resources.iScreenW - (2 * imageW) - dist) >> 1);
            for (int i = 0; i < ingredients; i++)
            {
                posX[i] = actX;
                posY[i] = actY;
                actX += imageW + dist;

                // After the second cell, move down one row and re-centre x for two cells.
                if (i == 1)
                {
                    actY += rowH;
                    actX = ((Resources.iScreenW - (2 * imageW) - dist) >> 1);
                }
            }


        }
        else if (ingredients == 5)
        {
            //draw in 2 rows - 3 objects in first, 2 in second
            actY = startY + ((hList - rowH - rowH) >> 1);
            //-- get start x position
            int actX = ((Resources.iScreenW - (3 * imageW) - (2 * dist)) >> 1);
            for (int i = 0; i < ingredients; i++)
            {
                posX[i] = actX;
                posY[i] = actY;
                actX += imageW + dist;


                // After the third cell the second row holds only two cells, so x is re-centred for
                // a width of two.
                if (i == 2)
                {
                    actY += rowH;
                    actX = ((Resources.iScreenW - (2 * imageW) - dist) >> 1);
                }
            }


        }

    }
}
