#!/usr/bin/env bash
# Unpacks each copied AAR into target/aar/<name>/ (classes.jar, res/, R.txt, AndroidManifest.xml) and
# puts the classes of every AAR and jar into target/classes, the module's output.
set -euo pipefail
target=$1
out=$target/classes
mkdir -p "$out" "$target/aar"
[ -f "$target/unpacked.stamp" ] && [ "$target/unpacked.stamp" -nt "$target/libs" ] && exit 0
for f in "$target"/libs/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "$target/aar/$name"; mkdir -p "$target/aar/$name"
  unzip -q -o "$f" -d "$target/aar/$name"
  [ -f "$target/aar/$name/classes.jar" ] && unzip -q -o "$target/aar/$name/classes.jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  for j in "$target/aar/$name"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'; done
done
for j in "$target"/libs/*.jar; do unzip -q -o "$j" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class'; done
touch "$target/unpacked.stamp"
