#!/usr/bin/env python3
"""Runs in Maven's generate-sources phase (pom.xml), from the project root.

1. Copies the first-commit sources that build/sources.txt lets in to target/java-src.
2. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar into
   target/classes, its res/ and R.txt beside it; inlines the <macro> resources that Debian's
   aapt2 cannot read.
3. Compiles every library's resources and the app's with aapt2 and links them (libraries as
   overlays, the app last) into target/app.ap_, writing the app's R classes; each library gets an
   R class with the entries of its own R.txt, numbered as linked.
   The app's resources are compiled from target/res, where build/databinding.py (the data-binding
   generator) unwraps the data-binding layouts; it writes the databinding.* binding classes to
   target/generated-sources/databinding.
4. Copies protobuf-java into target/classes under repack.com.google.protobuf, the package the
   Garmin proto code imports (its class files' names rewritten in the constant pool).
5. Writes com/android/tools/test_config.properties, through which Robolectric finds the manifest,
   the linked resources and the assets.
"""
import fnmatch, hashlib, os, re, shutil, subprocess, sys, zipfile

import databinding

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src/main/java')
OUT_SRC = os.path.join(T, 'java-src')
CLASSES = os.path.join(T, 'classes')
AARS = os.path.join(T, 'aars')
AAR_X = os.path.join(T, 'aar')
R_OUT = os.path.join(T, 'generated-sources/r')
FRAMEWORK = os.path.join(T, 'framework/android-link.jar')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
DB_RES = os.path.join(T, 'res')  # APP_RES with the data-binding layouts unwrapped
DB_OUT = os.path.join(T, 'generated-sources/databinding')
DB_MAPPER = os.path.join(SRC, 'com/peltevo/joiisports/DataBinderMapperImpl.java')
ASSETS = os.path.join(ROOT, 'src/main/assets')
APP_PACKAGE = 'com.peltevo.joiisports'
# Other packages the code imports R from; they get the app's whole R.
APP_R_PACKAGES = ['com.peltevo.healthcenter', 'com.peltevo.joiisports5', 'com.peltevo.joiihabit', 'com.peltevo.joiiplan',
                  'com.peltevo.tonicfitnessblelibrary',  # the bike library's test screen
                  'com.garmin.garminhealth',
                  'com.garmin.health',  # the SDK's foreground service broker
                  'com.peltevo.joiifood',  # the food photo screen and its helpers
                  'com.peltevo.joiigym']  # the gym camera screen and its helpers


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(' '.join(cmd[:3]) + ' ...\n' + p.stdout + p.stderr)
        sys.exit(p.returncode)
    return p.stdout


def copy_sources():
    """build/sources.txt: one pattern a line, relative to src/main/java; '-' before a pattern
    leaves those files out again; '#' starts a comment."""
    inc, exc = [], []
    for line in open(os.path.join(ROOT, 'build/sources.txt')):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        (exc if line.startswith('-') else inc).append(line.lstrip('-').strip())
    match = lambda rel, pats: any(fnmatch.fnmatchcase(rel, p) for p in pats)
    wanted = set()
    for d, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), SRC)
            if match(rel, inc) and not match(rel, exc):
                wanted.add(rel)
    for d, _, files in os.walk(OUT_SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), OUT_SRC)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel in wanted:
        src, dst = os.path.join(SRC, rel), os.path.join(OUT_SRC, rel)
        if not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)


def inline_macros(res):
    macros, files = {}, []
    for d, _, fs in os.walk(res):
        for f in fs:
            if f.endswith('.xml'):
                files.append(os.path.join(d, f))
    pat = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
    for f in files:
        text = open(f, encoding='utf-8').read()
        found = pat.findall(text)
        if found:
            macros.update(found)
            open(f, 'w', encoding='utf-8').write(pat.sub('', text))
    if not macros:
        return
    ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for f in files:
        text = open(f, encoding='utf-8').read()
        if '@macro/' in text:
            for _ in range(5):
                text = ref.sub(lambda m: macros[m.group(1)], text)
            open(f, 'w', encoding='utf-8').write(text)


def unpack_aars():
    """Returns [(name, package, R.txt path, compiled res zip or None)] in a stable order."""
    libs = []
    os.makedirs(AAR_X, exist_ok=True)
    for aar in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        x = os.path.join(AAR_X, name)
        # The stamp lies in target/classes, so that the classes come back when it is emptied.
        stamp = os.path.join(CLASSES, '.aars', name)
        if not os.path.exists(stamp):
            shutil.rmtree(x, ignore_errors=True)
            os.makedirs(x)
            with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
                for n in z.namelist():
                    if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml'):
                        z.extract(n, x)
                    elif n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        jar = z.extract(n, x)
                        with zipfile.ZipFile(jar) as j:
                            for e in j.namelist():
                                if (not e.startswith('META-INF/') or e.endswith('.kotlin_module')) and not e.endswith('/'):
                                    j.extract(e, CLASSES)
            res = os.path.join(x, 'res')
            if os.path.isdir(res) and os.listdir(res):
                inline_macros(res)
                run(['aapt2', 'compile', '--dir', res, '-o', os.path.join(x, 'res.zip')])
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()
        man = open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', man).group(1)
        rtxt = os.path.join(x, 'R.txt')
        zipped = os.path.join(x, 'res.zip')
        libs.append((name, package, rtxt if os.path.exists(rtxt) else None,
                     zipped if os.path.exists(zipped) else None))
    return libs


