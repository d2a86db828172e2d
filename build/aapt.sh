#!/usr/bin/env bash
# Run by Maven in generate-sources. Unzips the AARs that Maven copied to target/aar, puts their
# classes on the class path (target/classes) and packs the app's resources with theirs into
# target/resources.ap_, which Robolectric loads. The libraries' R classes go to
# target/generated-sources/aapt; the app's own R is the committed one.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/aapt
rm -rf target/aars "$out"
mkdir -p target/aars target/classes "$out"
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # What aapt 10 does not read in current AARs: <id name=".."/> and android:lStar (API 31).
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$out" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
rm "$out/app/cynovan/record77voice/R.java"
