package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 *
 * represents client-broker connection parameters.<p>
 *
 * The wire format is:<p>
 *  [2] version<br>
 *  [8] client Transaction Buffer size<br>
 *  [8] fault tolerant reconnect timeout<br>
 *  [8] resume sockid<br>
 *  [8] resume seqnr<br>
 * and if (version >= 2):<br>
 *  [...] Client Name String<br>
 *  [2] Major Version<br>
 *  [1] Minor Version<br>
 *  [1] Point Version<br>
 *  [4] Build Number<br>
 * and if (version >= 3):<br>
 *  [2] flags<br>
 * and if (version >= 4):<br>
 *  [4] Client Flow Control Monitor Interval <br>
 *
 */
public final class ClientConnectParms implements IResumeCredentials, Cloneable
{
  /**
   * Default wire layout for new instances. setVersion can lower it so that serialize writes an
   * older layout.
   */
  final static byte CURRENT_VERSION = 4;

  private short  m_version = CURRENT_VERSION;

  private long   m_clientTransactionBufferSize;
  private long   m_faultTolerantReconnectTimeout;
  /**
   * Never serialized or unserialized here. It is local only and is 0 after unserialize.
   */
  private long   m_initialConnectTimeout;

  private long   m_resumeSocketId ;
  private long   m_clientResumeSeqNr;

  private String m_name;
  private short  m_majorVersion;
  private byte   m_minorVersion;
  private byte   m_pointVersion;
  private int    m_buildNumber;

  private short  m_flags;

  public static final short BROKER_FC_EVENTS_MASK = 0x0001;

  // default to the special value -999
  private int    m_clientFCMonitorInterval = -999;

  public ClientConnectParms() {}

  public ClientConnectParms(long clientTransactionBufferSize,
                            long faultTolerantReconnectTimeout,
                            long resumeSocketId,
                            long clientResumeSeqNr,
                            int clientFCMonitorInterval)
  {
    m_clientTransactionBufferSize = clientTransactionBufferSize;
    m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;

    m_resumeSocketId = resumeSocketId;
    m_clientResumeSeqNr = clientResumeSeqNr;

    // get Product name and version information:

    m_name = "SonicMQ/Java";
    m_majorVersion = Version.MAJOR_VERSION;
    m_minorVersion = Version.MINOR_VERSION;
    m_pointVersion = Version.POINT_VERSION;
    m_buildNumber = Version.BUILD_NUMBER;

    // we always support Broker FC Events.
    m_flags |= BROKER_FC_EVENTS_MASK;

    // set even if clientFcMonitor is default, so readback is accurate:
    m_clientFCMonitorInterval = clientFCMonitorInterval;
  }

  public long getClientTransactionBufferSize()
  {
    return m_clientTransactionBufferSize;
  }

  public long getFaultTolerantReconnectTimeout()
  {
    return m_faultTolerantReconnectTimeout;
  }

  public long getInitialConnectTimeout()
  {
    return m_initialConnectTimeout;
  }

  public long getResumeSocketId()
  {
    return m_resumeSocketId;
  }

  public long getClientResumeSeqNr()
  {
    return m_clientResumeSeqNr;
  }

  public void setClientTransactionBufferSize(long clientTransactionBufferSize)
  {
    m_clientTransactionBufferSize = clientTransactionBufferSize;
  }

  public void setFaultTolerantReconnectTimeout(long faultTolerantReconnectTimeout)
  {
    m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
  }

  public void setInitialConnectTimeout(long initialConnectTimeout)
  {
    m_initialConnectTimeout = initialConnectTimeout;
  }

  public void setResumeSocketId(long resumeSocketId)
  {
    m_resumeSocketId = resumeSocketId;
  }

  public void setClientResumeSeqNr(long clientResumeSeqNr)
  {
    m_clientResumeSeqNr = clientResumeSeqNr;
  }

  public short getVersion()
  {
    return m_version;
  }

  public void setVersion(short vers)
  {
    m_version = vers;
  }

  /**
   * does this client support Broker-published native FC events?
   */
  public boolean supportsBrokerFcEvents()
  {
    return (m_flags & BROKER_FC_EVENTS_MASK) > 0;
  }


  /**
   * @return the client flow control monitor-check interval on the container.
   * Units are seconds.
   */
  public int getClientFCMonitorInterval()
  {
    return m_clientFCMonitorInterval;
  }

  public void setClientFCMonitorInterval(int seconds)
  {
    m_clientFCMonitorInterval = seconds;
  }

