#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), links the resources with Debian's aapt
# into R classes and a resource apk, and writes the config Robolectric reads. Called by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/ids-res/values
stamp=$T/aar/.done

unpack() { # $1 = list file, $2 = classes dir
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$T/aar/$name
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    if [ -d "$d/res" ]; then
      # aapt v1 can't read <id name="x"/> or format= on android: attributes
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
  done
}
if [ ! -f $stamp ] || [ $T/aars-main.txt -nt $stamp ]; then
  unpack $T/aars-main.txt $T/classes
  unpack $T/aars-test.txt $T/test-classes
  touch $stamp
fi

# Every id declared up front: library layouts use @id/x before the @+id/x that declares it.
RES_DIRS=$(for d in $T/aar/*/res; do [ -d "$d" ] && echo "$d"; done | sort)
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $RES_DIRS 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > $T/ids-res/values/ids.xml

S_ARGS=""
for d in $RES_DIRS; do S_ARGS="$S_ARGS -S $d"; done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S_ARGS \
  -S $T/ids-res -I $FRAMEWORK $ASSETS -J $T/generated-sources/r -F $T/app-res.apk

# Library code reads its own R: each library package gets an R whose classes extend the app's.
APP_R=$T/generated-sources/r/com/milerel/fensafen/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
perl -0pi -e 's#/\*.*?\*/\n?##gs' "$APP_R"
TYPES=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for m in $T/aar/*/AndroidManifest.xml; do
  pkg=$(grep -oE 'package="[^"]+"' "$m" | head -1 | sed -E 's/package="(.*)"/\1/')
  [ -n "$pkg" ] && [ "$pkg" != com.milerel.fensafen ] || continue
  dir=$T/generated-sources/r/$(echo "$pkg" | tr . /)
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends com.milerel.fensafen.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=com.milerel.fensafen
EOF
