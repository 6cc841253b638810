#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

Unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>/, puts their classes on the
class path (target/classes, or target/test-classes for test-scope AARs), and runs Debian's aapt once over
src/main/res plus every AAR's res. That writes R for the app and for each library package, and the
resource table (.ap_) that Robolectric loads.
"""
import os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
aars = os.path.join(target, 'aars')
unpacked = os.path.join(target, 'aar-unpacked')
gen = os.path.join(target, 'generated-sources', 'r')


def unzip_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            z.extract(name, dest)


res_dirs, packages = [], []
for scope in ('compile', 'runtime', 'provided', 'test'):
    folder = os.path.join(aars, scope)
    if not os.path.isdir(folder):
        continue
    dest = os.path.join(target, 'test-classes' if scope == 'test' else 'classes')
    for aar in sorted(os.listdir(folder)):
        out = os.path.join(unpacked, aar[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        stamp = os.path.join(dest, '.aar-' + aar)
        if not os.path.exists(stamp):
            for jar in jars:
                if os.path.isfile(jar):
                    unzip_classes(jar, dest)
            open(stamp, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        manifest = re.sub(r'<!--.*?-->', '', manifest, flags=re.S)
        package = re.search(r'<manifest[^>]*\bpackage="([^"]+)"', manifest, re.S).group(1)
        if scope != 'test' and os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.join(out, 'res'))
            packages.append(package)

# Dependents before dependencies: the first -S wins, so libraries that build on others come first.
order = ['material', 'colorpickerview', 'glide', 'viewpager2', 'appcompat-resources', 'appcompat']
res_dirs.sort(key=lambda d: next((i for i, n in enumerate(order) if os.path.basename(os.path.dirname(d)).startswith(n + '-')), len(order)))

os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', d]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(sorted(set(packages))),
        '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)
