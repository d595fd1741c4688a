#!/bin/bash
# Build step run by the pom (generate-sources): unpacks each AAR that Maven copied to
# $BUILD/aar-files, puts its classes.jar (and libs/*.jar) into $BUILD/classes, and lets aapt
# compile the app's res/ with the AARs' res/ into $BUILD/resources.ap_ and R.java for the app
# and every library package that has resources.
set -e
BUILD="$1"
FRAMEWORK_RES="$2"
cd "$(dirname "$0")/.."
mkdir -p "$BUILD/aar" "$BUILD/classes" "$BUILD/generated-sources/r"
res=''
pkgs=''
for f in "$BUILD"/aar-files/*.aar; do
    d="$BUILD/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && jar xf "$f")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$BUILD/classes" && jar xf "$j")
        done
        rm -rf "$BUILD/classes/META-INF"
        # aapt (v1) knows ids only as <item type="id">, not aapt2's <id> tag.
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    fi
    if [ -d "$d/res" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I "$FRAMEWORK_RES" -J "$BUILD/generated-sources/r" --extra-packages "${pkgs#:}" \
    -F "$BUILD/resources.ap_"
