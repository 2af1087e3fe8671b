#!/usr/bin/env python3
"""Developer tool: moves each file of src/main/java that does not compile into src/pending/java
(git mv, same package path), over and over until what is left compiles.
Run after `tools/classpath.sh` (which runs `mvn generate-sources` and writes the two class paths).
Usage: tools/partition.py [target/cp.txt target/kcp.txt]
"""
import os, re, subprocess, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
args = sys.argv[1:] or ["target/cp.txt", "target/kcp.txt"]
cp = open(args[0]).read().strip() + ":target/classes"
kcp = open(args[1]).read().strip()
MAIN, PEND = "src/main/java", "src/pending/java"

def files(ext):
    out = []
    for d, _, fs in os.walk(MAIN):
        out += [os.path.join(d, f) for f in fs if f.endswith(ext)]
    return sorted(out)

def move(paths):
    for p in sorted(paths):
        dst = PEND + p[len(MAIN):]
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        subprocess.run(["git", "mv", p, dst], check=True)
    print("moved", len(paths), flush=True)

def extra_roots():
    return [d for d in ["stubs", "target/generated-sources/aapt"] if os.path.isdir(d)]

KAE_JAR = "target/kae/kotlin-android-extensions-1.7.22.jar"  # the embeddable compiler takes it as published
KAE = ["-Xplugin=" + KAE_JAR, "-P", "plugin:org.jetbrains.kotlin.android:package=com.evrovan.translator",
       "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + os.path.join(root, "src/main/res")] \
    if os.path.exists(KAE_JAR) else []

def kotlin():
    kt = files(".kt")
    if not kt:
        return set()
    subprocess.run(["rm", "-rf", "target/part-kout"])
    r = subprocess.run(["java", "-Xmx3g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-no-stdlib", "-no-reflect", "-Xskip-metadata-version-check", "-Xnullability-annotations=@android.annotation:warn", "-jvm-target", "1.8",
                        "-nowarn", "-cp", cp, "-d", "target/part-kout"] + KAE + kt + [MAIN] + extra_roots(),
                       capture_output=True, text=True)
    bad = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r"(?:e: (?:file://)?)?(\S+?\.(?:kt|java)):\d+:\d+: error:", line)
        if m:
            bad.add(os.path.relpath(os.path.join(root, m.group(1)), root))
    if r.returncode != 0 and not bad:
        print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit(1)
    return bad

def java():
    jv = files(".java")
    for d in extra_roots():
        for dd, _, fs in os.walk(d):
            jv += [os.path.join(dd, f) for f in fs if f.endswith(".java")]
    open("target/part-javafiles", "w").write("\n".join(jv))
    subprocess.run(["rm", "-rf", "target/part-jout"]); os.makedirs("target/part-jout")
    r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-source", "8", "-target", "8",
                        "-Xmaxerrs", "100000", "-cp", cp + ":target/part-kout", "-d", "target/part-jout", "@target/part-javafiles"],
                       capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r"(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.relpath(m.group(1), root) if m.group(1).startswith("/") else m.group(1))
    if r.returncode != 0 and not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    return bad

while True:
    b = {p for p in kotlin() if p.startswith(MAIN)}
    if b:
        move(b); continue
    b = {p for p in java() if p.startswith(MAIN)}
    if b:
        move(b); continue
    break
print("main:", len(files(".java")) + len(files(".kt")))
