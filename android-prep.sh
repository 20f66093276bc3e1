#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency to target/aar/ (main) and target/aar-test/ (test only).
#  1. unpacks each AAR to target/aar*/<name>/ and puts its classes.jar (and libs/*.jar) on the class path: unzipped into
#     target/classes (main AARs) or target/test-classes (test-only AARs)
#  2. makes R.java (own package + every AAR package that has resources) and a resource APK with aapt
#  3. writes Robolectric's com/android/tools/test_config.properties pointing at that APK
# Needs Debian packages: aapt android-framework-res unzip.
set -eu
B=$1                      # ${project.basedir}
T=${2:-$B/target}           # ${project.build.directory}
FW=/usr/share/android-framework-res/framework-res.apk
for c in aapt unzip; do command -v $c >/dev/null || { echo "android-prep.sh: $c not found; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f $FW ] || { echo "android-prep.sh: $FW not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. classes
for pair in aar:classes aar-test:test-classes; do
  dir=$T/${pair%%:*}; out=$T/${pair#*:}
  mkdir -p "$out"
  for a in "$dir"/*.aar; do
    [ -f "$a" ] && unzip -qo "$a" -d "${a%.aar}"
  done
  for j in "$dir"/*/classes.jar "$dir"/*/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done

# 2. resources. Debian's aapt is aapt1 with the API 29 framework. Own res is copied to target/res;
#    these rewrites (all idempotent) make aapt2-era XML acceptable to it:
#    "@id/x" -> "@+id/x"                    (aapt1 rejects forward references to ids defined later)
#    <id name="x"/> -> <item type="id" name="x"/>   (aapt1 lacks the <id> tag: lifecycle, savedstate, activity)
#    <attr format=".." name="android:x"/> -> <attr name="android:x"/>   (aapt1: "already defined"; constraintlayout 2.x)
#    <attr name="android:lStar"/> -> local attr android_lStar   (API 31 attr unknown to API 29; core >= 1.7;
#                                                               keeps the field R.styleable.*_android_lStar)
rm -rf "$T/res"; cp -r "$B/src/main/res" "$T/res"
find "$T/res" "$T"/aar/*/res -name '*.xml' -exec sed -i -E \
  -e 's#"@id/#"@+id/#g' \
  -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
S=""; P=""
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "${3:-$B/src/main/AndroidManifest.xml}" -S "$T/res" $S \
  -I $FW \
  -J "$T/generated-sources/r" --extra-packages "${P#:}" \
  -F "$T/resources.ap_"

# 3. Robolectric (binary resources) reads this from the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=${3:-$B/src/main/AndroidManifest.xml}
android_resource_apk=$T/resources.ap_
PROPS
