package com.albenex.devAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose total length is known, such as a firmware image being downloaded.
 */
public abstract class InputStreamWithLength extends InputStream {
  public abstract long getLength() throws IOException;
}
