#!/usr/bin/env bash
# Unpacks the support library AARs and the PullToRefresh apklib, then makes R and
# target/resources.ap_ with Debian's aapt (run by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/generated-sources/pulltorefresh $t/unpacked
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  d=$t/unpacked/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $t/aar/*.apklib; do
  d=$t/unpacked/$(basename "$a" .apklib)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    cp -r "$d/src/." $t/generated-sources/pulltorefresh/
    # the WebView variants use android.util.FloatMath, gone from current Android; the app uses neither
    rm -f $t/generated-sources/pulltorefresh/com/handmark/pulltorefresh/library/{,extras/}PullToRefreshWebView*.java
  fi
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
