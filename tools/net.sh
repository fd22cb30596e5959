#!/usr/bin/env bash
# net.sh: the host settings that point the app's placeholder hosts at the backend stand-in on this
# machine, as /etc/hosts and an installed certificate would on a phone (run by exec-maven-plugin in
# generate-test-resources; see DESIGN §6). Makes in target/net/:
#   hosts        every host the app names, and the Amap search SDK's web service hosts, -> 127.0.0.1
#                (for -Djdk.net.hosts.file)
#   standin.p12  a self-signed EC key and certificate listing every host as a subjectAltName (the
#                stand-in's TLS key, and the app JVM's trust store; password changeit)
# Fast and unchanged when both are there and this script and the host list are older than them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$base/target/net
mkdir -p "$out"

# The hosts the app names (grep of the sources, so a new one is not missed), plus localhost and the
# machine's own name: the hosts file replaces DNS for the JVM that reads it.
hosts=$( { cat <<'EOF'
www.shop.example
www.appserver.example
www.mall.example
api.example
www.app-server.example
www.mallapp.example
www.homeservice.example
api.shop.example
www.bonus-shop.example
www.app.example
www.app-host.example
images.example
www.shop-host.example
www.service-shop.example
shop.example
test.service.example
weixin.tests.service.example
localhost
EOF
  hostname
  # Amap's web service, which the search SDK (geocode, input tips) calls: shared/survey/amap.md
  echo dualstack-arestapi.amap.com
  echo restsdk.amap.com
  grep -rhoE 'https?://[a-zA-Z0-9.-]+\.example' "$base/src" "$base/stubs" 2>/dev/null | sed -E 's#^https?://##' | tr 'A-Z' 'a-z'
} | sed '/^$/d' | sort -u)

list=$out/hosts.list
if [[ ! -f $list ]] || [[ $(cat "$list") != "$hosts" ]]; then
  echo "$hosts" > "$list"
fi

# the stand-in's address: 127.0.0.1 unless the build names another loopback address (-Dstandin.ip)
ip=${1:-127.0.0.1}
{ echo "# made by tools/net.sh: the app's hosts -> the backend stand-in on this machine"
  while read -r h; do echo "$ip $h"; done <<< "$hosts"
} > "$out/hosts.tmp"
mv "$out/hosts.tmp" "$out/hosts"

ks=$out/standin.p12
if [[ ! -f $ks || $list -nt $ks || $0 -nt $ks ]]; then
  san=$(while read -r h; do printf 'dns:%s,' "$h"; done <<< "$hosts")ip:127.0.0.1
  rm -f "$ks.tmp"
  keytool -genkeypair -keystore "$ks.tmp" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias standin -keyalg EC -groupname secp256r1 -validity 3650 -dname "CN=local stand-in" \
    -ext "SAN=$san" > "$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }
  mv "$ks.tmp" "$ks"
fi
