/* Stand-in for libmediastoresdk, the media store SDK that NativeLoader loads before its JNI part; the stand-in of libmediastoresdkjni does the work. */
