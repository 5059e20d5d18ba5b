#!/usr/bin/env bash
# Android's part of the build, run by Maven before compiling:
# - every AAR that Maven copied to target/aars is unpacked to target/aar/<name>, and its classes go
#   to target/classes;
# - Debian's aapt makes R for the app and for each AAR's package, and the resource apk;
# - Robolectric is pointed at the manifest, the resource apk and the assets.
set -euo pipefail
base=$1 target=$2 framework=$3

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

for file in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$file" .aar)"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; fi
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*/; do
  if [ ! -f "$aar/.unzipped" ]; then
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
    touch "$aar/.unzipped"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=de.branovan.taekwondo.ads
EOF
