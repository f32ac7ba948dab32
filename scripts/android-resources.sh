#!/usr/bin/env bash
# Unpacks the AAR dependencies, links their res/ and the app's with Debian's aapt into
# target/resources.ap_ (R sources in target/generated-sources/r) and builds the database asset.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars $T/assets $T/generated-sources/r
mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$T/aars/files
mkdir -p $T/classes $T/assets/databases $T/generated-sources/r
res=() packages=()
for aar in $T/aars/files/*.aar; do
  dir=$T/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name=...>, format= on android: attributes and @id/x before @+id/x.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r src/main/assets/. $T/assets/ 2>/dev/null || true
rm -f $T/assets/databases/app.db
sqlite3 $T/assets/databases/app.db < src/main/sql/app.sql
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
