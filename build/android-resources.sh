#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res/ for aapt),
# then links the app's resources with Debian's aapt into R classes and the resource apk Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aapt $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r
if [ ! -f $T/aars.done ] || [ pom.xml -nt $T/aars.done ]; then
  rm -rf $T/aar-res/* $T/aar-packages
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpack/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -s "$jar" ] && { unzip -q -o "$jar" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" $T/aar-res/$name
      rm -f $T/aar-res/$name/values-v31/values-v31.xml.splash
      grep -lq 'windowSplashScreen' $T/aar-res/$name/values-v31/*.xml 2>/dev/null && rm -f $T/aar-res/$name/values-v31/*.xml
      find $T/aar-res/$name -name '*.xml' -path '*values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' {} +
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      echo "$pkg" >> $T/aar-packages
    fi
  done
  touch $T/aars.done
fi
RES_ARGS=""
for d in $T/aar-res/*; do RES_ARGS="$RES_ARGS -S $d"; done
PKGS=$(sort -u $T/aar-packages | grep -v '^com.torvavia.finitechat$' | paste -sd: -)
# Robolectric, the only reader of the resource apk, gets the manifest merged with ui-test-manifest's
# activity, as a debug build would have it. Debian's aapt links against Android 10, which lacks
# localeConfig and the camera/microphone service types: its copy goes without them.
mkdir -p $T/test-manifest
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  src/main/AndroidManifest.xml > $T/test-manifest/AndroidManifest.xml
sed -e 's/ android:localeConfig="[^"]*"//' -e 's/|microphone|camera//' $T/test-manifest/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml -S src/main/res $RES_ARGS \
  -I $FW --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/test-manifest/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torvavia.finitechat
PROPS
