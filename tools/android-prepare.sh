#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#  1. Unpacks every AAR that maven-dependency-plugin copied to target/aars/main;
#     their classes.jar (and libs/*.jar) go into target/classes, so javac and the tests see them.
#  2. Unpacks the test AARs in target/aars/test (androidx.test:monitor, ...) into
#     target/test-aar-classes, which surefire adds to the test class path.
#  3. Runs aapt over src/main/res plus the AARs' res: R.java for the app package, for any
#     further app R packages, for every AAR package (--extra-packages), and
#     target/resources.ap_ (compiled resources + manifest + assets) for Robolectric.
# Usage: android-prepare.sh BASEDIR TARGET APP_PACKAGE [EXTRA_R_PACKAGES (a:b:c)]
set -euo pipefail
BASEDIR=$1 TARGET=$2 APP_PACKAGE=$3 EXTRA_R=${4:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install aapt android-framework-res" >&2; exit 1; }
GEN=$TARGET/generated-sources/r
shopt -s nullglob

unpack_classes() { # aar-dir dest-dir: copy the AAR's classes (not META-INF) into dest
  local tmp; tmp=$(mktemp -d)
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && (cd "$tmp" && jar xf "$j"); done
  rm -rf "$tmp/META-INF"; mkdir -p "$2"; cp -R "$tmp/." "$2/"; rm -rf "$tmp"
}

rm -rf "$TARGET/aar" "$TARGET/test-aar-classes" "$GEN"
mkdir -p "$TARGET/aar" "$GEN"
res_args=() pkgs=()
[ -n "$EXTRA_R" ] && IFS=: read -r -a pkgs <<< "$EXTRA_R"
for aar in "$TARGET"/aars/main/*.aar "$TARGET"/aars/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$TARGET/aar/$name
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $aar in
    */aars/test/*) unpack_classes "$dir" "$TARGET/test-aar-classes"; continue ;;
  esac
  unpack_classes "$dir" "$TARGET/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
done
mkdir -p "$TARGET/test-aar-classes"

args=(package -f -m --auto-add-overlay --custom-package "$APP_PACKAGE"
      -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES"
      -S "$BASEDIR/src/main/res" "${res_args[@]}"
      -J "$GEN" -F "$TARGET/resources.ap_")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
aapt "${args[@]}"
