#!/usr/bin/env bash
# The start: builds, then runs the app under Robolectric (com.talvavo.cast.start.Start) with
# standard input for remote keys. Extra arguments are JVM options, e.g. -Dtv.name="Living Room".
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath
exec java "$@" -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.talvavo.cast.start.Start
