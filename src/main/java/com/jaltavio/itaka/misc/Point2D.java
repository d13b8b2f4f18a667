/*
 * Integer 2D point in which a negative coordinate marks an empty or unset point.
 */
package com.jaltavio.itaka.misc;

public class Point2D {

    public Point2D() {
        // creates invalid point (-1, -1) useful as 'empty' or 'null'
        m_X = -1;
        m_Y = -1;
    }

    public Point2D(int x, int y) {
        m_X = x;
        m_Y = y;
    }

    /**
     * Both coordinates must be non-negative: (0,0) is valid, but (-1,5) and (5,-1) are not.
     */
    public boolean isValid()
    {
        return (m_X > -1 && m_Y > -1);
    }

    public int getX() { return m_X; }
    public int getY() { return m_Y; }

    protected int m_X, m_Y;
}
