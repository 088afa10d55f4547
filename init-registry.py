#!/usr/bin/env python3
"""Writes com.meta.box.initialize.__I_n_i_t__, the registry that app/bootstrap's handlers read, from
the sources in the build: i8e = {class: [@Initialize methods]}, e9t = {"env": [classes with
@Environment members]}, v3e_d7s = {class: [@ValueDelegate methods]}, a6y_d7s and a9n_d7s = {class:
[@ActivityDelegate / @ApplicationDelegate methods]}, each as UTF-8 JSON bytes.
Usage: init-registry.py <source dir> <output dir>"""
import json, os, re, sys

DECL = re.compile(r'\b(?:(companion)\s+object|(?:class|object|interface|enum\s+class|@interface)\s+([A-Za-z_]\w*))')
MEMBER = re.compile(r'\b(?:fun\s+(?:<[^>]*>\s*)?([A-Za-z_]\w*)\s*\(|void\s+([A-Za-z_]\w*)\s*\(|(?:var|val)\s+([A-Za-z_]\w*)|'
                    r'[\w<>\[\],.?]+\s+([A-Za-z_]\w*)\s*[;=])')


def scan(path, package):
    """Yields (annotation, class name, member name) for each annotated member of one file."""
    text = re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\])*"', lambda m: ' ' * len(m.group(0)), open(path, encoding='utf-8').read(), flags=re.S)
    stack, depth, pending = [], 0, None
    file_class = os.path.basename(path)[:-3] + 'Kt' if path.endswith('.kt') else None
    tokens = re.finditer(r'[{}]|@(Initialize|Environment|ValueDelegate|ActivityDelegate|ApplicationDelegate)\b|' + DECL.pattern, text)
    for t in tokens:
        s = t.group(0)
        if s == '{':
            depth += 1
        elif s == '}':
            depth -= 1
            while stack and stack[-1][1] > depth:
                stack.pop()
        elif s.startswith('@'):
            start = t.end()
            while start < len(text) and text[start].isspace():
                start += 1
            if start < len(text) and text[start] == '(':
                level = 0
                for i in range(start, len(text)):
                    level += {'(': 1, ')': -1}.get(text[i], 0)
                    if level == 0:
                        start = i + 1
                        break
            m = MEMBER.search(text, start)
            name = next(g for g in m.groups() if g)
            outer = [n for n, _ in stack if n]
            owner = '$'.join(outer) if outer else file_class
            yield t.group(1), package + '.' + owner, name
        else:
            companion, name = t.group(2), t.group(3)
            stack.append((None if companion else name, depth + 1))


def main():
    src, out = sys.argv[1], sys.argv[2]
    init, env, delegates, activity, application = {}, [], {}, {}, {}
    for dp, _, files in sorted(os.walk(src)):
        for f in sorted(files):
            if not f.endswith(('.kt', '.java')):
                continue
            path = os.path.join(dp, f)
            head = open(path, encoding='utf-8').read()
            if not re.search(r'@(Initialize|Environment|ValueDelegate|ActivityDelegate|ApplicationDelegate)\b', head):
                continue
            package = re.search(r'^package\s+([\w.]+)', head, re.M).group(1)
            for kind, cls, member in scan(path, package):
                if kind == 'Initialize':
                    init.setdefault(cls, []).append(member)
                elif kind == 'Environment':
                    if cls not in env:
                        env.append(cls)
                elif kind == 'ValueDelegate':
                    delegates.setdefault(cls, []).append(member)
                else:
                    (activity if kind == 'ActivityDelegate' else application).setdefault(cls, []).append(member)
    fields = {'i8e': init, 'e9t': {'env': env}, 'v3e_d7s': delegates, 'a6y_d7s': activity, 'a9n_d7s': application}
    target = os.path.join(out, 'com', 'meta', 'box', 'initialize')
    os.makedirs(target, exist_ok=True)
    with open(os.path.join(target, '__I_n_i_t__.java'), 'w', encoding='utf-8') as w:
        w.write('package com.meta.box.initialize;\n\n'
                '/** Written by init-registry.py from the annotated members in the build. */\n'
                'public final class __I_n_i_t__ {\n')
        for name, value in fields.items():
            w.write('    public static final byte[] %s = %s.getBytes(java.nio.charset.StandardCharsets.UTF_8);\n'
                    % (name, json.dumps(json.dumps(value, ensure_ascii=False), ensure_ascii=False)))
        w.write('}\n')


main()
