#!/usr/bin/env python3
"""Stand-in for the outside cargo-tracking (risk management) web service that takes tracking
requests, which cannot be reached from here.

It receives what selverio.service.impl.segurancainteligentestratum.UtilSegurancaInteligenteStratum
posts (POST, JSON {"tracking_request": {...}}, to url.seguranca.stratum of local.xml, default
http://localhost:8095/tracking_requests) and checks the request's fields, answering {"code": "0",
"id": n} when it takes the request, or the first failing return code of
ConstantsErrosSegurancaInteligenteStratum ({"code": "2", "message": ...}): 1 without auth_token or
client_id, 4 without tracking_request_type_id, 2 without a vehicle plate (or one that is no plate),
3 for a driver that is no CPF/CNPJ, 7/26 origin state missing/invalid, 8 origin city missing, 18/19
origin date invalid/before today, 10 no destination, 11/27 destination state missing/invalid, 12
destination city missing, 13/20/21 delivery date missing/invalid/before now, 99 a body that is no
JSON. GET on the same path lists the requests taken (kept in memory while it runs).

Usage: python3 stubs/stratum/stratum.py [port]   (default 8095)
"""
import json
import re
import sys
import threading
from datetime import date, datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

UFS = {'AC', 'AL', 'AM', 'AP', 'BA', 'CE', 'DF', 'ES', 'GO', 'MA', 'MG', 'MS', 'MT', 'PA', 'PB', 'PE',
       'PI', 'PR', 'RJ', 'RN', 'RO', 'RR', 'RS', 'SC', 'SE', 'SP', 'TO'}
MENSAGENS = {'1': 'Não autorizado', '2': 'Veículo não encontrado', '3': 'Motorista não encontrado',
             '4': 'Tracking request type não informado', '7': 'Estado de origem não informado',
             '8': 'Cidade de origem não informada', '10': 'Nenhum destino informado',
             '11': 'Estado de dest não informado', '12': 'Cidade de destino não informada',
             '13': 'Data de destino não informada', '18': 'Data de origem inválida',
             '19': 'Data de início menor que a data atual', '20': 'Data de entrega inválida',
             '21': 'Data de entrega menor que a data atual', '26': 'Estado de origem inválido',
             '27': 'Estado de destino inválido', '99': 'Erro inexperado'}

recebidos = []
lock = threading.Lock()


def vazio(v):
    return v is None or str(v).strip() == ''


def data(v):
    try:
        return datetime.fromisoformat(str(v).strip())
    except ValueError:
        return None


def validar(req):
    """The first failing return code of the request, or '0'."""
    if vazio(req.get('auth_token')) or vazio(req.get('client_id')):
        return '1'
    if vazio(req.get('tracking_request_type_id')):
        return '4'
    placa = re.sub(r'[\s-]', '', str(req.get('veiculo') or '')).upper()
    if not re.fullmatch(r'[A-Z]{3}[0-9][A-Z0-9][0-9]{2}', placa):
        return '2'
    motorista = req.get('motorista')
    if not vazio(motorista) and len(re.sub(r'\D', '', motorista)) not in (11, 14):
        return '3'
    if vazio(req.get('origin_state')):
        return '7'
    if str(req['origin_state']).upper() not in UFS:
        return '26'
    if vazio(req.get('origin_city_name')):
        return '8'
    if not vazio(req.get('origin_date')):
        inicio = data(req['origin_date'])
        if inicio is None:
            return '18'
        if inicio.date() < date.today():
            return '19'
    destinos = req.get('tracking_request_destinations_attributes') or []
    if not destinos:
        return '10'
    for d in destinos:
        if vazio(d.get('state')):
            return '11'
        if str(d['state']).upper() not in UFS:
            return '27'
        if vazio(d.get('city_name')):
            return '12'
        if vazio(d.get('date')):
            return '13'
        entrega = data(d['date'])
        if entrega is None:
            return '20'
        if entrega < datetime.now():
            return '21'
    return '0'


class Handler(BaseHTTPRequestHandler):

    def responder(self, status, corpo):
        dados = json.dumps(corpo, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(dados)))
        self.end_headers()
        self.wfile.write(dados)

    def do_GET(self):
        with lock:
            self.responder(200, list(recebidos))

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            req = json.loads(corpo.decode('utf-8'))['tracking_request']
            codigo = validar(req)
        except (ValueError, KeyError, TypeError, AttributeError):
            codigo = '99'
        if codigo != '0':
            self.responder(401 if codigo == '1' else 422, {'code': codigo, 'message': MENSAGENS[codigo]})
            return
        with lock:
            req = dict(req, id=len(recebidos) + 1)
            req.pop('auth_token', None)
            recebidos.append(req)
        self.responder(201, {'code': '0', 'id': req['id']})

    def log_message(self, fmt, *args):
        sys.stderr.write('stratum: ' + fmt % args + '\n')


if __name__ == '__main__':
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 8095
    ThreadingHTTPServer(('127.0.0.1', porta), Handler).serve_forever()
