#!/bin/bash
# Unpack AARs copied by maven-dependency-plugin, put their classes on the class path
# (target/classes for main, target/test-classes for test), then compile resources with
# Debian's aapt and write R.java for the app package and every AAR package.
# usage: android-prep.sh <basedir> <builddir>
set -euo pipefail
base="$1"; out="$2"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # <aar-dir> <classes-dest> <unpack-root>
  local src="$1" dest="$2" root="$3"
  mkdir -p "$dest" "$root"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$root/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$dest" && jar xf "$j" && rm -rf META-INF)
    done
  done
}
explode "$out/aar-files/main" "$out/classes" "$out/aars"
explode "$out/aar-files/test" "$out/test-classes" "$out/test-aars"

args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && args+=(-S "$base/stubs/res")
pkgs=()
for d in "$out"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$out/generated-sources/r" "$out/assets"
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" --custom-package com.gtdev5.app_lock \
  -I "$fw" -J "$out/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
