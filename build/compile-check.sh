#!/usr/bin/env bash
# For checking work in progress beside others: compiles the whole tree, nothing excluded, into
# /tmp/check-<name> (aapt errors do not stop it), and prints the compiler errors matching an optional pattern.
#   compile-check.sh <name> [pattern]        Kotlin pass (sees Java declarations; Java bodies only once Kotlin passes)
#   compile-check.sh <name> --java <dir>     javac over the .java files under <dir> (e.g. stubs/java) alone
set -u
name=$1; shift; out=/tmp/check-$name; proj=$(cd "$(dirname "$0")/.." && pwd)
cd "$proj"
if [ "${1:-}" = "--java" ]; then
  [ -f /tmp/check-cp.txt ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=/tmp/check-cp.txt >/dev/null
  cp="$(cat /tmp/check-cp.txt):/tmp/lead-target/classes"
  rm -rf "$out/javac"; mkdir -p "$out/javac"
  javac -nowarn -encoding UTF-8 -d "$out/javac" -cp "$cp" $(find "$2" -name '*.java') 2>&1 | grep -E 'error|\^' | head -200
  exit 0
fi
: > /tmp/none-excluded.txt
mvn -B -o compile -DbuildDir="$out" -Dexcluded.sources=/tmp/none-excluded.txt -Dlenient.aapt=1 > "$out.log" 2>&1
grep -E '^(ERROR|error|.*: error:)|\[ERROR\] /' "$out.log" | grep -E "${1:-.}" | sed "s|$out/generated/src/|src/main/java/|" | sort -u | head -400
echo "(full log: $out.log)"
