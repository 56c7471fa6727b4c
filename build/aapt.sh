#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar (its classes.jar into target/classes), then makes R for the app, its three bundled UI libraries and every unpacked AAR (one aapt run, so all
# share the same ids), the resource package that Robolectric loads, and the test config that points
# Robolectric at it. Called by the pom in generate-sources; $1 is the framework-res.apk to link to.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=com.ralsadex.uicompat:com.ralsadex.qrcode:com.ralsadex.ff.component.animer
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$1" -J "$gen" -F "$target/resources.ap_" --custom-package com.talvavo.cast --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.talvavo.cast
PROPS
