#!/bin/bash
# Stand-in for the app's backend: builds the server replacement.
# Compiles stubs/server/src into target/server/classes (javac + Gson), and once makes the
# self-signed certificate (target/server/keystore.jks, SAN for every host the app names and
# localhost), the trust store the app's JVM is given (target/server/truststore.jks) and the hosts
# file that points those names at this machine (target/server/hosts). Quick when up to date.
set -e
cd "$(dirname "$0")/../.."
OUT=target/server
GSON_VERSION=2.8.9
GSON=$HOME/.m2/repository/com/google/code/gson/gson/$GSON_VERSION/gson-$GSON_VERSION.jar
HOSTS="api.example upload.example web.example app.example api.portal.example portal.example api.shop.example"
mkdir -p $OUT/classes $OUT/lib

if [ ! -f "$GSON" ]; then
    (cd /tmp && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:$GSON_VERSION)
fi
[ -f $OUT/lib/gson.jar ] || cp "$GSON" $OUT/lib/gson.jar

STAMP=$OUT/classes/.built
if [ ! -f $STAMP ] || [ -n "$(find stubs/server/src -name '*.java' -newer $STAMP)" ]; then
    rm -rf $OUT/classes && mkdir -p $OUT/classes
    javac -nowarn -encoding UTF-8 -d $OUT/classes -cp $OUT/lib/gson.jar $(find stubs/server/src -name '*.java')
    touch $STAMP
fi

if [ ! -f $OUT/keystore.jks ] || [ ! -f $OUT/truststore.jks ]; then
    rm -f $OUT/keystore.jks $OUT/truststore.jks $OUT/server.crt
    SAN=""; for h in $HOSTS localhost; do SAN="$SAN,dns:$h"; done
    keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.example, O=server replacement" -ext "SAN=${SAN#,}" \
        -keystore $OUT/keystore.jks -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -noprompt -alias server -keystore $OUT/keystore.jks -storepass changeit \
        -file $OUT/server.crt >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file $OUT/server.crt -keystore $OUT/truststore.jks \
        -storetype JKS -storepass changeit >/dev/null 2>&1
fi

if [ ! -f $OUT/hosts ]; then
    { echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > $OUT/hosts
fi