  public static ClientConnectParms unserialize(DataInput in) throws IOException
  {
    ClientConnectParms parms = new ClientConnectParms();

    // The peer's version is kept, so getVersion reflects the layout that was read. Blocks newer
    // than that version leave the defaults in place.
    parms.m_version = in.readShort();
    parms.m_clientTransactionBufferSize = in.readLong();
    parms.m_faultTolerantReconnectTimeout = in.readLong();

    parms.m_resumeSocketId = in.readLong();
    parms.m_clientResumeSeqNr = in.readLong();

    if (parms.m_version >= 2)
    {
      parms.m_name = in.readUTF();
      parms.m_majorVersion = in.readShort();
      parms.m_minorVersion = in.readByte();
      parms.m_pointVersion = in.readByte();
      parms.m_buildNumber = in.readInt();
    }

    if (parms.m_version >= 3)
    {
      parms.m_flags = in.readShort();
    }

    if (parms.m_version >= 4)
    {
      parms.m_clientFCMonitorInterval = in.readInt();
    }

    return parms;
  }

  public void serialize(OutputStream os) throws IOException
  {
    // Versions 0 and 1 produce the same layout, because nothing is gated on version 1. The field
    // order must match both unserialize methods.
    StreamUtil.writeShort(m_version, os);
    StreamUtil.writeLong(m_clientTransactionBufferSize, os);
    StreamUtil.writeLong(m_faultTolerantReconnectTimeout, os);
    StreamUtil.writeLong(m_resumeSocketId, os);
    StreamUtil.writeLong(m_clientResumeSeqNr, os);


    if (m_version >= 2)
    {
      // in case someone constructs this parm and doesn't tell us the product name - we are bulletproof:
      if (m_name == null)
      {
        // An empty string writes only its length prefix, which keeps later fields aligned for the
        // reader.
        StreamUtil.writeUTF("", os);
      }
      else
      {
        StreamUtil.writeUTF(m_name, os);
      }
      StreamUtil.writeShort(m_majorVersion, os);
      StreamUtil.writeByte(m_minorVersion, os);
      StreamUtil.writeByte(m_pointVersion, os);
      StreamUtil.writeInt(m_buildNumber, os);
    }


    if (m_version >= 3)
    {
      StreamUtil.writeShort(m_flags, os);
    }

      if (m_version >= 4)
    {
      StreamUtil.writeInt(m_clientFCMonitorInterval, os);
    }

  }

  /**
   * Stream-based twin of the DataInput reader. Keep it in step with serialize.
   */
  public static ClientConnectParms unserialize(InputStream in) throws IOException
  {
    ClientConnectParms parms = new ClientConnectParms();

    parms.m_version = StreamUtil.readShort(in);
    parms.m_clientTransactionBufferSize = StreamUtil.readLong(in);
    parms.m_faultTolerantReconnectTimeout = StreamUtil.readLong(in);
    parms.m_resumeSocketId = StreamUtil.readLong(in);
    parms.m_clientResumeSeqNr = StreamUtil.readLong(in);

    if (parms.m_version >= 2)
    {
      parms.m_name = StreamUtil.readUTF(in);
      parms.m_majorVersion = StreamUtil.readShort(in);
      parms.m_minorVersion = StreamUtil.readByte(in);
      parms.m_pointVersion = StreamUtil.readByte(in);
      parms.m_buildNumber = StreamUtil.readInt(in);
    }

    if (parms.m_version >= 3)
    {
      parms.m_flags = StreamUtil.readShort(in);
    }

    if (parms.m_version >= 4)
    {
      parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
    }


    return parms;
  }


  public int length()
  {
    // This is a fixed base count, and it does not depend on m_version.
    int size = 34;     // Short(2) for version, long(8) for buffer size, 8 for FT reconnect time,
    //  etc for resume parms

    if (m_name != null)
    {
      size += StringUtil.lengthUTF(m_name);
    }
    else
    {
      size += StringUtil.lengthUTF(""); // still take up two bytes
    }
    // 2 major + 1 minor + 1 point + 4 build + 2 flags = 10.
    size += 10;       // Major, Minor and Point Version, Build Number and flags

    size += 4;        // int (4) for Client FC Monitor Interval

    return size;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Version="+ m_version);
    sb.append(",TX Buffer=" + m_clientTransactionBufferSize);
    sb.append(",FT Reconnect="+ m_faultTolerantReconnectTimeout);
    sb.append(",Init connect="+ m_initialConnectTimeout);
    sb.append(",Resume sockid=" + m_resumeSocketId);
    sb.append(",Resume seqnr=" + m_clientResumeSeqNr);

    sb.append(",Name=" + m_name);
    sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
    sb.append(",Flags=" + m_flags);
    sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
    return sb.toString();
  }

  public Object clone()
  {
    try
    {
        // The shallow copy is independent, since every field is a primitive or an immutable
        // String.
        return super.clone();
    } catch (CloneNotSupportedException ex) {
        throw new InternalError();                          // shouldn't happen.
    }
  }

  /**
   * the Java library product, version -ish information of the connecting client.
   */
  public VersionData getProductVersion()
  {

    // A major version of 0 means the client sent no version-2 block, for example a version-1
    // client.
    if (m_majorVersion == 0)
    {
      return null;
    }

    return new VersionData(m_name, m_majorVersion, m_minorVersion, m_pointVersion, m_buildNumber);
  }

}
