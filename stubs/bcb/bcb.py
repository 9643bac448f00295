#!/usr/bin/env python3
"""Stand-in for the central bank's time-series web service (SGS, SOAP operation getUltimoValorXML),
which cannot be reached from here.

It answers what cotacaodolar.ClienteBCB posts (a SOAP envelope with the series code in <in0>, to the
URL of the system property cotacaodolar.url, e.g. http://localhost:8098/sgs): the latest value (by
date) of that series, as the XML text <resposta><SERIE ID="code"><CODIGO>code</CODIGO><DATA><DIA>..
</DIA><MES>..</MES><ANO>..</ANO></DATA><VALOR>5,1234</VALOR></SERIE></resposta> inside
<getUltimoValorXMLReturn>. A series it does not hold gets a SOAP fault (HTTP 500). The values come
from a JSON data file or from what a test posts to /dados: {"<code>": [{"data": "dd/mm/yyyy",
"valor": "5,1234"}, ...]}.

Usage: python3 stubs/bcb/bcb.py [port] [data.json]   (default 8098)
"""
import json
import re
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

lock = threading.Lock()
series = {}


def ultimo(codigo):
    with lock:
        valores = series.get(codigo)
    if not valores:
        return None
    v = max(valores, key=lambda x: datetime.strptime(x['data'], '%d/%m/%Y'))
    dia, mes, ano = v['data'].split('/')
    return ('<?xml version="1.0" encoding="ISO-8859-1"?><resposta status="2"><SERIE ID="%s"><CODIGO>%s</CODIGO>'
            '<DATA><DIA>%s</DIA><MES>%s</MES><ANO>%s</ANO></DATA><VALOR>%s</VALOR></SERIE></resposta>'
            % (codigo, codigo, dia, mes, ano, escape(v['valor'])))


class Handler(BaseHTTPRequestHandler):

    def responder(self, status, corpo, tipo='text/xml; charset=utf-8'):
        body = corpo.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', tipo)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        if self.path.rstrip('/').endswith('/dados'):
            with lock:
                series.clear()
                series.update({str(k): v for k, v in json.loads(corpo).items()})
            return self.responder(200, '{}', 'application/json')
        m = re.search(r'<in0>\s*(\d+)\s*</in0>', corpo)
        xml = ultimo(m.group(1)) if m else None
        env = '<soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>'
        if xml is None:
            return self.responder(500, env % '<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>Serie %s nao encontrada'
                                  '</faultstring></soapenv:Fault>' % (escape(m.group(1)) if m else ''))
        self.responder(200, env % ('<ns1:getUltimoValorXMLResponse xmlns:ns1="http://publico.ws.casosdeuso.sgs.pec.bcb.gov.br">'
                                   '<getUltimoValorXMLReturn>%s</getUltimoValorXMLReturn></ns1:getUltimoValorXMLResponse>' % escape(xml)))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8098
    if len(sys.argv) > 2:
        with open(sys.argv[2]) as f:
            series.update({str(k): v for k, v in json.load(f).items()})
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
