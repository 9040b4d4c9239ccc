#!/usr/bin/env bash
# Build step run by Maven at generate-sources. Maven copies the AARs to target/aar; this unpacks
# their classes (test AARs into target/aar/test-classes), runs aapt over the app's resources and the
# AARs' (R sources for every package, and the resource table), and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
app=com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp
t=$PWD/target
packages=$app
res=(-S src/main/res)
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/aar/test-classes
  mkdir -p "$out"
  for aar in "$t"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [ $kind = main ] || continue
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
    if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
      # aapt v1 reads no short <id name="x"/> form.
      find "$x/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
      res+=(-S "$x/res")
    fi
  done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --custom-package $app --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
PROPS
