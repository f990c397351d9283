#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes.jar into target/classes,
# their res/ into one aapt call with the app's res/. Writes R.java for the app and for every AAR's
# package, the resource apk, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # Debian's aapt refuses <id name=".."/>; the same ids as items.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
done
assets=$base/src/main/assets
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
# Debian's aapt writes one R.java; the same one serves every package.
app_r=$target/generated-sources/r/mnw/mcpe_maps/R.java
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = mnw.mcpe_maps ] && continue
  mkdir -p "$target/generated-sources/r/${p//.//}"
  sed "s/^package mnw\.mcpe_maps;/package $p;/" "$app_r" > "$target/generated-sources/r/${p//.//}/R.java"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=mnw.mcpe_maps
PROPS
