#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and the resources apk Robolectric loads (target/resources.ap_)
# with Debian's aapt v1. Usage: aapt.sh <framework-res.apk> <unpacked-aar-dir> <target-dir>
set -euo pipefail
fw=$1; aars=$2; target=$3
root=$(cd "$(dirname "$0")/.." && pwd)
# Packages of the project's own code that name an R of their own (besides the manifest's package).
own_packages=(
  com.brimemex.cloudgame.client_core
  com.brimemex.cloudgame.client_player
  com.eldanex.gamesdk
)
res_args=(-S "$root/src/main/res")
pkgs=$(IFS=:; echo "${own_packages[*]}")
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  # aapt1 rejects some aapt2 syntax in library resources: patch the unpacked copies.
  find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s{<attr\b[^>]*\bname="android:[^"]*"[^>]*>}{ (my $t = $&) =~ s/\s+format="[^"]*"//; $t }ge;
    s#"\@id/#"\@+id/#g'
  res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$fw" --min-sdk-version 21 --target-sdk-version 35 \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
