#!/usr/bin/env bash
# Unpacks the AARs that Maven downloaded into target/aar/files: their classes.jar go into
# target/classes (Maven puts no AAR on a class path, but that folder is on all of them), their res/
# go into aapt after the app's own. aapt makes R for the app's
# packages and each AAR's, and the resource apk that Robolectric reads through test_config.properties.
# Arguments: the project's folder, its build folder, the app's packages whose R the code uses (a:b:c).
set -euo pipefail
base=$1
target=$2
app_packages=$3
aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

res_args=()
packages=()
classes=$target/classes
stamp=$aar/unpacked
fresh=false
[ -f "$stamp" ] && [ -z "$(find "$aar/files" -newer "$stamp" -name '*.aar')" ] && fresh=true
$fresh || { rm -rf "$aar/x"; mkdir -p "$aar/x" "$classes"; }
for f in "$aar"/files/*.aar; do
  d=$aar/x/$(basename "$f" .aar)
  if ! $fresh; then
    unzip -qo "$f" -d "$d"
    # aapt 1 knows ids only as <item type="id">.
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # The support library (for libGDX's backend) repeats AndroidX core's resources: only its classes.
  [[ $pkg == android.support.* || $pkg == android.arch.* ]] && continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -n "$pkg" ] && packages+=("$pkg")
done
$fresh || touch "$stamp"

# The app's own file of a resource replaces the AARs' one, whatever its type (as Gradle's merge does).
for f in "$base"/src/main/res/*/*; do
  dir=$(basename "$(dirname "$f")")
  name=$(basename "$f"); name=${name%%.*}
  [[ $dir == values* ]] || rm -f "$aar"/x/*/res/"$dir"/"$name".*
done

extra=$app_packages
for p in "${packages[@]}"; do extra=$extra:$p; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/robolectric/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
PROPS
