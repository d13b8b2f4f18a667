package com.jaltavio.itaka.guide.category.local;

import com.jaltavio.itaka.misc.Point2D;

/**
 * A named point with optional corner points TL and BR, ordered by a distance set from outside.
 */
public class Place implements Comparable<Place>
        {
        public static final int LOCATION = 1;
        public static final int PLACE    = 2;

        private String  m_Name;
        private boolean m_IsDefault;
        private float   m_Distance;
        private float   m_Lat;
        private float   m_Lon;

        private Point2D m_TL = new Point2D();
        private Point2D m_BR = new Point2D();

        public Place(String name, boolean isDefault, double lat, double lon, Point2D TL, Point2D BR)
            {
            // name must not be null; surrounding whitespace is dropped.
            m_Name       = name.trim();
            m_IsDefault = isDefault;
            // Coordinates are narrowed to float and lose some double precision.
            m_Lat = (float)lat;
            m_Lon = (float)lon;


            // A null corner keeps the default Point2D rather than storing null.
            if(TL != null) m_TL = TL;
            if(BR != null) m_BR = BR;
            }

        /**
         * Knows if the location has the isDefault flag set.
         * @return
         */
        public boolean isDefault()
            {
                return m_IsDefault;
            }

        /**
         * Gets the Latitude of the point.
         * @return
         */
        public float getLAT()
            {
                return m_Lat;
            }

        /**
         * Gets the Longitude of the point.
         * @return
         */
        public float getLON()
            {
                return m_Lon;
            }


        public Point2D getTL()
            {
            return m_TL;
            }

        public Point2D getBR()
            {
            return m_BR;
            }

        /**
         * Gets the name of it.
         * @return
         */
        public String getName()
            {
            return m_Name;
            }

        /**
         * Sets the distance attribute to be used when comparing
         * with Place objects. Mostly applicable when the list
         * has to be sorted.
         * @param distance
         */
        public void setDistance(float distance)
            {
            m_Distance = distance;
            }

        /**
         * Gets the distance attribute of the Place object.
         * @return
         */
        public float getDistance()
            {
            return m_Distance;
            }

        /**
         * Orders by distance, nearest first.
         */
        @Override
        public int compareTo(Place another)
            {
                return Float.compare(m_Distance, another.getDistance());
            }
        }
