/*
 * Converts java.util.Date to and from its epoch-millisecond number in JSON, with JSON null mapped
 * to a null Date both ways. One shared builder gets the adapter registered once, when the class
 * loads, and each getGson call creates a new Gson from it.
 */
package com.albenex.devAgent.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public class GsonFactory {
  private static class DateToTimestampTypeAdapter extends TypeAdapter<Date> {
    @Override
    public Date read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // The number is read as milliseconds since the epoch, which matches the getTime value that
      // write emits.
      long l = in.nextLong();
      return new Date(l);
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.value(value.getTime());
    }
  }

  static GsonBuilder builder = new GsonBuilder();

  static {
    builder.registerTypeAdapter(Date.class, new DateToTimestampTypeAdapter());
  }

  public static Gson getGson() {
    return builder.create();
  }
}
