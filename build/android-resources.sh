#!/usr/bin/env bash
# The Android part of the Maven build (no Android SDK here):
#  - unpacks each AAR that Maven resolved (target/aars.txt) and puts its classes.jar and libs/*.jar
#    onto the class path (target/classes, or target/test-classes for test-scope AARs);
#  - runs Debian's aapt once over the app's res/ and every AAR's res/, which writes resources.ap_ for
#    Robolectric and the R classes of the libraries; the project's committed R classes stay.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -eu
target=$1
framework=$2
work=$target/android
gen=$target/generated-sources/aapt
mkdir -p "$work/aars" "$target/classes" "$target/test-classes" "$gen"

# Packages whose R class is committed in src/main/java: aapt's copy of those is dropped.
committed_r="tv/bvn/app nl/telmelia/player/library/library nl/telmelia/player/library/npotag nl/telmelia/player/library/sterads"

stamp=$( (cat "$target/aars.txt" "$0"; { find src/main/res src/main/assets src/main/AndroidManifest.xml -type f 2>/dev/null || true; } | sort | xargs cat) | sha1sum | cut -d' ' -f1)
if [ -f "$work/stamp" ] && [ "$(cat "$work/stamp")" = "$stamp" ] && [ -f "$work/resources.ap_" ]; then
  echo "android-resources: inputs unchanged"
  exit 0
fi

res_args=(-S src/main/res)
packages=()
rm -rf "$work/assets" && mkdir -p "$work/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$work/assets/"

grep -oE '[^ ]+:aar:[^ ]+' "$target/aars.txt" | sort -u > "$work/aar-list"
while IFS= read -r line; do
  scope=$(echo "$line" | cut -d: -f5)
  file=${line#*:*:*:*:*:}
  file=${file%% *}
  name=$(basename "$file" .aar)
  dir=$work/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    # aapt (AAPT1) cannot read some AAPT2-era XML: rewrite it in the unpacked copy
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
        -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
        -e '/<attr name="android:lStar"/d'
      # android:lStar (API 31) is not in the API 29 framework that aapt reads
      grep -rlZ 'android:lStar' "$dir/res" | xargs -0 -r sed -i -E 's#\s*android:lStar="[^"]*"##g'
      # ids that layouts use before a values file declares them
      ids=$(comm -23 <(grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$dir/res" --include='*.xml' | sed -E 's#@\+?id/##' | sort -u) \
        <(grep -rhoE 'type="id" name="[A-Za-z0-9_]+"|<item name="[A-Za-z0-9_]+" type="id"' "$dir/res" --include='*.xml' | grep -oE 'name="[^"]+"' | cut -d'"' -f2 | sort -u))
      if [ -n "$ids" ]; then
        mkdir -p "$dir/res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
          for id in $ids; do echo "<item type=\"id\" name=\"$id\"/>"; done
          echo '</resources>'; } > "$dir/res/values/zz_declared_ids.xml"
      fi
    fi
  fi
  dest=$target/classes
  [ "$scope" = test ] && dest=$target/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*.kotlin_module' 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" || true; done
  if [ "$scope" != test ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$work/assets/"
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  fi
done < "$work/aar-list"

rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v -x 'tv.bvn.app' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$work/assets" -I "$framework" \
  ${extra:+--extra-packages "$extra"} -J "$gen" --output-text-symbols "$work" \
  -F "$work/resources.ap_"
for p in $committed_r; do rm -f "$gen/$p/R.java"; done
echo "$stamp" > "$work/stamp"
echo "android-resources: $(wc -l < "$work/aar-list") AARs, R for ${#packages[@]} packages"
