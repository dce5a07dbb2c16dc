#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources).

Unpacks every AAR that maven-dependency-plugin copied into target/aars, puts their classes, runs
Debian's aapt over src/main/res and the AARs' res against the framework given as argument 1, and
pins every app resource to the id that the committed R.java gives it (a generated public.xml).
aapt reads the manifest of the application id given as argument 2 (Maven's app.id, as Gradle's
applicationId), written to target/; its R is dropped: the committed R.java is the one compiled.
Last it writes the test_config.properties through which Robolectric finds the resources, that
manifest and assets.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
AARS = os.path.join(T, "aars")
APP_PKG = "com.jalrivo.gov_attendance"
APP_ID = sys.argv[2] if len(sys.argv) > 2 else APP_PKG  # Gradle's applicationId
R_JAVA = os.path.join(ROOT, "src/main/java/com/jalrivo/gov_attendance/R.java")
TEST_ONLY = {"monitor"}      # androidx.test:monitor, which Robolectric needs on the test class path
NO_RES = {"play-services-maps"}  # its R is the committed com/google/android/gms/maps/R.java


def unzip(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, dest)


def values_fixed(text):
    # aapt v1 does not know <id name="x"/> in values files
    return re.sub(r"<id name=", '<item type="id" name=', text)


def copy_res(src, dest):
    shutil.copytree(src, dest)
    for d, _, files in os.walk(dest):
        if os.path.basename(d).startswith("values"):
            for f in files:
                p = os.path.join(d, f)
                with open(p, encoding="utf-8") as fh:
                    text = fh.read()
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(values_fixed(text))


def defined(res):
    """type -> set of names that the app's res folder defines (style names with '.' as '_')."""
    out = {}
    for d in os.listdir(res):
        kind = d.split("-")[0]
        folder = os.path.join(res, d)
        if kind != "values":
            for f in os.listdir(folder):
                out.setdefault(kind, set()).add(f.split(".")[0])
            continue
        for f in os.listdir(folder):
            text = open(os.path.join(folder, f), encoding="utf-8").read()
            for tag, attrs in re.findall(r"<([a-z-]+)\s([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if not name:
                    continue
                if tag == "item":
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    if not t:
                        continue
                    tag = t.group(1)
                tag = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                out.setdefault(tag, set()).add(name.group(1).replace(".", "_"))
    return out


def committed_ids():
    out, kind = [], None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static int (\w+) = (-?\d+);", line)
        if m:
            out.append((kind, m.group(1), int(m.group(2))))
    return out


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    res_dirs, packages = [], []
    aar_res = os.path.join(T, "aar-res")
    shutil.rmtree(aar_res, ignore_errors=True)
    for file in sorted(f for f in os.listdir(AARS) if f.endswith(".aar")):
        name, aar = file[:-4], os.path.join(AARS, file[:-4])
        shutil.rmtree(aar, ignore_errors=True)
        zipfile.ZipFile(os.path.join(AARS, file)).extractall(aar)
        dest = test_classes if name in TEST_ONLY else classes
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                unzip(jar, dest)
        res = os.path.join(aar, "res")
        if name in TEST_ONLY or name in NO_RES or not os.path.isdir(res) or not os.listdir(res):
            continue
        copy_res(res, os.path.join(aar_res, name))
        res_dirs.append(os.path.join(aar_res, name))
        manifest = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

    app_res = os.path.join(T, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), app_res)
    have = defined(app_res)
    ids, public = [], []
    for kind, name, value in committed_ids():
        if kind == "id":
            ids.append('  <item type="id" name="%s"/>' % name)
        elif name not in have.get(kind, ()):
            continue
        if kind == "style":
            # the committed R spells a style's dots as underscores
            name = next(n for n in have_raw_styles(app_res) if n.replace(".", "_") == name)
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value & 0xffffffff))
    with open(os.path.join(app_res, "values", "ids_committed.xml"), "w") as fh:
        fh.write("<resources>\n%s\n</resources>\n" % "\n".join(ids))
    with open(os.path.join(app_res, "values", "public.xml"), "w") as fh:
        fh.write("<resources>\n%s\n</resources>\n" % "\n".join(public))

    # The manifest of the build APP_ID: its package is the id, the components keep naming the app's
    # classes (written in full) and the FileProvider authority is the one getPackageName() gives.
    manifest = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    manifest = re.sub(r'android:name="\.', 'android:name="%s.' % APP_PKG, manifest)
    manifest = manifest.replace('package="%s"' % APP_PKG, 'package="%s"' % APP_ID)
    manifest = manifest.replace('"%s.fileprovider"' % APP_PKG, '"%s.fileprovider"' % APP_ID)
    app_manifest = os.path.join(T, "AndroidManifest.xml")
    with open(app_manifest, "w", encoding="utf-8") as fh:
        fh.write(manifest)

    gen = os.path.join(T, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", app_manifest, "-S", app_res]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
            "-F", os.path.join(T, "resources.ap_")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, *APP_ID.split("."), "R.java"))

    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        fh.write("android_merged_manifest=%s\n" % app_manifest)
        fh.write("android_merged_assets=%s\n" % assets)
        fh.write("android_custom_package=%s\n" % APP_ID)


_styles = None


def have_raw_styles(app_res):
    global _styles
    if _styles is None:
        _styles = set()
        for d in os.listdir(app_res):
            if d.startswith("values"):
                for f in os.listdir(os.path.join(app_res, d)):
                    text = open(os.path.join(app_res, d, f), encoding="utf-8").read()
                    _styles.update(re.findall(r'<style\s+name="([^"]+)"', text))
    return _styles


if __name__ == "__main__":
    main()
