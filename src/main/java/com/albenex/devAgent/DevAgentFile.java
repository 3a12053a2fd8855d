package com.albenex.devAgent;

import java.util.Date;
import java.util.UUID;

/**
 * A file a device offers for upload. flags is a mask of the ExternalAgentFileDto FLAG_ values;
 * duration is in seconds.
 */
public class DevAgentFile {
  public String name;
  public long length;
  public int flags;
  public Date startTime;
  public UUID recordingUuid;
  public Integer recordingFileIndex;
  public String operator;
  public Double duration;

  public DevAgentFile(String name, long length, int flags) {
    this.name = name;
    this.length = length;
    this.flags = flags;
  }
}
