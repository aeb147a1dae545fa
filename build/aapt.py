#!/usr/bin/env python3
"""Makes R and the resource APK with Debian's aapt (v1), as the Android build would.

aapt.py TARGET_DIR (the app module's target/). Reads the app's manifest, res/ and assets/, and the res/ of
every AAR that libs/ unpacked. Writes:
  TARGET/generated-sources/r      R.java for the app package, the other R packages the code reads, and each
                                  library package (from its R.txt, with the linked values)
  TARGET/resources.apk            the resource APK that Robolectric loads
  TARGET/test-classes/com/android/tools/test_config.properties   tells Robolectric where these are
Library res written for aapt2 is rewritten where aapt v1 rejects it; framework names newer than Debian's
framework-res (API 29) come from a small extra framework package with their API 35 ids.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
M2 = sys.argv[2] if len(sys.argv) > 2 else os.path.expanduser('~/.m2/repository')
APP_PACKAGE = 'com.lorrafen.cross.logic.puzzle'
# R classes the code imports besides the app's own: aapt writes the app's R into each.
EXTRA_PACKAGES = ['com.unity3d.player', 'com.applovin.sdk', 'com.lorrafen.ads', 'app.deviceinfo',
                  'app.ads.predicted', 'device', 'com.lorrafen.consent2', 'androidx.media', 'com.smaato.sdk']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
AARS = os.path.join(ROOT, 'libs/target/aar')
WORK = os.path.join(TARGET, 'aapt')
GEN = os.path.join(TARGET, 'generated-sources/r')


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stdout + p.stderr)
        raise SystemExit('aapt failed: ' + ' '.join(cmd[:3]))
    return p.stdout


def inputs():
    files = [MANIFEST, __file__]
    for d in (APP_RES, ASSETS):
        for base, _, names in os.walk(d):
            files += [os.path.join(base, n) for n in names]
    return files


def up_to_date():
    stamp = os.path.join(WORK, 'stamp')
    if not os.path.exists(stamp) or not os.path.exists(os.path.join(GEN, APP_PACKAGE.replace('.', '/'), 'R.java')):
        return False
    t = os.path.getmtime(stamp)
    return all(os.path.getmtime(f) < t for f in inputs()) and os.path.getmtime(AARS) < t


# ---- library res: aapt2-only forms rewritten for aapt v1 ----
ANDROID_NAME = re.compile(r'(?:name="android:|@android:(?:attr|color|dimen|style|string|drawable|id)/|\?android:(?:attr/)?)([A-Za-z0-9_.]+)')


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    # format= on android: attrs redeclared in styleables
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    # percent dimens as fractions
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="fraction" name="\1">\2</item>', text)
    # an attr given twice in one styleable
    def dedupe(m):
        seen = set()
        def keep(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, m.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def percent_dimens(res_dirs):
    names = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, 'values*/*.xml')):
            names.update(re.findall(r'<dimen name="([^"]+)">[0-9.]+%</dimen>', open(f, encoding='utf-8').read()))
    return names


def inline_macros(res_dirs):
    macros = {}
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, 'values*/*.xml')):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
    return macros


def prepare_library_res():
    out = os.path.join(WORK, 'libres')
    shutil.rmtree(out, ignore_errors=True)
    libs = []
    srcs = sorted(glob.glob(os.path.join(AARS, '*/res')))
    macros = inline_macros(srcs)
    fractions = percent_dimens(srcs)
    for src in srcs:
        name = os.path.basename(os.path.dirname(src))
        dst = os.path.join(out, name)
        inline_n = 0
        for base, _, names in os.walk(src):
            rel = os.path.relpath(base, src)
            for n in names:
                s, d = os.path.join(base, n), os.path.join(dst, rel, n)
                os.makedirs(os.path.dirname(d), exist_ok=True)
                if not n.endswith('.xml'):
                    shutil.copyfile(s, d)
                    continue
                text = open(s, encoding='utf-8').read()
                if rel.startswith('values'):
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = rewrite_values(text)
                for k, v in macros.items():
                    text = text.replace('@macro/' + k, v)
                text = text.replace('"@id/', '"@+id/')
                for k in fractions:
                    text = re.sub(r'@dimen/%s\b' % k, '@fraction/' + k, text)
                # <aapt:attr> inline drawables go to files of their own
                def extract(m):
                    nonlocal inline_n
                    inline_n += 1
                    fname = '%s_inline_%d' % (os.path.splitext(n)[0], inline_n)
                    body = m.group(2).strip()
                    body = re.sub(r'^<(\w[\w-]*)', r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, 1)
                    ddir = os.path.join(dst, 'drawable')
                    os.makedirs(ddir, exist_ok=True)
                    open(os.path.join(ddir, fname + '.xml'), 'w', encoding='utf-8').write(body)
                    return ' %s="@drawable/%s"' % (m.group(1), fname)
                if '<aapt:attr' in text:
                    text = re.sub(r'>\s*<aapt:attr name="([^"]+)">(.*?)</aapt:attr>', lambda m: extract(m) + '>', text, flags=re.S)
                    # the attribute lands after the closing '>' of the parent start tag: move it inside
                    text = re.sub(r'(<[^<>]*?)(/?)>( [\w:]+="@drawable/[^"]+_inline_\d+")>', r'\1\3\2>', text)
                open(d, 'w', encoding='utf-8').write(text)
        libs.append((name, dst))
    return libs


# ---- framework names newer than API 29 ----
def framework_extension(res_dirs):
    known = set()
    for line in run(['aapt', 'dump', 'resources', FRAMEWORK]).splitlines():
        m = re.search(r'spec resource 0x\w+ android:(\w+)/(\S+):', line)
        if m:
            known.add((m.group(1), m.group(2)))
    used = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, '**/*.xml'), recursive=True):
            text = open(f, encoding='utf-8').read()
            for m in re.finditer(r'(?:name="android:|\?android:(?:attr/)?)([A-Za-z0-9_]+)', text):
                used.add(('attr', m.group(1)))
            for m in re.finditer(r'@android:(color|dimen|style|string|drawable|id|attr)/([A-Za-z0-9_.]+)', text):
                used.add((m.group(1), m.group(2)))
    missing = sorted(u for u in used if u not in known and (u[0], u[1].replace('.', '_')) not in known)
    jar = glob.glob(os.path.join(M2, 'org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0]
    ids = {}
    for t in sorted({t for t, _ in missing}):
        out = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + t], capture_output=True, text=True).stdout
        for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out):
            ids[(t, m.group(1))] = int(m.group(2))
    ext = os.path.join(WORK, 'fwext')
    shutil.rmtree(ext, ignore_errors=True)
    os.makedirs(os.path.join(ext, 'res/values'))
    open(os.path.join(ext, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    decl, pub = [], []
    for t, n in missing:
        rid = ids.get((t, n.replace('.', '_')))
        if rid is None:
            continue
        if t == 'attr':
            decl.append('<attr name="%s" format="reference|color|float|dimension|integer|boolean|string|enum|flags"/>' % n)
        elif t == 'color':
            decl.append('<color name="%s">#ff000000</color>' % n)
        elif t == 'dimen':
            decl.append('<dimen name="%s">0dp</dimen>' % n)
        elif t == 'style':
            decl.append('<style name="%s"/>' % n)
        elif t == 'string':
            decl.append('<string name="%s"></string>' % n)
        elif t == 'id':
            decl.append('<item type="id" name="%s"/>' % n)
        else:
            continue
        pub.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, rid & 0xffffffff))
    open(os.path.join(ext, 'res/values/values.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(decl))
    open(os.path.join(ext, 'res/values/public.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(pub))
    apk = os.path.join(WORK, 'fwext.apk')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(ext, 'AndroidManifest.xml'), '-S', os.path.join(ext, 'res'),
         '-I', FRAMEWORK, '-F', apk])
    return apk


def parse_r_txt(path):
    rows = []
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            rows.append(parts)
    return rows


def write_library_r(libs, app_symbols):
    by_package = {}
    for name, _ in libs:
        aar = os.path.join(AARS, name)
        rtxt, man = os.path.join(aar, 'R.txt'), os.path.join(aar, 'AndroidManifest.xml')
        if not (os.path.exists(rtxt) and os.path.exists(man)):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
        by_package.setdefault(pkg, []).extend(parse_r_txt(rtxt))
    for name in os.listdir(AARS):   # AARs with an R.txt but no res/ of their own
        aar = os.path.join(AARS, name)
        if name in dict(libs):
            continue
        rtxt, man = os.path.join(aar, 'R.txt'), os.path.join(aar, 'AndroidManifest.xml')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(man):
            pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
            by_package.setdefault(pkg, []).extend(parse_r_txt(rtxt))
    for pkg, rows in by_package.items():
        if pkg == APP_PACKAGE or pkg in EXTRA_PACKAGES:
            continue
        types = {}
        for kind, t, n, _ in rows:
            key = (kind, t, n)
            if key in app_symbols:
                types.setdefault(t, {})[n] = (kind, app_symbols[key])
        lines = ['package %s;' % pkg, '', 'public final class R {']
        for t in sorted(types):
            lines.append('  public static final class %s {' % t)
            for n, (kind, v) in sorted(types[t].items()):
                if kind == 'int[]':
                    lines.append('    public static final int[] %s = %s;' % (n, v))
                else:
                    lines.append('    public static final int %s = %s;' % (n, v))
            lines.append('  }')
        lines.append('}')
        d = os.path.join(GEN, pkg.replace('.', '/'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    if up_to_date():
        return
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(WORK)
    os.makedirs(GEN)
    libs = prepare_library_res()
    res_dirs = [APP_RES] + [d for _, d in libs]
    ext = framework_extension(res_dirs)
    apk = os.path.join(TARGET, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-I', ext, '-F', apk, '-m', '-J', GEN, '--output-text-symbols', WORK,
           '--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(EXTRA_PACKAGES)]
    for d in res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    run(cmd)
    app_symbols = {}
    for kind, t, n, v in parse_r_txt(os.path.join(WORK, 'R.txt')):
        app_symbols[(kind, t, n)] = v.strip()
    write_library_r(libs, app_symbols)
    conf = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(conf, exist_ok=True)
    open(os.path.join(conf, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (MANIFEST, apk, APP_PACKAGE))
    open(os.path.join(WORK, 'stamp'), 'w').close()


main()
