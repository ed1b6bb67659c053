#!/usr/bin/env bash
# Quick javac check without Maven: compiles src/main/java minus pom.xml's excludes, stubs/ and R,
# plus any excluded files named as arguments (paths under src/main/java). Needs one
# `mvn -q compile` first (for target/classes and R). Prints javac's errors.
set -uo pipefail
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
excl=$(grep -o '<exclude>[^<]*</exclude>' pom.xml | sed 's/<[^>]*>//g')
list=$(mktemp)
(cd src/main/java && find . -name '*.java' | sed 's|^\./||') | grep -vxF -f <(printf '%s\n' $excl) | sed 's|^|src/main/java/|' > "$list"
for f in "$@"; do echo "src/main/java/${f#src/main/java/}" >> "$list"; done
find stubs target/generated-sources/r -name '*.java' >> "$list"
out=$(mktemp -d)
javac -nowarn -Xmaxerrs 10000 -encoding UTF-8 --release 17 -d "$out" -cp "$(cat target/cp.txt):target/classes" @"$list" 2>&1 | grep -v '^Note:'
rc=${PIPESTATUS[0]}
rm -rf "$out" "$list"
exit $rc
