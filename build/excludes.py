#!/usr/bin/env python3
"""Rewrites the pom's compiler <excludes> so that the default build holds every file of src/main/java
that compiles and reaches only files that compile. Reads the whole-tree errors (bash build/errors.sh
writes target/whole.log.errors), follows the references between the tree's files (by class name:
same package, single-type and on-demand imports, full names) and excludes each file with an error
and each file that reaches one. Usage: python3 build/excludes.py [extra files to exclude ...]"""
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
src = os.path.join(root, 'src/main/java')
files = {}
for r, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            rel = os.path.relpath(os.path.join(r, f), src)
            files[rel] = open(os.path.join(r, f), encoding='utf-8', errors='replace').read()
by_fqn = {}
for rel in files:
    by_fqn[rel[:-5].replace('/', '.')] = rel
ident = re.compile(r'[A-Za-z_$][\w$]*')
deps = {}
for rel, s in files.items():
    pkg = os.path.dirname(rel).replace('/', '.')
    body = re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', ' ', s, flags=re.S)
    toks = set(ident.findall(body))
    imports = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?\s*;', s, re.M)
    pkgs = [pkg] + [i for i, star in imports if star]
    d = set()
    for i, star in imports:
        if not star:
            # a class, or a member of a class: take the longest prefix that is a tree file
            parts = i.split('.')
            for n in range(len(parts), 0, -1):
                if '.'.join(parts[:n]) in by_fqn:
                    d.add(by_fqn['.'.join(parts[:n])]); break
    for p in pkgs:
        for t in toks:
            if p + '.' + t in by_fqn:
                d.add(by_fqn[p + '.' + t])
    for fq in re.findall(r'\b((?:com|cn|org)\.[\w.]+)', body):
        parts = fq.split('.')
        for n in range(len(parts), 1, -1):
            if '.'.join(parts[:n]) in by_fqn:
                d.add(by_fqn['.'.join(parts[:n])]); break
    d.discard(rel)
    deps[rel] = d
bad = set(sys.argv[1:])
errs = os.path.join(root, 'target/whole.log.errors')
for line in open(errs, encoding='utf-8', errors='replace'):
    m = re.search(r'/src/main/java/(\S+?\.java):', line)
    if m: bad.add(m.group(1))
changed = True
while changed:
    changed = False
    for rel, d in deps.items():
        if rel not in bad and d & bad:
            bad.add(rel); changed = True
# write the list, whole folders where every file of the folder is out
out = []
dirs = {}
for rel in files: dirs.setdefault(os.path.dirname(rel), []).append(rel)
for dname in sorted(dirs):
    fs = sorted(dirs[dname])
    if all(f in bad for f in fs) and dname not in ('com/lanvitor/yiqingbao/activity', 'cn/jiguang/share/android/utils'):
        out.append(dname + '/*.java')
    else:
        out += [f for f in fs if f in bad]
pom = os.path.join(root, 'pom.xml')
p = open(pom, encoding='utf-8').read()
a = p.index('<!-- files that don\'t compile yet')
a = p.index('\n', a) + 1
b = p.index('          </excludes>', a)
p = p[:a] + ''.join('            <exclude>%s</exclude>\n' % x for x in out) + p[b:]
open(pom, 'w', encoding='utf-8').write(p)
print('%d of %d files in the default build' % (len(files) - len(bad), len(files)))
