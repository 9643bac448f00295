#!/usr/bin/env python3
"""Stand-in for the AT&M CT-e insurance registration (averbacao) web service, which cannot be
reached from here.

It receives what averbacte.ATMWebSvrStub posts (form fields usuario, senha, codatm, xml; the URL
is url.averbacao.cte of local.xml) and answers with the XML of averbacte.model.TMsgAverbacao, from
what it received: a cteProc whose CT-e carries an access key and an approval (protCTe, cStat 100),
or a procCancCTe of such a key, sent with user, password and ATM code, is registered (AVERBADO with
a protocol); anything else is refused (ERRO with the reasons). A key registered twice for the same
kind is refused. What it registered is kept in memory while it runs.

Usage: python3 stubs/atm/atm.py [port]   (default 8091)
"""
import itertools
import sys
import threading
import xml.etree.ElementTree as ET
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs
from xml.sax.saxutils import escape

registrados = set()
seq = itertools.count(1)
lock = threading.Lock()


def local(tag):
    return tag.rsplit('}', 1)[-1]


def find(root, name):
    for e in root.iter():
        if local(e.tag) == name:
            return e
    return None


def text(root, name):
    e = find(root, name)
    return (e.text or '').strip() if e is not None and e.text else ''


def erro(codigo, descricao, enviado='', esperado=''):
    return (codigo, descricao, enviado, esperado)


def doc(tag, numero, serie, filial, corpo):
    return ('<Averbacao><%s><Numero>%s</Numero><Serie>%s</Serie><Filial>%s</Filial><Linha>1</Linha>%s</%s></Averbacao>'
            % (tag, escape(numero), escape(serie), escape(filial), corpo, tag))


def averbar(campos):
    xml = campos.get('xml', [''])[0]
    erros = []
    for campo, nome in (('usuario', 'Usuario'), ('senha', 'Senha'), ('codatm', 'Codigo AT&M')):
        if not campos.get(campo, [''])[0].strip():
            erros.append(erro('901', '%s nao informado.' % nome))
    numero = serie = filial = ''
    try:
        root = ET.fromstring(xml)
    except ET.ParseError as ex:
        return doc('ERRO', '', '', '', erro_xml([erro('902', 'XML invalido: %s' % ex)]))
    kind = local(root.tag)
    numero, serie = text(root, 'nCT'), text(root, 'serie')
    cnpj = text(root, 'CNPJ')
    filial = cnpj[8:12] if len(cnpj) == 14 else ''
    chave = ''
    if kind == 'cteProc':
        inf = find(root, 'infCte')
        chave = (inf.get('Id', '') if inf is not None else '')[3:]
        if text(root, 'cStat') != '100':
            erros.append(erro('903', 'CT-e sem autorizacao de uso.', text(root, 'cStat'), '100'))
    elif kind == 'procCancCTe':
        chave = text(root, 'chCTe')
        if not chave:
            inf = find(root, 'infCanc')
            if inf is None:
                inf = find(root, 'infEvento')
            chave = (inf.get('Id', '') if inf is not None else '')[-44:]
    else:
        erros.append(erro('904', 'Documento nao reconhecido.', kind, 'cteProc ou procCancCTe'))
    if len(chave) != 44 or not chave.isdigit():
        erros.append(erro('905', 'Chave de acesso invalida.', chave, '44 digitos'))
    with lock:
        if not erros and (kind, chave) in registrados:
            erros.append(erro('906', 'Documento ja averbado.', chave))
        if erros:
            return doc('ERRO', numero, serie, filial, erro_xml(erros))
        registrados.add((kind, chave))
        agora = datetime.now()
        protocolo = '%s%06d' % (chave[-14:], next(seq))
    return doc('AVERBADO', numero, serie, filial,
               '<Protocolo><Data>%s</Data><Hora>%s</Hora><Protocolo>%s</Protocolo></Protocolo>'
               % (agora.strftime('%d-%m-%Y'), agora.strftime('%H:%M:%S.%f')[:12], protocolo))


def erro_xml(erros):
    return ''.join('<Erro><Codigo>%s</Codigo><ValorEnviado>%s</ValorEnviado><ValorEsperado>%s</ValorEsperado>'
                   '<Limite>0</Limite><Descricao>%s</Descricao></Erro>'
                   % (c, escape(v), escape(e), escape(d)) for c, d, v, e in erros)


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        resposta = averbar(parse_qs(corpo, keep_blank_values=True)).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/xml; charset=utf-8')
        self.send_header('Content-Length', str(len(resposta)))
        self.end_headers()
        self.wfile.write(resposta)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8091
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
