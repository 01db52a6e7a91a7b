package progress.message.zclient;

/**
 * Provide information about the SonicMQ/Java version.
 *
 * SonicMQ version follows the pattern:  MAJOR.MINOR.POINT_VERSION.PATCH_ID.BUILD_NUMBER
 */
public final class Version
{
  static final byte SESSION_VER = 0x20;

  /**
   * Major version # of this product.
   */
  static final short MAJOR_VERSION = 12;

   /**
   * Minor version # of this product.
   */
 static final byte MINOR_VERSION = 0;

  /**
   * Point version # of this product.
   */
  static final byte POINT_VERSION = 11;

  /**
   * Patch ID.  0 when no patch applies.
   */
  static final int PATCH_ID = 0;

  /**
   *  Build number of this product.
   */
  static final int BUILD_NUMBER = 489;

  /**
   * Hexadecimal value of the commit of product source from which this build was built.
   */
  static final String REVISION_NUMBER = "c4382403bd48d11db6e36f7d4b836ac5b3622f69";

  /**
   * Name of the release.
   */
  static String RELEASE_NAME = "12.0.11";

  /**
  *  Absolute Broker DB version number.
  */
  static final int ABS_BROKER_DB_VERSION = 702000;

  /**
   *  Relative (versus prior release) Broker DB version number.
   */
  static final int REL_BROKER_DB_VERSION = 0;


  /**
   * Minor and point versions are printed together, for example "MINOR_VERSION=0.11".
   */
  public static void main(String[] args)
  {
    System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
    System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
    System.out.println("BUILD_NUMBER=" + BUILD_NUMBER );
    if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000")) {
      System.out.println("REVISION=" +  REVISION_NUMBER);
    }
  }

  public static short getMajorVersion()
  {
    return MAJOR_VERSION;
  }

  public static short getMinorVersion()
  {
    return MINOR_VERSION;
  }

  public static short getPointVersion()
  {
    return POINT_VERSION;
  }

  public static int getPatchId()
  {
    return PATCH_ID;
  }

  /**
   * The cast keeps only the low 16 bits. 489 fits unchanged, but a build number above 32767 would
   * come back negative.
   */
  public static short getBuildNumber()
  {
    return (short)BUILD_NUMBER;
  }

  public static String getRevisionNumber()
  {
    return REVISION_NUMBER;
  }

  public static String getReleaseName()
  {
    // RELEASE_NAME is not final, so this returns whatever value it currently holds.
    return RELEASE_NAME;
  }
}
