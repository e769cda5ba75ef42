#!/bin/sh
# Starts the host workbench with the Macros view, in the launch folder target/launch (built first
# when missing). Arguments are Java options, e.g. -Dpascal.libraries=/path/to/libraries.
set -e
cd "$(dirname "$0")"
[ -d target/launch/plugins ] || mvn -B -q package -DskipTests
mkdir -p target/launch/libraries
cp -n samples.macro stubs/sample/sample.project target/launch/
cp -n stubs/sample/*.library target/launch/libraries/
cd target/launch
exec java "$@" -cp "$(ls plugins/org.eclipse.osgi-*.jar):$(ls plugins/com.dravera.ie.pascal.host-*.jar)" \
	com.dravera.ie.pascal.host.Launcher plugins ../com.dravera.pascal.macros.ui-1.0.0.jar
