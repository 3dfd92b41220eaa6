#!/usr/bin/env bash
# bash run.sh test: installs what the build lacks, builds, and runs the tests under Robolectric.
# bash run.sh start [ROWS.json]: starts the app from its launcher activity under Robolectric.
# Both bring up the ad-server stand-in (stubs/adserver) for d.adserver.example on this machine and
# stop it by its PID when done.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
grep -q ' d\.adserver\.example' /etc/hosts || echo '127.0.0.1 d.adserver.example' >> /etc/hosts
dir=target/adserver
mkdir -p $dir
if [ ! -f $dir/cacerts ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=d.adserver.example \
        -addext subjectAltName=DNS:d.adserver.example -keyout $dir/key.pem -out $dir/cert.pem 2>/dev/null
    cp "$(dirname "$(readlink -f "$(command -v java)")")/../lib/security/cacerts" $dir/cacerts.new
    keytool -importcert -noprompt -alias adserver -file $dir/cert.pem -keystore $dir/cacerts.new -storepass changeit >/dev/null 2>&1
    mv $dir/cacerts.new $dir/cacerts
fi
cp "${2:-stubs/adserver/rows.json}" $dir/rows.json
python3 stubs/adserver/server.py $dir/rows.json $dir/cert.pem $dir/key.pem &
server=$!
trap 'kill $server' EXIT
if [ "${1:-test}" = start ]; then
    mvn -q test -Dtest=AppStart
else
    mvn -q test
fi
