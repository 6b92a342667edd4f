#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), then compiles
# the app's resources and theirs with aapt into target/resources.ap_ and the R classes.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
# The leftmost -S wins: the app, then androidx, then com.android.support (the glob's order).
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  [ -n "$(ls "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is the project's own (src/main/java).
  [ "$pkg" = androidx.cardview ] || [[ " ${pkgs[*]} " == *" $pkg "* ]] || pkgs+=("$pkg")
done
# androidx and its com.android.support twins define the same attrs, which aapt takes only once:
# the support copies become plain references inside styleables and are dropped elsewhere.
python3 - $T/aar <<'PY'
import glob, re, sys
ATTR = r'\s*<attr\b[^>]*?(?:/>|>.*?</attr>)'
STYLEABLE = r'<declare-styleable.*?</declare-styleable>'
name = lambda m: re.search(r'\bname="([^"]*)"', m.group(0)).group(1)
seen = {name(m) for f in glob.glob(sys.argv[1] + "/androidx.*/res/values/*.xml")
        for m in re.finditer(ATTR, open(f, encoding="utf-8").read(), re.S)}
for f in glob.glob(sys.argv[1] + "/com.android.support.*/res/values/*.xml"):
    xml = open(f, encoding="utf-8").read()
    xml = re.sub(STYLEABLE, lambda s: re.sub(ATTR, lambda m: '<attr name="%s"/>' % name(m)
                 if name(m) in seen else m.group(0), s.group(0), flags=re.S), xml, flags=re.S)
    xml = re.sub("(%s)|%s" % (STYLEABLE, ATTR), lambda m: m.group(0)
                 if m.group(1) or name(m) not in seen else "", xml, flags=re.S)
    open(f, "w", encoding="utf-8").write(xml)
PY
assets=()
[ -d src/test/assets ] && assets=(-A src/test/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
