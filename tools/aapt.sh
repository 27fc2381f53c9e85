#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes into target/classes,
# compiles src/main/res with every AAR's res/ into one resource APK with Debian's aapt, compiles the
# R classes it writes, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
ASM=${1:-}  # class path of ASM (asm + asm-commons), for tools/Jetify.java
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/aapt-res" "$t/generated-r"
res_args=(-S "$base/src/main/res")
pkgs=com.common.ad
for file in "$t"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar=$t/aars/$name/
  if [ ! -f "$t/aapt-res/$name.done" ]; then
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] || continue
      case "$name" in refresh-*) java -cp "$ASM" "$base/tools/Jetify.java" 2>/dev/null "$jar" "$t/classes"; continue ;; esac
      unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d "$t/classes" >/dev/null 2>&1 || true
    done
    if [ -d "$aar/res" ]; then
      rm -rf "$t/aapt-res/$name"; cp -r "$aar/res" "$t/aapt-res/$name"
      # the three rewrites aapt v1 needs on AAR resources
      find "$t/aapt-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$t/aapt-res/$name" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$t/aapt-res/$name.done"
  fi
  if [ -d "$t/aapt-res/$name" ]; then
    res_args+=(-S "$t/aapt-res/$name")
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
rm -rf "$t/generated-r"; mkdir -p "$t/generated-r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I "$fw" -J "$t/generated-r" --extra-packages "$pkgs" -F "$t/app.ap_"
find "$t/generated-r" -name R.java > "$t/generated-r/files"
javac -nowarn -encoding UTF-8 -d "$t/classes" @"$t/generated-r/files"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.sdgl.wdxy
PROPS
