#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied into TARGET/aar, puts
# their classes where javac and surefire see them (TARGET/classes; the test-only ones in
# TARGET/aar/test-classes), and makes R and the resource package with Debian's aapt, plus the
# properties file through which Robolectric finds them.
set -euo pipefail
target=$1
for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/aar/test-classes
  mkdir -p "$out"
  for aar in "$target"/aar/$kind/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
  done
done

res=()
packages=app
for dir in "$target"/aar/main/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solmevio.example2
EOF
