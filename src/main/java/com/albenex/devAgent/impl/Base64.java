package com.albenex.devAgent.impl;

class Base64 {
  static byte[] decode(char[] text) {
    return java.util.Base64.getMimeDecoder().decode(new String(text));
  }

  static String encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }
}
