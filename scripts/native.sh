#!/usr/bin/env bash
# Builds the native stand-ins: each stubs/native/<lib>/ folder of C sources becomes target/native/lib<lib>.so,
# for the machine's own architecture, with the JNI headers of the JDK that runs the build.
set -euo pipefail
JDK_INCLUDE="$1/include"
mkdir -p target/native
for dir in stubs/native/*/; do
  [ -d "$dir" ] || continue
  lib=$(basename "$dir")
  gcc -shared -fPIC -O1 -I"$JDK_INCLUDE" -I"$JDK_INCLUDE/linux" -o "target/native/lib$lib.so" "$dir"*.c
done
