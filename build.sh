# Compiles R.java, packs src/main/res into target/res.apk under R.java's ids, then checks them.
set -e
R=src/main/java/com/lorbelix/geography102739/R.java
rm -rf target
mkdir -p target/classes target/ids/values
javac -d target/classes $R
awk '/ class /{t=$5} /= 0x/{sub(";", "", $6); print t, $4, $6}' $R > target/fields
awk '{if ($1 == "id") print "<item type=\"id\" name=\"" $2 "\" />"
  print "<public type=\"" $1 "\" name=\"" $2 "\" id=\"" $3 "\" />"}
  BEGIN{print "<resources>"} END{print "</resources>"}' target/fields > target/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/ids --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk
passed=0 failed=0
check() { if "$@"; then passed=$((passed+1)); else failed=$((failed+1)); echo "FAILED: $1"; fi; }
ids_kept() {
  aapt dump resources target/res.apk > target/dump
  while read t n v; do grep -qF "resource $v com.lorbelix.geography102739:$t/$n:" target/dump || return 1; done < target/fields
}
layout_ids() {
  aapt dump xmltree target/res.apk res/layout/activity_main.xml |
    awk '/E: /{e=$2} /android:id/{sub(/.*@/, ""); print e, $0}' | sort > target/layout
  awk '$2 == "webview"{print "WebView", $3} $2 == "progressBar"{print "ProgressBar", $3}' target/fields | sort | cmp -s - target/layout
}
check ids_kept
check layout_ids
echo "$passed passed, $failed failed"
[ $failed = 0 ]
