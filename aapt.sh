# Unpacks the AARs, makes R with Debian's aapt and points Robolectric at the resources.
set -e
cd target
mkdir -p r
res=() pkgs=com.hfd.common
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    find $d/res -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; /<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
    res+=(-S $d/res)
  fi
  pkgs+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages $pkgs -F app.ap_
mkdir -p classes/com/android/tools
echo "android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/app.ap_" > classes/com/android/tools/test_config.properties
