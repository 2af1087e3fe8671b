#!/usr/bin/env bash
# Readies the stand-in API server (standin/Server.java) before the tests: stops one that an earlier
# build left on the same address, compiles it, writes the hosts file that the app's JVM reads and, on
# the first start, makes its self-signed certificate (every host name of the hosts file as a SAN) and
# the trust store that the app's JVM is given.
# Usage: prepare.sh <out dir> <fastjson jar> <address>
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1 fastjson=$2 ip=$3
mkdir -p "$out/classes"
pkill -f "standin.Server $ip " 2>/dev/null && sleep 1 || true
javac -nowarn -encoding UTF-8 -d "$out/classes" -cp "$fastjson" $(find "$here" -name '*.java')
grep -v '^#' "$here/hosts" | sed "s/^127\.0\.0\.1/$ip/" > "$out/hosts"
if [ ! -f "$out/truststore.p12" ] || [ "$here/hosts" -nt "$out/truststore.p12" ]; then
  rm -f "$out/truststore.p12"
  san=$(grep -v '^#' "$here/hosts" | awk 'NF>1 {printf "%sdns:%s", (n++ ? "," : ""), $2}')
  rm -f "$out/keystore.p12"
  keytool -genkeypair -keystore "$out/keystore.p12" -storetype PKCS12 -storepass standin -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$out/keystore.p12" -storepass standin -alias standin -file "$out/standin.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$out/standin.cer" >/dev/null 2>&1
fi
