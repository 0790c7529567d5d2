#!/usr/bin/env python3
"""Run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and
target/resources.ap_ with aapt, tells Robolectric where they are, and writes the hosts file and
TLS key that point the app's host names at the stand-ins of stubs/ on this machine."""
import glob, os, re, shutil, socket, subprocess, zipfile

T = os.path.abspath('target')
HOSTS = ['ride-backend.example', 'rides.example', 'taxi-service.example', 'taxi-backend.example',
         'smtp.mail.example', 'localhost']
res, assets, packages = [], os.path.join(T, 'aar', 'assets'), []
shutil.rmtree(assets, ignore_errors=True)
for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
    for aar in sorted(glob.glob(os.path.join(T, 'aar', scope, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aar', 'x', name)
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(T, classes), [n for n in z.namelist() if n.endswith('.class')])
        if scope == 'test' or name.startswith('com.google.android.gms'):
            continue
        if os.path.isdir(os.path.join(out, 'res')) and 'support-compat' not in name:
            res += ['-S', os.path.join(out, 'res')]
        if os.path.isdir(os.path.join(out, 'assets')):
            shutil.copytree(os.path.join(out, 'assets'), assets, dirs_exist_ok=True)
        rtxt = os.path.join(out, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

gen = os.path.join(T, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
os.makedirs(assets, exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res'] + res +
               ['-A', assets, '--extra-packages', ':'.join(sorted(set(packages))), '-J', gen,
                '-F', os.path.join(T, 'resources.ap_')], check=True)

config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\n'
            % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.join(T, 'resources.ap_')))

with open(os.path.join(T, 'hosts'), 'w') as f:
    f.write('127.0.0.1 %s %s\n' % (' '.join(HOSTS), socket.gethostname()))
store = os.path.join(T, 'stubs.p12')
if not os.path.exists(store):
    subprocess.run(['keytool', '-genkeypair', '-alias', 'stubs', '-keyalg', 'RSA', '-keysize', '2048',
                    '-storetype', 'PKCS12', '-keystore', store, '-storepass', 'changeit', '-keypass', 'changeit',
                    '-dname', 'CN=localhost', '-validity', '3650',
                    '-ext', 'SAN=' + ','.join('dns:' + h for h in HOSTS) + ',ip:127.0.0.1'], check=True)
