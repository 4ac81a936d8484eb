"""Data binding for the app, as AGP's data-binding compiler does it; build/prepare.py runs it
before aapt2, as AGP does.

generate() reads the resources in src/main/res and:
1. writes them to target/res for aapt2: each data-binding layout (root <layout>, or a plain root
   that already carries a tag that DataBinderMapperImpl checks) unwrapped, that is
   without its <layout> and <data> elements and its @{...} expressions, with its namespaces on the
   view root and the root tagged "<folder>/<name>_0" (a <merge>'s roots _0, _1, ...) where it has
   no tag yet, the tag com/peltevo/joiisports/DataBinderMapperImpl checks; other files unchanged;
2. writes to target/generated-sources/databinding, package databinding, for each such layout
   <Name>Binding: abstract, extends ViewDataBinding, with a public final field for each view with
   an android:id (camelCase of the id, typed by the view's class; View where the folders disagree),
   a setter and getter for each <variable>, and static inflate(LayoutInflater[, ViewGroup,
   boolean]) and bind(View) through DataBindingUtil;
   and for each folder of it the class the mapper builds: <Name>Binding<Folder>Impl (<Folder> is
   "" for layout/, "Land" for layout-land/, "Sw720dpLand" for layout-sw720dp-land/ ...) unless the
   mapper constructs another name for that folder's tag, in which case that name (where it is
   <Name>Binding itself, one concrete class is written). Its constructor (DataBindingComponent,
   View), or (DataBindingComponent, View[]) for a <merge> root, finds the views with
   ViewDataBinding.mapBindings and marks the root as bound.
An android:text="@{variable.property}" on a view with an id is bound: the variable's setter sets
the view's text to the property (null where the variable is null). Other expressions are dropped,
not evaluated: executeBindings has nothing to do, and a layout that needs one bound writes it in
code (the generator says so on stderr for each one it drops).
"""
import os, re, shutil, sys
from xml.dom import minidom

ANDROID_VIEW = {'View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'}
NOT_VIEWS = {'requestFocus', 'tag', 'data'}


def pascal(name):
    return ''.join(p[:1].upper() + p[1:] for p in re.split(r'[_\-]', name) if p)


def camel(name):
    p = pascal(name)
    return p[:1].lower() + p[1:]


def view_class(el):
    name = el.tagName
    if name == 'view':
        name = el.getAttribute('class')
    if '.' in name:
        return name
    if name in ('include', 'fragment'):
        return 'android.view.View'
    if name in ANDROID_VIEW:
        return 'android.view.' + name
    if name == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + name


def mapper_names(mapper):
    """tag -> class name that the tree's DataBinderMapperImpl constructs for it."""
    if not os.path.exists(mapper):
        return {}
    text = open(mapper, encoding='utf-8').read()
    return dict(re.findall(r'"([\w\-/]+_\d+)"\.equals\(tag\)\)\s*\{.*?return new (\w+)\(', text, re.S))


def unwrap(path, folder, name, tags):
    """Returns (plain layout XML, variant) for a data-binding layout, or None for any other file.
    A plain layout whose root already carries the tag that the mapper checks (one of tags) is one
    too, already unwrapped."""
    layout = root = minidom.parse(path).documentElement
    variables, imports = [], []
    if layout.tagName != 'layout':
        if root.getAttribute('android:tag') not in tags:
            return None
        layout = None
    for data in [c for c in layout.childNodes if getattr(c, 'tagName', None) == 'data'] if layout else []:
        for c in data.getElementsByTagName('import'):
            imports.append(c.getAttribute('type'))
        for c in data.getElementsByTagName('variable'):
            variables.append((c.getAttribute('name'), c.getAttribute('type')))
        layout.removeChild(data)
    if layout:
        root = [c for c in layout.childNodes if c.nodeType == c.ELEMENT_NODE][0]
        for k, v in list(layout.attributes.items()):
            if k.startswith('xmlns') and not root.hasAttribute(k):
                root.setAttribute(k, v)
    roots = [c for c in root.childNodes if c.nodeType == c.ELEMENT_NODE] if root.tagName == 'merge' else [root]
    for i, r in enumerate(roots):
        if not r.hasAttribute('android:tag'):
            r.setAttribute('android:tag', f'{folder}/{name}_{i}')
    fields, includes, texts = {}, {}, []

    def walk(el):
        m = re.match(r'@\+?(android:)?id/(\w+)$', el.getAttribute('android:id'))
        for k, v in list(el.attributes.items()):
            if v.startswith('@{') or v.startswith('@={'):
                text = re.match(r'@\{(\w+)\.(\w+)\}$', v)
                if k == 'android:text' and text and m:
                    texts.append((text.group(1), camel(m.group(2)), text.group(2)))
                else:
                    sys.stderr.write(f'databinding: {folder}/{name}.xml: {k}="{v}" is not evaluated\n')
                el.removeAttribute(k)
        if m and el.tagName not in NOT_VIEWS and camel(m.group(2)) not in fields:
            ref = ('android.R' if m.group(1) else 'R') + '.id.' + m.group(2)
            fields[camel(m.group(2))] = (view_class(el), None if el in roots else ref, roots.index(el) if el in roots else None)
            if el.tagName == 'include':
                includes[camel(m.group(2))] = el.getAttribute('layout').split('/')[-1]
        for c in el.childNodes:
            if c.nodeType == c.ELEMENT_NODE:
                walk(c)
    walk(root)
    xml = '<?xml version="1.0" encoding="utf-8"?>\n' + root.toxml() + '\n'
    return xml, dict(folder=folder, merge=root.tagName == 'merge', roots=len(roots), fields=fields,
                     variables=variables, imports=imports, includes=includes, texts=texts)


