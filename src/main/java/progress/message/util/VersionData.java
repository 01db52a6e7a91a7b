/*
 * Immutable holder for a peer's product name and version numbers, fixed by the constructor and
 * exposed through getters. The handshake example prints them as major.minor.point followed by the
 * build number.
 */
package progress.message.util;

/**
 * Product name and version of a connect peer.
 */
public final class VersionData
{
  private final String m_name;
  private final short  m_majorVersion;
  /**
   * Minor and point fit in a signed byte, so only values from -128 to 127 can be held.
   */
  private final byte   m_minorVersion;
  private final byte   m_pointVersion;
  private final int    m_buildNumber;

  /**
   * Stores the arguments exactly as given, without any range or null checks.
   */
  public VersionData(String name, short majorVersion, byte minorVersion, byte pointVersion, int buildNumber)
  {
    m_name = name;
    m_majorVersion = majorVersion;
    m_minorVersion = minorVersion;
    m_pointVersion = pointVersion;
    m_buildNumber = buildNumber;
  }

  public String getName()
  {
    return m_name;
  }

  public short getMajorVersion()
  {
    return m_majorVersion;
  }

  public byte getMinorVersion()
  {
    return m_minorVersion;
  }

  public byte getPointVersion()
  {
    return m_pointVersion;
  }

  public int getBuildNumber()
  {
    return m_buildNumber;
  }
}
