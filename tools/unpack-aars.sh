#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (plexus-archiver has no 'aar' unarchiver):
#   target/aar-files/*.aar       (compile+runtime scope) -> target/aar/<g.a-v>/{classes.jar,libs,res,AndroidManifest.xml,R.txt}
#   target/aar-files-test/*.aar  (test-only ones)        -> target/aar-test/<g.a-v>/{classes.jar,libs}
set -euo pipefail
T=$1
rm -rf "$T/aar" "$T/aar-test"; mkdir -p "$T/aar" "$T/aar-test"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"
  # unzip exits 11 when some of the named entries are absent (most AARs have no libs/ or assets/)
  unzip -qq -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || [ $? -eq 11 ]
  # aapt v1 fix-ups (meaning unchanged): aapt2-style <id name="x"/> -> <item type="id" name="x"/>;
  # drop format= on redeclared android: attrs inside declare-styleable (constraintlayout 2.1.x)
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    # aapt v1 wants an id declared before an @id/ reference; @+id/ declares-or-references (material 1.6 layouts)
    find "$d/res" \( -path '*/layout*/*.xml' -o -path '*/menu*/*.xml' -o -path '*/xml*/*.xml' \) -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  fi
done
for f in "$T"/aar-files-test/*.aar; do
  n=$(basename "$f" .aar); [ -e "$T/aar-files/$n.aar" ] && continue
  d="$T/aar-test/$n"; mkdir -p "$d"
  unzip -qq -o "$f" -d "$d" 'classes.jar' 'libs/*' 2>/dev/null || [ $? -eq 11 ]
done
echo "unpack-aars: $(ls "$T/aar" | wc -l) main AARs, $(ls "$T/aar-test" | wc -l) test-only AARs"
