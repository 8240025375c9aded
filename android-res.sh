#!/usr/bin/env bash
# Build step that the Android plugin would do, run by Maven at generate-sources (pom.xml):
# unpacks the AARs copied to target/aar (classes into target/classes, test-scope ones into
# target/test-classes), then Debian's aapt makes org.ixsabex.R and the libraries' R classes in
# target/generated-sources/r, and target/resources.ap_, the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=()
pkgs=""
for aar in aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out=classes
    [ "$scope" = test ] && out=test-classes
    mkdir -p "$out"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$scope" != test ] && [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="${pkgs:+$pkgs:}$pkg" ;; esac
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J generated-sources/r -F resources.ap_
