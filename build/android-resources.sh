#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes, or target/test-classes for test-only AARs) and runs Debian's aapt over the
# app's and the AARs' resources: it writes rw.babyl.R and each library's R into
# target/generated-sources/r and the compiled resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=target/aars
gen=target/generated-sources/r
mkdir -p target/classes target/test-classes "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        androidx.test*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    done
    # androidx (brought by play-services) repeats the support library's attributes: its classes
    # are kept, its resources are not compiled.
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
# The chart WebView's scripts (R.raw.highcharts, R.raw.jquery_min) come from the npm registry.
raw=target/generated-res/raw
if [ ! -f "$raw/highcharts.js" ] || [ ! -f "$raw/jquery_min.js" ]; then
    mkdir -p "$raw" target/npm
    (cd target/npm && npm pack --silent highcharts@4.2.7 jquery@2.2.4 >/dev/null)
    tar -xzf target/npm/highcharts-4.2.7.tgz -O package/highcharts.js > "$raw/highcharts.js"
    tar -xzf target/npm/jquery-2.2.4.tgz -O package/dist/jquery.min.js > "$raw/jquery_min.js"
fi
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -S target/generated-res "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" -J "$gen" -F target/resources.ap_ --extra-packages "$extra"
