#!/usr/bin/env bash
# Starts the app on Robolectric and follows steps from a file or stdin: ./run-app.sh [--try] [steps.txt | -]
# Plain, App starts as on a device and its integrity check refuses. --try begins behind the checks (test scope).
# Prints the activity and visible texts after each step; screenshots in target/app-shots/. SKIP_BUILD=1: no Maven build.
set -euo pipefail
TRY=; [ "${1:-}" = --try ] && { TRY=--try; shift; }
[ "${1:--}" = - ] || set -- "$(realpath "$1")"
cd "$(dirname "$0")"
[ "${SKIP_BUILD:-}" = 1 ] || mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test-cp.txt </dev/null
CP=target/test-classes:target/classes:target/test-aar-classes:$(tr : '\n' < target/test-cp.txt | grep -v '\.aar$' | paste -sd: -)
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9 \
  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18424 -Djavax.net.ssl.keyStore=target/pay-vendor.p12 -Djavax.net.ssl.keyStorePassword=changeit \
  -Djavax.net.ssl.trustStore=target/pay-vendor.p12 -Djavax.net.ssl.trustStorePassword=changeit -Dmail.smtp.host=127.0.0.1 -Dmail.smtp.port=3025 -cp "$CP" com.zalvatra.anzenbokusu.AppMain $TRY "${1:--}"
