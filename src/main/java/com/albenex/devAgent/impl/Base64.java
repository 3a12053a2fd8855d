package com.albenex.devAgent.impl;

class Base64 {
  static byte[] decode(char[] text) {
    return android.util.Base64.decode(new String(text), android.util.Base64.DEFAULT);
  }

  static String encode(byte[] data) {
    return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
  }
}
