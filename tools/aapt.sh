#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars/{main,test}, puts their classes on the class path
# ($1/classes, test ones in $1/test-classes), and runs aapt over the app's and the libraries'
# resources: R.java files to $1/generated-sources/aapt, the resource package to $1/resources.ap_.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$top/src/main/res")
packages=()
for kind in main test; do
    dest=$out/classes
    [ "$kind" = test ] && dest=$out/test-classes
    mkdir -p "$dest"
    for aar in "$out"/aars/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            # Pre-AndroidX libraries (uCrop) are rewritten to AndroidX first.
            case $(basename "$aar") in ucrop-*)
                java -cp "$out/jetifier/*" "$top/tools/Jetify.java" "$aar" "$out/jetified/$(basename "$aar")"
                aar=$out/jetified/$(basename "$aar");;
            esac
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p "$out/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch -M "$top/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.pelvera
PROPS
