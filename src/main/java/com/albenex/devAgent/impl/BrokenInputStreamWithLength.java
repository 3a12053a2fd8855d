package com.albenex.devAgent.impl;

import com.albenex.devAgent.InputStreamWithLength;

import java.io.IOException;

/**
 * Stands for a stream that could not be opened: every call throws with the given reason.
 */
public class BrokenInputStreamWithLength extends InputStreamWithLength {
  private final String msg;

  public BrokenInputStreamWithLength(String msg) {
    this.msg = msg;
  }

  @Override
  public long getLength() throws IOException {
    throw new IOException(msg);
  }

  @Override
  public int read() throws IOException {
    throw new IOException(msg);
  }
}
