#!/usr/bin/env bash
# android-res.sh: what Maven can't do for an Android app (run by exec-maven-plugin in generate-sources).
# 1. unpacks each AAR that Maven resolved (target/aar/main.list, test.list) and puts its classes.jar
#    and libs/*.jar on the class path (target/classes, or target/test-classes for test-only AARs);
# 2. runs Debian's aapt over src/main/res and the AARs' res/: R.java into target/generated-sources/r,
#    the resource table into target/resources.ap_;
# 3. writes com/android/tools/test_config.properties, which Robolectric reads to find them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android-res: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/x"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main=$(split "$t/aar/main.list")
test_only=$(split "$t/aar/test.list" | grep -vxF -f <(echo "$main") || true)

res_args=() asset_args=() pkgs=()
i=0
unpack() { # aar, class output folder
  i=$((i + 1))
  local d=$t/aar/x/$(printf %02d $i)-$(basename "$1" .aar)
  if [[ ! -f $d/.done || $1 -nt $d/.done ]]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    touch "$d/.done"
  fi
  local mark=$2/.aar/$(basename "$d")
  if [[ ! -f $mark || $d/.done -nt $mark ]]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [[ -f $j ]] || continue
      unzip -q -o "$j" -d "$2" -x 'META-INF/*' || (($? == 11)) # 11: nothing but META-INF
    done
    mkdir -p "$2/.aar"; touch "$mark"
  fi
  if [[ $2 == "$t/classes" ]]; then
    if [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    [[ -d $d/assets ]] && asset_args+=(-A "$d/assets")
  fi
  return 0
}
for a in $main; do unpack "$a" "$t/classes"; done
for a in $test_only; do unpack "$a" "$t/test-classes"; done

app_assets=()
[[ -d $base/src/main/assets ]] && app_assets=(-A "$base/src/main/assets")
extra=()
((${#pkgs[@]})) && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" "${extra[@]}" \
  -S "$base/src/main/res" "${app_assets[@]}" "${res_args[@]}" "${asset_args[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalrerio.app.user
PROPS
