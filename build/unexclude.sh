#!/usr/bin/env bash
# Removes the named files (paths under src/main/java) from pom.xml's exclude list.
cd "$(dirname "$0")/.."
for f in "$@"; do
  f=${f#src/main/java/}
  grep -q "<exclude>$f</exclude>" pom.xml || { echo "not excluded: $f"; continue; }
  sed -i "\#<exclude>$f</exclude>#d" pom.xml
done
