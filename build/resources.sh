#!/bin/sh
# Unpacks the support library's AARs (classes into target/classes, res and manifest beside them)
# and has Debian's aapt make R and target/resources.ap_ from src/main/res and theirs.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../$name.aar" classes.jar res AndroidManifest.xml 2>/dev/null || true)
        [ -f "$dir/classes.jar" ] && (cd $T/classes && jar xf "../aar/$name/classes.jar")
    fi
    [ -d "$dir/res" ] && RES="$RES -S $dir/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition:com.makeramen.roundedimageview \
    -J $T/generated-sources/r -F $T/resources.ap_
