#!/usr/bin/env bash
# Resources -> R classes, target/resources.ap_, test_config.properties. Run by Maven (generate-sources) in the project
# root after copy-dependencies: target/aar-files (runtime AARs), target/test-aar-files (all). Argument: the R package
set -euo pipefail
shopt -s nullglob
R=$1 T=target GEN=target/generated-sources/aapt CFG=target/test-classes/com/android/tools
if [ -f $T/resources.ap_ ] && [ -f $CFG/test_config.properties ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml \
   $T/aar-files $T/test-aar-files "$0" -newer $T/resources.ap_ | head -1)" ]; then echo "aapt: up to date"; exit 0; fi
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf $T/aars $T/test-aars $T/test-aar-classes $GEN $CFG/test_config.properties
mkdir -p $T/aars $T/test-aars $T/classes $T/test-aar-classes $GEN $CFG
# AAR classes to target/classes; test-only AARs (androidx.test) to target/test-aar-classes, never target/test-classes
for f in $T/test-aar-files/*.aar; do
  n=$(basename $f .aar)
  if [ -f $T/aar-files/$n.aar ]; then d=$T/aars/$n c=$T/classes; else d=$T/test-aars/$n c=$T/test-aar-classes; fi
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $c; done
done
RES=(); for d in $T/aars/*/res; do [ -n "$(ls -A $d)" ] && RES+=(-S $d); done
PKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/*/AndroidManifest.xml | sort -u | grep -vx $R | paste -sd: -)
# the app's res first (the left-most -S wins), AARs as overlays
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  --extra-packages $PKGS -J $GEN -F $T/resources.ap_
# aapt writes a full R per library package (~2 MB each): turn each into subclasses of the app's R
sed -i 's/public static final class /public static class /' $GEN/${R//.//}/R.java
for p in ${PKGS//:/ }; do
  f=$GEN/${p//.//}/R.java
  { echo "package $p; public final class R {"
    sed -n "s/^ *public static final class \([A-Za-z_]*\) *{.*/  public static final class \1 extends $R.R.\1 {}/p" $f
    echo "}"; } > $f.tmp && mv $f.tmp $f
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" $R > $CFG/test_config.properties