def parse_rtxt(path):
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_library_r(package, entries, linked):
    by_type = {}
    for (rtype, name), (jtype, _) in entries.items():
        if (rtype, name) in linked:
            by_type.setdefault(rtype, []).append((name, jtype, linked[(rtype, name)][1]))
    path = os.path.join(R_OUT, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for rtype in sorted(by_type):
            f.write(f'  public static final class {rtype} {{\n')
            for name, jtype, value in sorted(by_type[rtype]):
                if jtype == 'int[]':
                    f.write(f'    public static final int[] {name} = {value};\n')
                else:
                    f.write(f'    public static final int {name} = {value};\n')
            f.write('  }\n')
        f.write('}\n')


def link(libs):
    app_zip = os.path.join(T, 'app-res.zip')
    if os.path.exists(app_zip):
        os.remove(app_zip)
    has_app_res = os.path.isdir(APP_RES) and any(os.scandir(APP_RES))
    if has_app_res:
        run(['aapt2', 'compile', '--dir', databinding.generate(APP_RES, DB_RES, DB_OUT, DB_MAPPER, APP_PACKAGE),
             '-o', app_zip])
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(R_OUT)
    rtxt = os.path.join(T, 'R.txt')
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--auto-add-overlay',
           '--java', R_OUT, '--extra-packages', ':'.join(APP_R_PACKAGES),
           '--output-text-symbols', rtxt, '--min-sdk-version', '26',
           '-o', os.path.join(T, 'app.ap_')]
    ids = os.path.join(ROOT, 'build/public-ids.txt')
    if os.path.exists(ids):
        cmd += ['--stable-ids', ids]
    for _, package, _, z in libs:
        # The resources of the old support library and of androidx.media 1.0.0 crash Debian's
        # aapt2; their AndroidX successors define the same names, which their R takes below.
        if z and not package.startswith('android.support') and package != 'androidx.media':
            cmd += ['-R', z]
    if has_app_res:
        cmd += ['-R', app_zip]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    run(cmd)
    linked = parse_rtxt(rtxt)
    done = set([APP_PACKAGE] + APP_R_PACKAGES)
    for _, package, r, _ in libs:
        if r and package not in done and os.path.getsize(r) > 0:
            done.add(package)
            write_library_r(package, parse_rtxt(r), linked)


def relocate_protobuf():
    """Writes protobuf-java's classes under repack/com/google/protobuf, renaming in each class
    file's constant pool every com/google/protobuf (and com.google.protobuf) to the repack one."""
    jar = os.path.join(T, 'framework/protobuf-java.jar')
    stamp = os.path.join(CLASSES, '.aars', 'protobuf-java-repack')
    if not os.path.exists(jar) or os.path.exists(stamp):
        return
    import struct
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
             17: 4, 18: 4, 19: 2, 20: 2}
    def rename(b):
        return (b.replace(b'com/google/protobuf/', b'repack/com/google/protobuf/')
                 .replace(b'com.google.protobuf.', b'repack.com.google.protobuf.'))
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if not n.startswith('com/google/protobuf/') or n.endswith('/'):
                continue
            data = z.read(n)
            if n.endswith('.class'):
                out, i = [data[:10]], 10
                count = struct.unpack('>H', data[8:10])[0]
                k = 1
                while k < count:
                    tag = data[i]
                    if tag == 1:
                        ln = struct.unpack('>H', data[i + 1:i + 3])[0]
                        text = rename(data[i + 3:i + 3 + ln])
                        out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
                        i += 3 + ln
                    else:
                        out.append(data[i:i + 1 + sizes[tag]])
                        i += 1 + sizes[tag]
                    k += 2 if tag in (5, 6) else 1
                out.append(data[i:])
                data = b''.join(out)
            dst = os.path.join(CLASSES, 'repack', n)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            open(dst, 'wb').write(data)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


def test_config():
    d = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n')
        f.write(f'android_merged_assets={ASSETS}\n')
        f.write(f'android_resource_apk={os.path.join(T, "app.ap_")}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    os.makedirs(CLASSES, exist_ok=True)
    copy_sources()
    libs = unpack_aars()
    relocate_protobuf()
    link(libs)
    test_config()
