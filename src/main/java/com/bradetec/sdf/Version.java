/*
 * Holds fixed release constants for SDF and exposes them through static getters, with a main
 * method that prints the numeric parts.
 */
package com.bradetec.sdf;

/**
 * Version info about SDF
 */
public final class Version 
{
    final static short MAJOR_VERSION = 12;
    final static byte MINOR_VERSION = 0;
    final static byte POINT_VERSION = 11;
    final static int BUILD_NUMBER = 489;
    final static String PRODUCT_NAME = "SDF";

    /**
     * Not final and kept apart from the numeric constants, so getVersionText reports whatever this
     * holds, even if it no longer matches them.
     */
    static String RELEASE_NAME = "12.0.11";

    public static void main(String args[])
    {
        System.out.println("MAJOR_VERSION="+MAJOR_VERSION);
        // Minor and point print joined by a dot, giving "MINOR_VERSION=0.11".
        System.out.println("MINOR_VERSION="+MINOR_VERSION+"."+POINT_VERSION);
        System.out.println("BUILD_NUMBER="+BUILD_NUMBER);
    }
    
    static public String getVersionText() {
        // With the current values this yields "Release 12.0.11 Build Number 489".
        return "Release " + RELEASE_NAME + " Build Number " + BUILD_NUMBER;
    }

    static public int getMajorVersion() {
        return MAJOR_VERSION;
    }

    static public int getMinorVersion() {
        return MINOR_VERSION;
    }

    /**
     * Unlike the other getters, the point version comes back as text, here "11".
     */
    static public String getPointVersion() {
        return String.valueOf(POINT_VERSION);
    }
    
    static public int getBuildNumber() {
        return BUILD_NUMBER;
    }

    static public String getProductName() {
        return PRODUCT_NAME;
    }

}
