#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project base dir.
# Unpacks the AARs copied by maven-dependency-plugin into target/aars/<scope>/,
# merges their classes into target/classes (test scope: target/test-classes),
# compiles app + library res/ with aapt v1 (R.java -> target/r, target/resources.ap_)
# and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=target
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
for a in $T/aars/*/*.aar; do
  d=$T/aar/$(basename "$a" .aar) out=$T/classes
  if [[ $a == $T/aars/test/* ]]; then out=$T/test-classes; fi
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ $out != $T/classes ]; then continue; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" --extra-packages "$extra" -J $T/r -F $T/resources.ap_
{ set +x; } 2>/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
P
