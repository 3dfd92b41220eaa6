#!/usr/bin/env bash
# Makes R and the resource apk (target/app.apk) with Debian's aapt from src/main/res and the AARs'
# res, and puts the AARs' classes into target/classes, since Maven puts no AAR on a class path.
set -eu
shopt -s nullglob
cd target/aar
res=() packages=()
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -q -o "$jar" -d ../classes; done
    if [ -d "$dir/res" ]; then res+=(-S "target/aar/$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
# aapt 1 knows neither the <id name=...> shorthand nor API 31's android:lStar.
sed -i -e 's/<id name=/<item type="id" name=/' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' */res/values/values.xml
cd ../..
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/app.apk
