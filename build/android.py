#!/usr/bin/env python3
"""The Android part of the build, run by Maven before compiling: unpacks each AAR (classes.jar into
target/classes, res/ as an aapt overlay), makes R.java and the resource apk with Debian's aapt
(framework-res.apk of API 29), then writes the view bindings from the app's layouts."""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
framework = '/usr/share/android-framework-res/framework-res.apk'
classes = os.path.join(target, 'classes')
unpacked = os.path.join(target, 'aar')
gen_r = os.path.join(target, 'generated-sources', 'r')
gen_binding = os.path.join(target, 'generated-sources', 'binding')
for d in (unpacked, gen_r, gen_binding):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

def dedupe(block):
    seen = set()
    def keep(m):
        if m.group(1) in seen:
            return ''
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, block.group(0))

def old_aapt(t):
    """Rewrites what only aapt2 reads: android:lStar (newer than the framework linked against),
    <id name=".."/> items, a format given to an android: attr, an attr named twice in one
    declare-styleable, and a layout's @id that is declared further down."""
    t = t.replace('="@id/', '="@+id/')
    t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
    t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
    t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)

overlays, packages = [], set()
aar_dir = os.path.join(target, 'aar-files')
for aar in sorted(os.listdir(aar_dir)):
    name = aar[:-4]
    out = os.path.join(unpacked, name)
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')] + [os.path.join(out, 'libs', j) for j in
                                                 (os.listdir(os.path.join(out, 'libs')) if os.path.isdir(os.path.join(out, 'libs')) else [])]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if not member.endswith('/') and not os.path.exists(os.path.join(classes, member)):
                        z.extract(member, classes)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    m = re.search(r'package="([^"]+)"', manifest)
    rtxt = os.path.join(out, 'R.txt')
    if m and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        packages.add(m.group(1))
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        # android:lStar is newer than the framework that aapt links against.
        for d, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    p = os.path.join(d, f)
                    t = open(p, encoding='utf-8').read()
                    fixed = old_aapt(open(p, encoding='utf-8').read())
                    open(p, 'w', encoding='utf-8').write(fixed)
        overlays += ['-S', res]

packages.discard('com.app.foodmandu')
os.makedirs(gen_r, exist_ok=True)
assets = os.path.join(base, 'src', 'main', 'assets')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(base, 'src', 'main', 'res')] + overlays + \
      (['-A', assets] if os.path.isdir(assets) else []) + \
      ['-I', framework, '-J', gen_r, '-F', os.path.join(target, 'resources.ap_'),
       '--extra-packages', ':'.join(sorted(packages | {'com.synevik.library'}))]
subprocess.run(cmd, check=True)
# Core's colour-state-list reader asks for android:lStar, dropped above: it reads the library's own lStar.
for d, _, files in os.walk(gen_r):
    for f in files:
        p = os.path.join(d, f)
        t = open(p, encoding='utf-8').read()
        if 'ColorStateListItem_android_lStar' not in t:
            t = re.sub(r'(public static final int ColorStateListItem_lStar = (\d+);)',
                       r'\1\n        public static final int ColorStateListItem_android_lStar = \2;', t)
            open(p, 'w', encoding='utf-8').write(t)
subprocess.run([sys.executable, os.path.join(base, 'build', 'viewbinding.py'), os.path.join(base, 'src', 'main', 'res'),
                os.path.join(target, 'generated-sources', 'binding'), 'com.app.foodmandu'], check=True)
# The bundled chat SDK's layouts (layout_hc_*, fragment_hc_*) get bindings in its own package too.
sdk_res = os.path.join(target, 'sdk-res')
shutil.rmtree(sdk_res, ignore_errors=True)
os.makedirs(os.path.join(sdk_res, 'layout'))
layouts = os.path.join(base, 'src', 'main', 'res', 'layout')
for f in os.listdir(layouts):
    if f.startswith(('layout_hc_', 'fragment_hc_')):
        shutil.copy(os.path.join(layouts, f), os.path.join(sdk_res, 'layout'))
subprocess.run([sys.executable, os.path.join(base, 'build', 'viewbinding.py'), sdk_res, gen_binding, 'com.synevik.library'], check=True)
