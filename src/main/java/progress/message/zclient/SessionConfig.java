package progress.message.zclient;

public final class SessionConfig
{
  /**
   * Taken from Version, so that the two never disagree.
   */
  public static final String RELEASE_NAME = Version.getReleaseName();
}
