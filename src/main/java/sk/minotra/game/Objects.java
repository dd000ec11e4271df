/*
 * Holds an object's type, its tile and a position on a width axis and a height axis. The tile can
 * be set only through the constructor, and update does nothing.
 */
package sk.minotra.game;

public class Objects
{

    private int iType;
    private int iH = 0;
    private int iW = 0;
    private int iTile;

    /**
     * Takes the width position before the height position.
     */
    public Objects(int type, int wPos, int hPos, int prevTile)
    {
        iType = type;
        iH = hPos;
        iW = wPos;
        iTile = prevTile;
    }

    public Objects()
    {
    }

    public int getType()
    {
        return iType;
    }

    public int getWposition()
    {
        return iW;
    }

    public int getHposition()
    {
        return iH;
    }

    public int getTile()
    {
        return iTile;
    }

    public void setHposition(int hPos)
    {
        iH = hPos;
    }

    public void setWposition(int wPos)
    {
        iW = wPos;
    }

    public void setType(int type)
    {
        iType = type;
    }

    public void update()
    {
    }
}
