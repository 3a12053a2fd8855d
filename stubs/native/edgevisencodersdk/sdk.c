/* Stand-in for libedgevisencodersdk, the encoder SDK that NativeLoader loads before its JNI part; the stand-in of libedgevisencodersdkjni does the work. */
