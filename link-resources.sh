#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR's classes (compile ones for main, test ones for
# tests), links the app's and the AARs' resources with aapt into R.java and a resource apk, and
# tells Robolectric where they are.
set -e
base=$(cd .. && pwd)
mkdir -p r classes test-classes/com/android/tools
res=
for aar in aar/*/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    out=classes; case $aar in aar/test/*) out=test-classes;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
    -J r -F resources.ap_
printf '%s\n' "android_merged_manifest=$base/src/main/AndroidManifest.xml" "android_resource_apk=$PWD/resources.ap_" \
    android_custom_package=net.dordevo.gallery > test-classes/com/android/tools/test_config.properties
