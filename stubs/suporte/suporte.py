#!/usr/bin/env python3
"""Stand-in for the outside support server's REST side, which cannot be reached from here.

The client code (selverio.utilities.impl.abrirticketchamadotouch AuxReabrirTicket and
AuxRegistraAtUsuario) posts a RequisicaoWebservice {"versao": 1, "mensagem": hex of a JSON list}
to the server address the caller passes, and reads a RespostaWebService {"codStatus",
"mensagem", "detalhes": hex of a JSON list}:
- POST /sync/tickets-atend-touch/reabrir-atendimentos: a list of reopen requests {localId,
  nrProtocolo, infoAdicional}; each is taken under a new number, answered as {localId,
  remoteId}. A request without protocol number or reason refuses the whole message (codStatus 0).
- POST /sync/tickets-atend-touch/registra-usuario (also with the client's double slash): a list
  of users {idUsuarioLocal, ativo, cnpjsEmpresas, pessoa}; a user is registered under a code kept
  for its company CNPJ and its own CNPJ (the same user keeps its code), answered as
  {idUsuarioLocal, inseridoAtSucesso: 1, registroUsuarioTouch}; a user without company CNPJ or
  CNPJ/CPF is answered with inseridoAtSucesso 0 and the reason in observacoes.
Everything is kept in memory while it runs. A message that is not hex JSON gets codStatus 0.

Usage: python3 stubs/suporte/suporte.py [port]   (default 8099)
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

lock = threading.Lock()
reaberturas = []
registros = {}


def vazio(v):
    return v is None or str(v).strip() == ''


def reabrir(itens):
    for i in itens:
        if vazio(i.get('nrProtocolo')) or vazio(i.get('infoAdicional')):
            raise ValueError('Solicitação de reabertura sem protocolo ou motivo: %s' % i.get('localId'))
    resp = []
    for i in itens:
        reaberturas.append(i)
        resp.append({'localId': i.get('localId'), 'remoteId': len(reaberturas)})
    return resp


def registrar(itens):
    resp = []
    for u in itens:
        cnpj = ((u.get('pessoa') or {}).get('complemento') or {}).get('cnpj')
        r = {'idUsuarioLocal': u.get('idUsuarioLocal')}
        if vazio(u.get('cnpjsEmpresas')) or vazio(cnpj):
            r.update(inseridoAtSucesso=0, observacoes='Usuário sem CNPJ/CPF ou sem empresa informada.')
        else:
            chave = (u['cnpjsEmpresas'].strip(), cnpj.strip())
            registros.setdefault(chave, len(registros) + 1)
            r.update(inseridoAtSucesso=1, registroUsuarioTouch=registros[chave])
        resp.append(r)
    return resp


ROTAS = {'/sync/tickets-atend-touch/reabrir-atendimentos': reabrir,
         '/sync/tickets-atend-touch/registra-usuario': registrar}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        rota = ROTAS.get(self.path.replace('//', '/'))
        if rota is None:
            self.send_error(404)
            return
        corpo = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            req = json.loads(corpo.decode('utf-8'))
            itens = json.loads(bytes.fromhex(req['mensagem']).decode('utf-8'))
            with lock:
                detalhes = rota(itens)
            resp = {'codStatus': 1, 'mensagem': 'Processado.',
                    'detalhes': json.dumps(detalhes).encode('utf-8').hex()}
        except Exception as e:
            resp = {'codStatus': 0, 'mensagem': str(e), 'detalhes': None}
        dados = json.dumps(resp).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=UTF-8')
        self.send_header('Content-Length', str(len(dados)))
        self.end_headers()
        self.wfile.write(dados)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    ThreadingHTTPServer(('127.0.0.1', porta), Handler).serve_forever()
