#!/usr/bin/env bash
# Starts the app the way its host does here: the stand-in server, then the app under Robolectric
# from its launcher. Commands come from standard input (see stubs/host/com/evbelor/host/AppHost.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >&2 </dev/null
exec java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" "$@" com.evbelor.host.AppHost
