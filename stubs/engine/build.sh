#!/usr/bin/env bash
# Builds the engine stand-in: each stubs/engine/lib<name>.c into <out>/lib<name>.so.
# Usage: build.sh JAVA_HOME OUT
set -euo pipefail
JH=$1 OUT=$2
mkdir -p "$OUT"
for c in "$(dirname "$0")"/lib*.c; do
  gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$OUT/$(basename "$c" .c).so" "$c"
done
