/*
 * Static helpers for the agent: null-tolerant equality and stream closing, printable rendering of
 * byte buffers with a heuristic binary test, emptiness checks, shallow JSON object merging, and
 * Gson parsing. The opaque-value parsers log failures through DevAgentImpl and return null instead
 * of throwing. The ByteBuffer helpers read by absolute index from position to limit, so the
 * buffer's position is never moved.
 */
package com.albenex.devAgent.impl;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.albenex.devAgent.DevAgentOperatorInfo;
import com.albenex.devAgent.impl.dto.DeviceAssignmentConfigurationDto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public class Util {
  public static boolean areEqual(Object a, Object b) {
    if (a == null) {
      return (b == null);
    }
    if (b == null) {
      return false;
    }
    return a.equals(b);
  }

  public static void close(InputStream in) {
    if (in == null) {
      return;
    }

    try {
      // An IOException on close is swallowed, so callers can use this unconditionally in cleanup
      // paths.
      in.close();
    } catch (IOException e) {
    }
  }

  public static String formatData(ByteBuffer data) {
    if (isBinaryData(data)) {
      return "<" + data.remaining() + " bytes>";
    }
    StringBuilder b = new StringBuilder(data.remaining() + 10);
    for (int x = data.position(); x < data.limit(); x++) {
      byte ch = data.get(x);
      // Bytes are signed, so values 128..255 read as negative here and appear as, for example,
      // <-1>. Control bytes 0..31 appear the same way.
      if (ch >= 32) {
        b.append((char) ch);
        continue;
      }
      b.append("<" + ch + ">");
    }
    return b.toString();
  }

  /**
   * A null message or a parse failure caught as JsonSyntaxException yields info with assigned false and other fields
   * at defaults. Other exceptions propagate.
   */
  public static DevAgentOperatorInfo getOperatorInfo(String message) {
    Gson gson = new Gson();
    DeviceAssignmentConfigurationDto operatorInfo = null;
    try {
      operatorInfo = gson.fromJson(message, DeviceAssignmentConfigurationDto.class);
    } catch (JsonSyntaxException ex) {
    }

    DevAgentOperatorInfo info = new DevAgentOperatorInfo();
    // A message that parses but has no operator object counts as unassigned. In that case
    // userName, displayName and autoReassignEnabled keep their defaults.
    info.assigned = (operatorInfo != null) && (operatorInfo.operator != null);
    if (info.assigned) {
      info.userName = operatorInfo.operator.name;
      info.displayName = operatorInfo.operator.displayName;
      info.autoReassignEnabled = operatorInfo.autoReassignEnabled;
    }

    return info;
  }

  public static boolean isBinaryData(ByteBuffer data) {
    int binFactor = 0;
    for (int x = data.position(); x < data.limit(); x++) {
      // Because bytes are signed, values 128..255 are negative and are counted by the < 32 test.
      if ((data.get(x) < 32) || (data.get(x) > 127)) {
        binFactor++;
      }
    }
    // The data counts as binary when at least a quarter of its bytes are outside 32..127. For 10
    // bytes, 3 such bytes give 12 >= 10 (binary) and 2 give 8 < 10 (text). An empty buffer gives 0
    // >= 0 and so counts as binary.
    return (binFactor * 4) >= data.remaining();
  }

  public static boolean isEmpty(String val) {
    return ((val == null) || (val.length() == 0));
  }

  public static boolean isEmptyJson(String val) {
    // Only the exact text "{}" matches; "{ }" or other whitespace variants do not.
    return ((isEmpty(val)) || ("{}".equals(val)));
  }

  public static void merge(JsonElement existing, JsonElement updateWith) {
    // The merge happens only when both elements are JSON objects; otherwise nothing changes.
    // Top-level keys from updateWith replace those in existing, which is modified in place. Nested
    // objects are replaced whole, not merged.
    if ((updateWith != null) && ((existing != null) && (existing.isJsonObject())) && (updateWith.isJsonObject())) {
      JsonObject existingObj = existing.getAsJsonObject();
      JsonObject updateObj = updateWith.getAsJsonObject();
      for (Map.Entry<String, JsonElement> e : updateObj.entrySet()) {
        existingObj.add(e.getKey(), e.getValue());
      }
    }
  }

  public static JsonElement safeConvertOpaqueToTree(DevAgentImpl impl, Object opaque) {
    if (opaque == null) {
      return null;
    }
    if ((opaque instanceof String)) {
      // String opaques are treated as JSON text and parsed. Any other object is serialized into a
      // tree by the agent's Gson.
      return safeParseOpaque(impl, (String) opaque, JsonElement.class);
    }
    try {
      return impl.gson.toJsonTree(opaque);
    } catch (Throwable ex) {
      impl.logError(ex, "Failed to convert opaque to JSON");
    }
    return null;
  }

  public static <T> T safeParseOpaque(DevAgentImpl impl, String value, Class<T> valueClass) {
    // A null or empty value returns null without logging. Only Gson failures are logged.
    if (isEmpty(value)) {
      return null;
    }
    try {
      return impl.gson.fromJson(value, valueClass);
    } catch (Throwable ex) {
      impl.logError(ex, "Failed to convert opaque to JSON tree");
    }
    return null;
  }
}
