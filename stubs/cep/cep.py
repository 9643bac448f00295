#!/usr/bin/env python3
"""Stand-in for the public CEP web service (JSON by CEP), which cannot be reached from here.

It answers GET <url.webservice.cep of local.xml><cep>/json/ (default http://localhost:8093/ws/) the
way selverio.service.impl.endereco.UtilPesquisaEnderecoModoAnterior reads it: the street, district,
city, state and IBGE municipality code of the CEP, looked up in the address database (alias
endereco, tables logradouro/bairro/cidade/uf, through isql-fb); a CEP it does not hold, or one that
is not 8 digits, gets {"erro": true}.

Usage: python3 stubs/cep/cep.py [port]   (default 8093)
"""
import json
import re
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SQL = ("set heading off; select '#' || coalesce(l.descricao, '') || '|' || coalesce(b.descricao, '') || '|' "
       "|| coalesce(c.descricao, '') || '|' || coalesce(u.sigla, '') || '|' || coalesce(u.cod_ibge, '') "
       "|| coalesce(c.cod_ibge, '') from logradouro l left join bairro b on b.id_bairro = l.id_bairro "
       "left join cidade c on c.id_cidade = b.id_cidade left join uf u on u.id_uf = c.id_uf "
       "where l.cep in ('{0}', '{1}') order by l.id_logradouro rows 1;\n")


def consultar(cep):
    # only 8 digits reach the query
    if not re.fullmatch(r'\d{8}', cep):
        return None
    out = subprocess.run(['isql-fb', '-q', '-user', 'SYSDBA', '-password', 'masterkey', 'localhost:endereco'],
                         input=SQL.format(cep, cep[:5] + '-' + cep[5:]), capture_output=True,
                         text=True, encoding='iso-8859-1').stdout
    for linha in out.splitlines():
        linha = linha.strip()
        if linha.startswith('#'):
            logradouro, bairro, localidade, uf, ibge = linha[1:].split('|')
            return {'cep': cep[:5] + '-' + cep[5:], 'logradouro': logradouro, 'complemento': '',
                    'bairro': bairro, 'localidade': localidade, 'uf': uf, 'ibge': ibge}
    return None


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        m = re.fullmatch(r'.*/([^/]+)/json(/unicode)?/?', self.path)
        res = consultar(m.group(1)) if m else None
        body = json.dumps(res if res else {'erro': True}).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8093
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
