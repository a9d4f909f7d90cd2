#!/usr/bin/env python3
"""Android steps Maven has no plugin for here: unpacks the AARs Maven fetched (classes onto the class path,
res/ for aapt), builds assets/wordsearch.db from its committed SQL, and runs Debian's aapt to make R and the
resource apk Robolectric reads. Usage: android.py <project dir> <target dir>"""
import os, re, shutil, sqlite3, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar_dir, classes_dir):
    """Unpacks each AAR of aar_dir; returns (res dir, package) of those that carry resources."""
    found = []
    if not os.path.isdir(aar_dir):
        return found
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(target, "aar", name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
            values = os.path.join(out, "res", "values", "values.xml")
            if os.path.isfile(values):  # aapt (v1) takes no <id name="x"/> in values
                text = open(values, encoding="utf-8").read()
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                open(values, "w", encoding="utf-8").write(text)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [m for m in z.namelist() if not m.startswith("META-INF/")])
        res = os.path.join(out, "res")
        if os.path.isdir(res) and any(os.scandir(res)):
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            found.append((res, re.search(r'package="([^"]+)"', manifest).group(1)))
    return found


libraries = unpack(os.path.join(target, "aars"), os.path.join(target, "classes"))
unpack(os.path.join(target, "aars-test"), os.path.join(target, "test-classes"))

# The bundled word database, made from its plain SQL.
db = os.path.join(base, "src/main/assets/wordsearch.db")
sql = os.path.join(base, "src/main/db/wordsearch.sql")
if os.path.isfile(sql) and (not os.path.isfile(db) or os.path.getmtime(db) < os.path.getmtime(sql)):
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    con.executescript(open(sql, encoding="utf-8").read())
    con.commit()
    con.close()

generated = os.path.join(target, "generated-sources", "r")
shutil.rmtree(generated, ignore_errors=True)
os.makedirs(generated)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
for res, _ in libraries:
    command += ["-S", res]
command += ["-A", os.path.join(base, "src/main/assets"), "-I", FRAMEWORK, "-J", generated, "-F", os.path.join(target, "resources.ap_")]
packages = sorted({p for _, p in libraries} - {"brinoria.letter.word.search"})
if packages:
    command += ["--extra-packages", ":".join(packages)]
subprocess.run(command, check=True)
