#!/usr/bin/env bash
# Starts the stand-in server and the app (launcher activity, or the activity class given as $1) under Robolectric;
# then reads commands from stdin.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
T=target/tls
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=$T/hosts \
  -Djavax.net.ssl.trustStore=$T/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -Dserver.keystore=$T/server.p12 -Dserver.data=stubs/server/data.json -Dout.dir=target -Dlaunch="${1:-}" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore com.normenia.book.AppShell
