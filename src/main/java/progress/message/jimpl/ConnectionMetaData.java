package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
  public String getJMSVersion() throws JMSException
  {
    return "2.0";
  }

  public int getJMSMajorVersion() throws JMSException
  {
    return 2;
  }

  public int getJMSMinorVersion() throws JMSException
  {
    return 0;
  }

  public String getJMSProviderName() throws JMSException
  {
    return "SonicMQ/Java";
  }

  public String getProviderVersion() throws JMSException
  {
    // The release name comes from SessionConfig. The build number is a literal and has to be kept
    // in step with the other build constants by hand.
    return SessionConfig.RELEASE_NAME + " b" + 489;
  }

  public int getProviderMajorVersion() throws JMSException
  {
    return 12;
  }

  public int getProviderMinorVersion() throws JMSException
  {
    return 0;
  }

  public Enumeration getJMSXPropertyNames() throws JMSException
  {
    // A new Vector is built on each call, so callers consuming the Enumeration cannot change what
    // later calls return.
    Vector list = new Vector();

    list.addElement("JMSXGroupID");
    list.addElement("JMSXGroupSeq");
    list.addElement("JMSXUserID");
    list.addElement("JMSXDeliveryCount");

    return list.elements();
  }
}
