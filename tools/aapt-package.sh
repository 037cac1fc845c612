#!/bin/sh
# Usage: aapt-package.sh MANIFEST RES_DIR ASSETS_DIR R_JAVA_OUT_DIR RESOURCE_APK
# R.java (also for the extra packages the code names) and the resource apk come from one run.
set -e
MANIFEST=$1; RES=$2; ASSETS=$3; GEN=$4; APK=$5
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$GEN" "$(dirname "$APK")"
set --
[ -d "$ASSETS" ] && set -- -A "$ASSETS"
exec aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" -I "$FW" -J "$GEN" -F "$APK" \
  --extra-packages com.ironsource.adapters.inmobi:com.ironsource.adapters.unityads "$@"
