#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs, copies the app's sources less the
# excluded list, makes the R classes and the resource table with Debian's aapt, and writes Robolectric's
# test_config.properties.  Usage: prepare.sh <project dir> <build dir> <excluded-sources file>
set -euo pipefail
proj=$1; out=$2; excluded=$3
gen=$out/generated
mkdir -p "$gen/aar" "$out/classes" "$out/test-classes" "$gen/r" "$gen/test-config/com/android/tools"

# 1. AARs: classes into the main (or, for the test libraries, the test) output folder; res and package noted
res_args=(); pkgs=(com.sylario.frame com.tencent.ticsaas.core com.sylario.jslibrary)
for aar in "$gen"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$gen/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    dest=$out/classes; case $name in androidx.*) dest=$out/test-classes;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  case $name in androidx.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. sources less the excluded list (a line is a path under src/main/java, or a folder ending in /)
rm -rf "$gen/src"; mkdir -p "$gen/src"
(cd "$proj/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sort |
  { grep -v -F -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^|./|' "$excluded") || true; } |
  tar -cf - -T - | tar -xf - -C "$gen/src")

# 3. R classes and the resource table
assets=(); [ -d "$proj/src/main/assets" ] && assets=(-A "$proj/src/main/assets")
rm -rf "$gen/r"; mkdir -p "$gen/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$proj/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$proj/src/main/res" "${res_args[@]}" "${assets[@]}" -J "$gen/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$gen/resources.ap_" || [ -n "${LENIENT_AAPT:-}" ]

# 4. Robolectric's binary-resources configuration
cat > "$gen/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$proj/src/main/AndroidManifest.xml
android_resource_apk=$gen/resources.ap_
android_merged_assets=$proj/src/main/assets
android_custom_package=com.zenbeno.learnbai
PROPS
