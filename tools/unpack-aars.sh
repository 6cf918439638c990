#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes onto the class path (the test AARs'
# onto the test class path), runs aapt once over the app's and the AARs' resources (R for the app
# and for each library package, resources.ap_ for Robolectric) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt" "$target/aars"

list() { tr ':' '\n' < "$1" | grep -v '^$' | sort; }
main=$(list "$target/aars-main.txt")
test=$(comm -13 <(echo "$main") <(list "$target/aars-test.txt"))

unpack() {  # unpack <aar> <classes dir>: its classes and libs/*.jar, and the aar itself under target/aars
    local dir="$target/aars/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res=(-S src/main/res)
packages=()
for aar in $main; do
    unpack "$aar" "$target/classes"
    dir="$target/aars/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $test; do
    unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.tortavio.swearjar
PROPS
