#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency (any scope) into target/aar.
#  1. Each AAR's classes.jar is unpacked into target/classes, so it is on the compile and test
#     class path.
#  2. aapt generates R.java for the app package and for every AAR that has resources
#     (--extra-packages), and packs the compiled resources and assets into target/app.ap_ for
#     Robolectric (src/test/resources/com/android/tools/test_config.properties points there); sticker
#     files stay uncompressed, so the content provider can open them with openFd.
set -e
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -n 1)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES -A src/main/assets -0 webp \
  --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
