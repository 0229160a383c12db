#!/bin/sh
# Stand-in network setup for the stub HTTPS server (stubs/net/Server.java), made once under target/:
# a key pair whose certificate names every host the app's code calls, a trust store holding that
# certificate, and a hosts file pointing those names at this machine. usage: make-certs.sh OUT_DIR
set -e
mkdir -p "$1"
cd "$1"
[ -f truststore.p12 ] && [ -f server.p12 ] && [ -f hosts ] && exit 0
rm -f server.p12 truststore.p12 server.crt
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=media-host.example \
  -ext SAN=dns:media-host.example,dns:streamhost.example,dns:akwam.it,dns:media.example \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore server.p12 -storepass changeit -rfc -file server.crt
keytool -importcert -noprompt -alias stub-host -file server.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit
printf '127.0.0.1 media-host.example streamhost.example akwam.it media.example\n' > hosts
