#!/usr/bin/env bash
# Unpacks every AAR that maven-dependency-plugin copied to $1/aar:
#   $1/aars/<name>/...       the AAR's contents
#   $1/aars.jar              the classes of all AARs but the test monitor (main class path)
#   $1/test-monitor.jar      androidx.test:monitor's classes (test class path)
#   $1/aapt-args.txt         "-S <res>" for each AAR with resources that aapt v1 reads
#   $1/aapt-packages.txt     the AARs' packages, for aapt's --extra-packages
set -euo pipefail
t=$1
rm -rf "$t/aars" "$t/merge" && mkdir -p "$t/aars" "$t/merge"
: > "$t/aapt-args.txt"
pkgs=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    d="$t/aars/$name"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] || continue
    if [ "$name" = test-monitor ]; then
        cp "$d/classes.jar" "$t/test-monitor.jar"
        continue
    fi
    (cd "$t/merge" && unzip -q -o "$d/classes.jar" -x 'META-INF/*' && for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*'; done) || true
    # Kotlin resolves a library's top-level functions (bundleOf, ...) through its module file.
    (cd "$t/merge" && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module') 2>/dev/null || true
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    # Amplify core's res/navigation is rejected by aapt v1; its package still gets an R.
    if [ -d "$d/res" ] && [ "$name" != amplifyframework-core ]; then
        printf -- "-S %s " "$d/res" >> "$t/aapt-args.txt"
    fi
done
(cd "$t/merge" && jar cf "$t/aars.jar" .)
(IFS=:; echo "${pkgs[*]}") > "$t/aapt-packages.txt"
