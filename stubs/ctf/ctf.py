#!/usr/bin/env python3
"""Stand-in for the outside fleet-card (CTF) web service that hands out pages of supplier (posto)
and fueling (abastecimento) records, which cannot be reached from here.

It answers what ctf.CtfWebService posts (POST, form fields login, senha, codigoCopia, ponteiro,
quantidade, to url.webservice.ctf of local.xml, default http://localhost:8097/ctf): the records of
that copy code whose pointer is above ponteiro, at most quantidade of them, as
<CTF ULTIMO_PONTEIRO="n"><REGISTRO><CGC>..</CGC>...</REGISTRO>...</CTF> (n: pointer of the last one
given; an empty <CTF/> when none is left). A wrong login or password gets 401, an unknown copy code
404. The records come from a JSON data file or from what a test posts to /dados:
{"login": "...", "senha": "...", "copias": {"<codigoCopia>": [{"CGC": "...", ...}, ...]}}; a
record's pointer is its PONTEIRO field, else its place in the list (1, 2, ...).

Usage: python3 stubs/ctf/ctf.py [port] [data.json]   (default 8097)
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs
from xml.sax.saxutils import escape, quoteattr

lock = threading.Lock()
dados = {'login': None, 'senha': None, 'copias': {}}


def carregar(novo):
    copias = {}
    for codigo, registros in novo.get('copias', {}).items():
        copias[str(codigo)] = sorted(((int(r.get('PONTEIRO', i + 1)), r) for i, r in enumerate(registros)),
                                     key=lambda p: p[0])
    with lock:
        dados.update(login=novo.get('login'), senha=novo.get('senha'), copias=copias)


def numero(valor, padrao):
    return int(valor) if valor not in (None, '') else padrao


def pagina(campos):
    with lock:
        if campos.get('login') != dados['login'] or campos.get('senha') != dados['senha']:
            return 401, 'Login ou senha invalidos'
        registros = dados['copias'].get(campos.get('codigoCopia', ''))
    if registros is None:
        return 404, 'Codigo de copia nao encontrado'
    ponteiro = numero(campos.get('ponteiro'), 0)
    quantidade = numero(campos.get('quantidade'), len(registros))
    dados_pagina = [(p, r) for p, r in registros if p > ponteiro][:max(quantidade, 0)]
    if not dados_pagina:
        return 200, '<?xml version="1.0" encoding="UTF-8"?><CTF/>'
    corpo = ''.join('<REGISTRO>' + ''.join('<{0}>{1}</{0}>'.format(k, escape(str(v))) for k, v in r.items()
                                           if k != 'PONTEIRO') + '</REGISTRO>' for _, r in dados_pagina)
    return 200, '<?xml version="1.0" encoding="UTF-8"?><CTF ULTIMO_PONTEIRO={0}>{1}</CTF>'.format(
        quoteattr(str(dados_pagina[-1][0])), corpo)


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        if self.path.rstrip('/').endswith('/dados'):
            try:
                carregar(json.loads(corpo))
                codigo, texto = 200, 'ok'
            except (ValueError, TypeError, AttributeError):
                codigo, texto = 400, 'dados invalidos'
        else:
            campos = {k: v[0] for k, v in parse_qs(corpo, keep_blank_values=True).items()}
            try:
                codigo, texto = pagina(campos)
            except ValueError:
                codigo, texto = 400, 'ponteiro ou quantidade invalidos'
        saida = texto.encode('utf-8')
        self.send_response(codigo)
        self.send_header('Content-Type', 'text/xml; charset=utf-8')
        self.send_header('Content-Length', str(len(saida)))
        self.end_headers()
        self.wfile.write(saida)

    def log_message(self, fmt, *args):
        sys.stderr.write('ctf: ' + fmt % args + '\n')


if __name__ == '__main__':
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 8097
    if len(sys.argv) > 2:
        with open(sys.argv[2], encoding='utf-8') as f:
            carregar(json.load(f))
    ThreadingHTTPServer(('127.0.0.1', porta), Handler).serve_forever()
