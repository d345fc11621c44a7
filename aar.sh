#!/bin/sh
# Unpacks the AARs Maven resolved ($1: the app's, $2: the tests' own; ':'-separated) into the
# class folders, links the app's resources against them with aapt into R and resources.ap_, and
# tells Robolectric where those are.
set -e
t=$PWD/target
rm -rf $t/aar $t/classes $t/test-classes
res= pkgs= n=0
unpack() {
  for a in $(echo "$1" | tr : ' '); do
    n=$((n + 1)) d=$t/aar/$n
    mkdir -p $d && unzip -qo "$a" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d $2; fi
    done
    if [ -d $d/res ]; then res="$res -S $d/res"; fi
    if [ -s $d/R.txt ]; then
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
  done
}
unpack "$1" $t/classes
unpack "$2" $t/test-classes
# aapt 10 does not know aapt2's <id name="..."/> shorthand.
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "${pkgs#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=rk.techplus.theme.huawei.p30pro.p30
END
