#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR of folder $1, its classes into $2; with "aapt" as $3,
# Debian's aapt makes R for the app and every AAR package from their res/ folders.
set -e
S=; P=
mkdir -p x "$2"
for a in "$1"/*.aar; do
  d=x/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "../../$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || (cd "$2" && jar xf "../$j"); done
  if [ -d "$d/res" ]; then
    # aapt v1 takes ids only as items
    [ ! -f "$d/res/values/values.xml" ] || sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' "$d/res/values/values.xml"
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
[ "$3" = aapt ] || exit 0
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
  --extra-packages "${P#:}" -J generated-sources/r -F resources.ap_
