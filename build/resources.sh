#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR and apklib dependencies, puts their classes
# on the class path (target/classes), runs Debian's aapt once to make R for the app and every library and the
# resource APK that Robolectric reads, and prepares the backend stand-in's hosts file and TLS key stores.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/generated-sources/apklib"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/generated-sources/apklib"
res=() pkgs=()
for f in "$t"/aars/*; do
    d=$t/aar/$(basename "${f%.*}")
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x "META-INF/*" 2>/dev/null || true
    done
    # The apklib (ViewPagerIndicator) ships sources: the app uses CirclePageIndicator alone, and the rest of them
    # does not compile against this Android API.
    if [ -d "$d/src" ]; then
        mkdir -p "$t/generated-sources/apklib/com/viewpagerindicator"
        cp "$d"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$t/generated-sources/apklib/com/viewpagerindicator/"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=in.nortavan.lobangking
PROPS

# The backend stand-in answers for every host that the code names, on ports 443 (TLS) and 80 of the address given as the
# first argument (127.0.0.1 unless -Ddeals.ip names another loopback address).
s=$t/server
ip=${1:-127.0.0.1}
hosts=$( (grep -rshoE "https?://[A-Za-z0-9.-]+" "$base/src/main/java" "$base/stubs" || true) | cut -d/ -f3 | sort -u)
list=$(for h in $hosts; do echo "$ip $h"; done)
if [ "$(cat "$s/hosts" 2>/dev/null)" != "$list" ]; then
    rm -rf "$s" && mkdir -p "$s"
    echo "$list" > "$s/hosts"
    san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext "SAN=${san}ip:$ip" -keystore "$s/server.p12" -storetype PKCS12 -storepass changeit -noprompt 2>/dev/null
    keytool -exportcert -alias server -keystore "$s/server.p12" -storepass changeit -file "$s/server.crt" 2>/dev/null
    keytool -importcert -alias server -file "$s/server.crt" -keystore "$s/trust.p12" -storetype PKCS12 \
        -storepass changeit -noprompt 2>/dev/null
fi
