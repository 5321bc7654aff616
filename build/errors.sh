#!/usr/bin/env bash
# Compiles every file of the tree (profile "whole") and prints the compile errors per package,
# then the total. Usage: bash build/errors.sh [log file]
cd "$(dirname "$0")/.."
log=${1:-target/whole.log}
mkdir -p target
mvn -q -Pwhole compile > "$log" 2>&1
grep -oE '^\[[^]]*ERROR[^]]*\] /[^:]+\.java:\[[0-9]+,[0-9]+\] .*' "$log" | sort -u > "$log.errors" || true
sed -E 's|^[^/]*/.*/(src/main/java\|stubs/src/main/java)/||; s|/[^/]+\.java:.*||' "$log.errors" | sort | uniq -c | sort -rn
echo "total: $(wc -l < "$log.errors") errors in $(sed -E 's|^[^/]*(/[^:]+\.java):.*|\1|' "$log.errors" | sort -u | wc -l) files"
