#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into target/aar-classes), runs aapt over the app's
# and the libraries' resources (R for every package, and the resource apk), and writes Robolectric's
# test_config.properties. Called by the pom in generate-sources.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
rm -rf "$t/aar" "$t/aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-classes" "$t/generated-sources/r" "$t/generated-test-resources/robolectric/com/android/tools"
res_args=()
pkgs=()
for f in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -x "META-INF/*" -d "$t/aar-classes" 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# resources of the library stand-ins that the app reads R of (stubs/res/<package>)
for d in "$root"/stubs/res/*/; do
  [ -d "$d" ] || continue
  res_args+=(-S "${d%/}")
  pkgs+=("$(basename "$d")")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# files the app opens through getAssets() (src/main/assets)
[ -d "$root/src/main/assets" ] && res_args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$t/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.lanvitor.yiqingbao.activity
PROPS
