#!/bin/bash
# Unpacks each library (.aar), puts its classes into target/classes and builds R.java and the resource apk with aapt.
set -e
t=$PWD/target
mkdir -p $t/classes $t/generated-sources/r
res="" pkgs=""
for a in $t/aars/*.aar; do
  d=${a%.aar}
  [ -d $d ] || unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo $d/classes.jar -x 'META-INF/*')
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && unzip -qo $j -x 'META-INF/*'); done
  [ -d $d/res ] && { sed -i "s#<id name=#<item type=\"id\" name=#" $d/res/values/values.xml 2>/dev/null || true; res="$res -S $d/res"; }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# ids that library layouts use before they define them
mkdir -p $t/ids/values
{ echo '<resources>'; grep -rhoE '@id/[A-Za-z0-9_]+' $t/aars/*/res | sort -u | sed 's#@id/\(.*\)#  <item type="id" name="\1"/>#'; echo '</resources>'; } > $t/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $res -S $t/ids \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  --custom-package app -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
echo "android_resource_apk=$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" >> $t/test-classes/com/android/tools/test_config.properties
