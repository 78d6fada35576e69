# Run by the build (generate-sources): unpacks each aar that Maven copied to target/aar, puts its
# classes on the classpath and compiles the app's and the libraries' resources with Debian's aapt
# into R sources (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
    dir=lib/$(basename "$aar" .aar)
    mkdir -p "$dir" classes
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
