#!/usr/bin/env python3
"""The build's Android step, run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar into target/classes
   (so both compilers and the tests see them), its res/ into target/aar-res/<name>, rewritten for aapt1.
2. Runs Debian's aapt over src/main/res and the AARs' res against Debian's framework-res.apk (API 29):
   R.java for the app, com.prirator.slideshow_lib and each AAR package; the resources apk.
3. Writes com/android/tools/test_config.properties, through which Robolectric loads that apk.
4. Mirrors src/main/java and stubs/ into target/src-included, less the files named in the arguments (pom.xml's
   exclusion list), and puts the R classes beside them: the compilers' one source root.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAIN = os.path.join(BASE, "src", "main")
EXTRA_PACKAGES = ["com.prirator.slideshow_lib"]


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def unpack_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            if entry.filename.startswith("META-INF/") and not entry.filename.startswith("META-INF/services/") \
                    and not entry.filename.endswith(".kotlin_module"):
                continue
            if not entry.is_dir():
                jar.extract(entry, dest)


def api_level(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, macros):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+name=\"(android:[^\"]+)\"\s*/>", r'<attr name="\1"/>', text)
    text = re.sub(r"<attr\s+name=\"(android:[^\"]+)\"\s+format=\"[^\"]*\"\s*/>", r'<attr name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>", r'<item name="\1" type="fraction">\2</item>', text)
    text = re.sub(r"\s*<attr\s+name=\"android:lStar\"\s*/>", "", text)
    return text


def rewrite(text, folder, macros, fractions):
    for name in fractions:
        text = re.sub(r"@dimen/" + name + r"\b", "@fraction/" + name, text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name + "\"", value + "\"").replace(">@macro/" + name + "<", ">" + value + "<")
    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
    if folder.startswith("values"):
        text = rewrite_values(text, macros)
    if folder.startswith("layout"):
        text = text.replace("\"@id/", "\"@+id/")
    return text


def copy_res(src, dest):
    macros, fractions = {}, set()
    for values in glob.glob(os.path.join(src, "values*", "*.xml")):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", text):
            macros[name] = value.strip()
        fractions.update(re.findall(r"<dimen\s+name=\"([^\"]+)\">[^<]*%</dimen>", text))
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            source, target = os.path.join(src, folder, name), os.path.join(dest, folder, name)
            if name.endswith(".xml"):
                with open(source, encoding="utf-8") as f:
                    text = rewrite(f.read(), folder, macros, fractions)
                with open(target, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copy(source, target)


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    tmp = os.path.join(TARGET, "aar-jars", name, entry)
                    os.makedirs(os.path.dirname(tmp), exist_ok=True)
                    with open(tmp, "wb") as f:
                        f.write(z.read(entry))
                    unpack_jar(tmp, classes)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if res:
                raw = fresh(os.path.join(TARGET, "aar-raw", name))
                for entry in res:
                    z.extract(entry, raw)
                dest = os.path.join(TARGET, "aar-res", name)
                copy_res(os.path.join(raw, "res"), fresh(dest))
                res_dirs.append(dest)
            if package not in packages:
                packages.append(package)
    return res_dirs, packages


def mirror_sources(excluded):
    dest = fresh(os.path.join(TARGET, "src-included"))
    for root in (os.path.join(MAIN, "java"), os.path.join(BASE, "stubs")):
        for folder, _, files in os.walk(root):
            for name in files:
                source = os.path.join(folder, name)
                rel = os.path.relpath(source, root)
                if rel in excluded or not name.endswith((".java", ".kt")):
                    continue
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                os.symlink(source, os.path.join(dest, rel))
    return dest


def main():
    excluded = set(line.strip() for arg in sys.argv[1:] for line in arg.splitlines() if line.strip())
    res_dirs, packages = unpack_aars()
    sources = mirror_sources(excluded)
    apk = os.path.join(TARGET, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
               "-I", FRAMEWORK, "-M", os.path.join(MAIN, "AndroidManifest.xml"),
               "-S", os.path.join(MAIN, "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["--extra-packages", ":".join(EXTRA_PACKAGES + packages), "-J", sources, "-F", apk]
    if os.path.isdir(os.path.join(MAIN, "assets")):
        command += ["-A", os.path.join(MAIN, "assets")]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    # API 29 has no android:lStar; androidx reads the styleable index under that name, so it names lStar's.
    for folder, _, files in os.walk(sources):
        if "R.java" in files:
            path = os.path.join(folder, "R.java")
            with open(path) as f:
                text = f.read()
            text = re.sub(r"( +)public static int ColorStateListItem_lStar = (\d+);",
                          r"\g<0>\n\1public static int ColorStateListItem_android_lStar = \2;", text)
            with open(path, "w") as f:
                f.write(text)
    config = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(MAIN, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(MAIN, "assets"))
        f.write("android_custom_package=com.prirator.slideshow_icloud\n")


if __name__ == "__main__":
    main()
