#!/usr/bin/env python3
"""Copies the sources that the build compiles to target/src, each file into the folder of the package
that it declares (Kotlin finds Java classes by that folder), less the files named in build/left-out.txt."""
import os, re, shutil, sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src', 'main', 'java')
left_out = {l.strip() for l in open(os.path.join(base, 'build', 'left-out.txt')) if l.strip()}
shutil.rmtree(out, ignore_errors=True)
seen = {}
for d, _, files in os.walk(src):
    for f in sorted(files):
        path = os.path.join(d, f)
        rel = os.path.relpath(path, src)
        if rel in left_out or not f.endswith(('.java', '.kt')):
            continue
        text = open(path, encoding='utf-8').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        folder = m.group(1).replace('.', os.sep) if m else ''
        target = os.path.join(out, folder, f)
        if target in seen:
            sys.exit('two sources land on %s: %s and %s' % (target, seen[target], rel))
        seen[target] = rel
        os.makedirs(os.path.dirname(target), exist_ok=True)
        shutil.copyfile(path, target)
