package progress.message.util;

public final class StringUtil
{
  private StringUtil() {}

  /**
   * The number of bytes that writeUTF puts on the wire for s, its two-byte length included.
   */
  public static int lengthUTF(String s)
  {
    int size = 2;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      size += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF) ? 2 : 3;
    }
    return size;
  }
}
