package com.albenex.devAgentComms.impl;

import java.nio.ByteBuffer;

/**
 * Read and write return nothing directly; their results arrive through the listener interfaces
 * below.
 */
interface TunnelledSocket {
  void close();

  int getSuggestedWriteSize();

  void read(ReadResultListener readResultListener);

  void shutdown();

  /**
   * Socket write method
   * 
   * @param bb The bytes to send
   * @param completionHandler the handler that will be called when complete.
   */
  void write(ByteBuffer bb, WriteResultListener completionHandler);

  interface ReadResultListener {
    void readData(ByteBuffer bb);

    void readEof();

    void readError(String message);
  }

  interface WriteResultListener {
    void writeComplete();

    void writeFailed(String message);
  }
}
