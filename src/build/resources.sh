#!/bin/bash
# Android resource step, run by maven-antrun-plugin in generate-sources from the project's root.
# Maven puts no AAR on a class path, so this unpacks each AAR's classes into target/classes (test
# AARs into target/test-classes), makes R for the app and the libraries with Debian's aapt, and
# writes the resource APK and the config that Robolectric loads.
# Arguments: the app's package, the main AARs, the test AARs (each list space-separated).
set -euo pipefail
package=$1; main_aars=$2; test_aars=$3
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_dirs=()
packages=()
unpack() {  # $1: the AAR, $2: the class folder
    local dir="$out/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    if [[ -f $dir/classes.jar ]]; then
        unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    fi
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [[ -s $dir/R.txt ]]; then
        packages+=("$pkg")
        # The android.support res clash with androidx.core's; their R still comes from the others.
        if [[ $pkg != android.support.* && -d $dir/res ]]; then
            res_dirs+=(-S "$dir/res")
        fi
    fi
}
for aar in $main_aars; do unpack "$aar" "$out/classes"; done
for aar in $test_aars; do unpack "$aar" "$out/test-classes"; done

# The app's res come first: with aapt v1 the first -S wins.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I "$framework" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=$package
EOF