def base_class(pkg, name, cls, variants, concrete):
    fields, variables, imports, texts = {}, [], [], []
    for v in variants:
        texts += [x for x in v['texts'] if x not in texts]
        for f, (t, _, _) in v['fields'].items():
            fields[f] = t if fields.get(f, t) == t else 'android.view.View'
        variables += [x for x in v['variables'] if x not in variables]
        imports += [x for x in v['imports'] if x not in imports]
    out = [f'// Generated by build/databinding.py from the res/layout*/{name}.xml files; do not edit.',
           'package databinding;', '', 'import android.view.LayoutInflater;', 'import android.view.View;',
           'import android.view.ViewGroup;', 'import androidx.databinding.DataBindingUtil;',
           'import androidx.databinding.ViewDataBinding;', f'import {pkg}.R;']
    out += [f'import {i};' for i in imports]
    out += ['', f'public {"" if concrete else "abstract "}class {cls} extends ViewDataBinding {{']
    out += [f'  public final {t} {f};' for f, t in fields.items()]
    out += [f'  protected {t} m{pascal(n)};' for n, t in variables]
    params = ''.join(f', {t} {f}' for f, t in fields.items())
    out += ['', f'  protected {cls}(Object bindingComponent, View root, int localFieldCount{params}) {{',
            '    super(bindingComponent, root, localFieldCount);']
    out += [f'    this.{f} = {f};' for f in fields]
    out += ['  }']
    for n, t in variables:
        out += ['', f'  public void set{pascal(n)}({t} {n}) {{', f'    this.m{pascal(n)} = {n};']
        out += [f'    if ({f} != null) {f}.setText({n} == null ? null : {n}.get{pascal(p)}());' for x, f, p in texts if x == n]
        out += ['  }', '', f'  public {t} get{pascal(n)}() {{', f'    return m{pascal(n)};', '  }']
    out += ['', f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {{',
            f'    return DataBindingUtil.inflate(inflater, R.layout.{name}, root, attachToRoot);', '  }',
            '', f'  public static {cls} inflate(LayoutInflater inflater) {{',
            '    return inflate(inflater, null, false);', '  }',
            '', f'  public static {cls} bind(View view) {{',
            f'    return ({cls}) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.{name});', '  }']
    return out, list(fields.items())


def impl_members(cls, variant, fields, concrete):
    """The constructors and the ViewDataBinding members of one folder's binding class; bindings[]
    holds the roots first (a root found by its tag, also where it has an id), then the views with
    ids in sViewsWithIds' order."""
    roots, view = variant['roots'], 'View[]' if variant['merge'] else 'View'
    ids = [(f, variant['fields'][f][1]) for f, _ in fields if f in variant['fields'] and variant['fields'][f][1]]
    index = {f: roots + i for i, (f, _) in enumerate(ids)}
    index.update({f: r for f, (_, _, r) in variant['fields'].items() if r is not None})
    bound = variant.get('bound', {})
    # a generated binding is made over the included root (the mapper knows only the tree's layouts);
    # a hand-written one binds itself
    args = ''.join((f', bindings[{index[f]}] == null ? null : ' + (f'new databinding.{bound[f]}(bindingComponent, (View) bindings[{index[f]}])'
                    if bound[f] is not True else f'{t}.bind((View) bindings[{index[f]}])') if f in bound
                    else f', ({t}) bindings[{index[f]}]') if f in index else ', null' for f, t in fields)
    out = ['', '  private static final SparseIntArray sViewsWithIds = new SparseIntArray();', '  static {']
    out += [f'    sViewsWithIds.put({r}, {roots + i});' for i, (_, r) in enumerate(ids)]
    out += ['  }', '', f'  public {cls}(DataBindingComponent bindingComponent, {view} root) {{',
            f'    this(bindingComponent, root, mapBindings(bindingComponent, root, {roots + len(ids)}, null, sViewsWithIds));',
            '  }', '', f'  private {cls}(DataBindingComponent bindingComponent, {view} root, Object[] bindings) {{',
            f'    {"this" if concrete else "super"}(bindingComponent, {"root[0]" if variant["merge"] else "root"}, 0{args});']
    out += ['    for (View r : root) r.setTag(null);' if variant['merge'] else '    root.setTag(null);',
            '    setRootTag(root);', '  }',
            '', '  @Override', '  public void invalidateAll() {', '  }',
            '', '  @Override', '  public boolean hasPendingBindings() {', '    return false;', '  }',
            '', '  @Override', '  public boolean setVariable(int variableId, Object variable) {', '    return false;', '  }',
            '', '  @Override', '  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {',
            '    return false;', '  }',
            '', '  @Override', '  protected void executeBindings() {', '  }', '}']
    return out


IMPL_IMPORTS = ['import android.util.SparseIntArray;', 'import androidx.databinding.DataBindingComponent;']


def generate(res, out_res, out_src, mapper, pkg):
    """Writes out_res and out_src from res; returns out_res."""
    names = mapper_names(mapper)
    layouts, wanted = {}, set()
    for d, _, files in os.walk(res):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), res)
            wanted.add(rel)
            src, dst = os.path.join(d, f), os.path.join(out_res, rel)
            folder = os.path.basename(d)
            plain = unwrap(src, folder, f[:-4], names) if folder.startswith('layout') and f.endswith('.xml') else None
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if plain:
                layouts.setdefault(f[:-4], []).append(plain[1])
                if not os.path.exists(dst) or open(dst, encoding='utf-8').read() != plain[0]:
                    open(dst, 'w', encoding='utf-8').write(plain[0])
            elif not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(src):
                shutil.copy2(src, dst)
    for d, _, files in os.walk(out_res):
        for f in files:
            if os.path.relpath(os.path.join(d, f), out_res) not in wanted:
                os.remove(os.path.join(d, f))
    # An <include> with an id is its layout's binding, as AGP makes it, where that layout has one:
    # generated here, or written by hand in src/main/java/databinding (a plain view binding).
    handwritten = os.path.join(os.path.dirname(mapper), '../../../databinding')
    for variants in layouts.values():
        for v in variants:
            v['bound'] = {}
            for f, included in v['includes'].items():
                cls = pascal(included) + 'Binding'
                if included in layouts or os.path.exists(os.path.join(handwritten, cls + '.java')):
                    _, ref, r = v['fields'][f]
                    v['fields'][f] = ('databinding.' + cls, ref, r)
                    v['bound'][f] = True
                    if included in layouts and len(layouts[included]) == 1 and layouts[included][0]['folder'] == 'layout' \
                            and not layouts[included][0]['merge']:
                        v['bound'][f] = names.get(f'layout/{included}_0', cls + 'Impl')
    shutil.rmtree(out_src, ignore_errors=True)
    os.makedirs(os.path.join(out_src, 'databinding'))
    for name, variants in layouts.items():
        variants.sort(key=lambda v: v['folder'])
        base = pascal(name) + 'Binding'
        impls = [(names.get(f'{v["folder"]}/{name}_0', base + pascal(v['folder'][6:]) + 'Impl'), v) for v in variants]
        concrete = len(impls) == 1 and impls[0][0] == base
        lines, fields = base_class(pkg, name, base, variants, concrete)
        if concrete:
            i = lines.index('import androidx.databinding.DataBindingUtil;')
            lines[i:i] = IMPL_IMPORTS
            lines += impl_members(base, variants[0], fields, True)
        else:
            lines += ['}']
            for cls, v in impls:
                body = [f'// Generated by build/databinding.py from res/{v["folder"]}/{name}.xml; do not edit.',
                        'package databinding;', '', 'import android.view.View;'] + IMPL_IMPORTS + [
                        f'import {pkg}.R;', '', f'public class {cls} extends {base} {{']
                write(out_src, cls, body + impl_members(cls, v, fields, False))
        write(out_src, base, lines)
    return out_res


def write(out_src, cls, lines):
    with open(os.path.join(out_src, 'databinding', cls + '.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')
