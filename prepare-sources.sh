#!/bin/bash
# Copies src/main/java, less the files that excluded-sources.txt lists, to <target dir>/src-main; makes
# R.java for the app's package, every project package whose files use R and every AAR's package, and
# the resource APK (app.ap_) that Robolectric loads; writes the @Initialize/@Environment/@ValueDelegate
# registry (init-registry.py). Usage: prepare-sources.sh <repo root> <target dir>
set -e
root=$1; out=$2; gen=$out/generated-sources/r
rm -rf "$out/src-main" "$gen"
mkdir -p "$out/src-main" "$gen"
(cd "$root/src/main/java" && find . -type f | sed 's|^\./||' | sort | comm -23 - <(sort "$root/excluded-sources.txt") \
  | xargs -d '\n' cp --parents -t "$out/src-main")
python3 "$root/init-registry.py" "$out/src-main" "$gen"
res=(-S "$root/src/main/res")
packages=()
for d in "$root"/android-libs/target/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
src=$root/src/main/java
packages+=($(grep -rhoE '^import [A-Za-z0-9_.]+\.R;?$' "$src" | sed -E 's/^import //; s/\.R;?$//'))
for f in $(grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' "$src" | xargs grep -LE '^import [A-Za-z0-9_.]+\.R;?$'); do
  packages+=($(sed -nE 's/^package ([A-Za-z0-9_.]+);?.*/\1/p' "$f" | head -1))
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.meta.box' | sort -u | paste -sd:)
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
