#!/bin/bash
# Resource step, run by the pom in generate-sources: unpacks the AARs that
# copy-dependencies put in target/aars, puts their classes on the classpath,
# rewrites their resources for Android 10's aapt, runs aapt to make R for the
# app and every AAR package plus target/resources.ap_, and writes Robolectric's
# test_config.properties.
set -e
# usage: gen-res.sh ASM_CLASSPATH
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_dirs=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
    jetify=1
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g; s/<id name="([^"]*)"[[:space:]]*><\/id>/<item type="id" name="\1"\/>/g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# SmartRefreshLayout's AARs are built against the old support library.
[ -n "$jetify" ] && java -cp "$1" tools/Jetify.java $T/classes/com/scwang
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belbedor.txgy
PROPS
