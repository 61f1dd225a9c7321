#!/usr/bin/env bash
# Run by Maven in the initialize phase: unpacks the AAR dependencies that copy-dependencies put in
# target/aar-files, puts their classes into target/classes and links the app's resources with
# theirs into R.java (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
framework_res="${1:-/usr/share/android-framework-res/framework-res.apk}"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res_dirs=()
packages=()
for aar in target/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="target/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$root/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I "$framework_res" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
