#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path) and makes R with Debian's aapt.
# Usage: aars.sh <target dir> <R source dir>
set -euo pipefail
target=$1
rdir=$2
work=$target/aar-unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes" "$rdir"

unpack() { # <aar> <classes dir>
    local dir=$work/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        # An AAR built against the support library gets its class names mapped to androidx.
        if [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac 'android/support/')" != 0 ]; then
            java build/Jetify.java "$dir/classes.jar"
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
    done
    return 0
}

res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
