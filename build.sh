#!/bin/sh -e
cd "$(dirname "$0")"
T=target C=target/package/capacitor/src/main
mvn -q dependency:copy-dependencies -DoutputDirectory=$T/dep
npm pack -s --pack-destination $T @capacitor/android@3.9.0 >/dev/null
tar xzf $T/capacitor-android-3.9.0.tgz -C $T
CP=$T/dep/*:src/test/resources S= P=
for a in $T/dep/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -d $d/res ] && S="$S -S $d/res"
  CP=$CP:$d/classes.jar P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id name/<item type="id" name/' $T/dep/*/res/values/values.xml
mkdir -p $T/gen $T/classes
aapt package -f -m -M src/main/AndroidManifest.xml -I $T/dep/android-all-*.jar -S $C/res $S --auto-add-overlay \
  -A src/main/assets -A $C/assets -F $T/app.ap_ -J $T/gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d $T/classes -cp "$CP" $(find src/*/java $C/java $T/gen -name '*.java')
java -cp "$T/classes:$CP" org.junit.runner.JUnitCore com.pribelia.seniorsafe.MainActivityTest
