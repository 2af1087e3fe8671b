#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies (their classes into
# target/classes, their res for aapt), then links src/main/res with Debian's aapt into R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/aapt $T/aapt
mkdir -p $T/aar-x $T/classes $T/generated-sources/aapt $T/aapt
pkgs=()
res=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "../../../$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
  done
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects three aapt2-era forms: rewrite them.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes into target/test-classes
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aar/$(basename "$aar")" ] || continue
  d=$T/aar-x/test-$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "../../../$aar")
  [ -f "$d/classes.jar" ] && (cd $T/test-classes && jar xf "../../$d/classes.jar")
done
own=$(grep -v '^#' tools/r-packages.txt | tr '\n' ':' | sed 's/:$//')
extra=$(printf '%s:' "${pkgs[@]}" | sed 's/:$//')
# aapt v1 refuses asset file names outside ASCII (default_wordbook/*.txt): it leaves them out
# (--ignore-assets, its default patterns plus their names) and they go into the package after it.
wide=$( [ -d src/main/assets ] && LC_ALL=C find src/main/assets -type f -name '*[! -~]*' -printf '%f:' || true )
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  ${wide:+--ignore-assets "!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:${wide%:}"} \
  -J $T/generated-sources/aapt -F $T/aapt/resources.ap_ \
  --extra-packages "$extra:$own"
if [ -n "$wide" ]; then
  (cd src/main && LC_ALL=C find assets -type f -name '*[! -~]*' -print0 | xargs -0 jar uf ../../$T/aapt/resources.ap_)
fi
cp src/main/AndroidManifest.xml $T/aapt/AndroidManifest.xml
