#!/usr/bin/env bash
# Links app res + every unpacked AAR's res with Debian's aapt (v1) against API 29 framework-res.
# Writes: R.java for the app packages and every library package, the resource APK, and
# com/android/tools/test_config.properties for Robolectric (binary resources).
# usage: aapt-res.sh <basedir> <builddir> <app-extra-packages colon-separated>
set -euo pipefail
BASE=$1; T=$2; APP_EXTRA=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN" "$T/test-classes/com/android/tools"
res=(-S "$BASE/src/main/res")
# resources of the library stand-ins in stubs/ (ActionSheet, PrettyDialog, ...)
[ -d "$BASE/stubs/res" ] && res+=(-S "$BASE/stubs/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
pkgs=()
# library order: lines of tools/aar-order.txt first (aapt: the first -S that defines a name wins), then the rest by name
order=()
if [ -f "$BASE/tools/aar-order.txt" ]; then
  while read -r a; do
    [[ -z "$a" || "$a" == \#* ]] && continue
    for d in "$T"/aar/"$a"-[0-9]*; do [ -d "$d" ] && order+=("$d"); done
  done < "$BASE/tools/aar-order.txt"
fi
for d in "$T"/aar/*; do order+=("$d"); done
declare -A seen; dirs=()
for d in "${order[@]}"; do [ -n "${seen[$d]:-}" ] && continue; seen[$d]=1; dirs+=("$d"); done
for d in "${dirs[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "$APP_EXTRA" "${pkgs[@]}" | tr ':' '\n' | awk 'NF && !seen[$0]++' | paste -sd: -)
APK=$T/app-resources.ap_
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${res[@]}" "${assets[@]}" -J "$GEN" --extra-packages "$extra" -F "$APK"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
PROPS
echo "aapt: $(( ${#res[@]} / 2 )) res dirs, $(echo "$extra" | tr ':' '\n' | wc -l) extra R packages"
