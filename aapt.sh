# Makes R (com.jl.module_camera and the --extra-packages) from src/main/res and the AARs' res with Debian's aapt;
# unpacks the AARs' classes.jar into target/classes, since Maven puts no AAR on a class path.
set -e
cd "$(dirname "$0")"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/classes
res="" pkgs="selviria.ad.base"
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$pkgs" -F target/resources.ap_ --non-constant-id
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.jl.module_camera
P
