package progress.message.zclient;

/**
 * What a client sends to resume an earlier connection.
 */
public interface IResumeCredentials
{
  long getResumeSocketId();

  long getClientResumeSeqNr();
}
