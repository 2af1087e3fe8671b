#!/usr/bin/env bash
# Developer tool: prepares target/ (AAR classes, R) and writes target/cp.txt (compile class path)
# and target/kcp.txt (Kotlin compiler) for tools/partition.py.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B generate-sources
mvn -q -B dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile="$PWD/target/cp.txt"
mvn -q -B -f tools/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/kcp.txt"
