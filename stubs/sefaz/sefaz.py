#!/usr/bin/env python3
"""Stand-in for the SEFAZ NF-e 4.00 web services (NFeAutorizacao4, NFeRetAutorizacao4,
NFeConsultaProtocolo4, NFeStatusServico4, NFeRecepcaoEvento4, NFeInutilizacao4,
CadConsultaCadastro4, NFeDistribuicaoDFe), which cannot be reached from here.

It receives the SOAP 1.2 message the program's clients post (the URLs of ConfConexaoNFeUF point
here), reads the message of the layout inside nfeDadosMsg and answers as the layout says, from what
it received: a note whose access key, signature and totals check out is authorized (cStat 100 and
a protocol), otherwise rejected with the reason; asynchronous batches get a receipt that
consReciNFe answers; events, voidings, status, register and distribution queries likewise. What it
authorized is kept in memory while it runs.

Usage: python3 stubs/sefaz/sefaz.py [port] [--tls cert.pem key.pem]   (default 8089)
With --tls it answers HTTPS: the addresses the code names itself (the national event service, the
NFC-e voiding) reach it through this machine's host settings (scripts/setup-db.sh maps those hosts
to 127.0.0.1 and makes the certificate), on port 443.
"""
import base64
import gzip
import itertools
import ssl
import sys
import threading
import traceback
import xml.etree.ElementTree as ET
from datetime import datetime, timezone, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

NFE = 'http://www.portalfiscal.inf.br/nfe'
DSIG = 'http://www.w3.org/2000/09/xmldsig#'
SOAP = 'http://www.w3.org/2003/05/soap-envelope'
N = '{%s}' % NFE
VER_APLIC = 'STANDIN_4.00'

lock = threading.Lock()
seq = itertools.count(1)
notas = {}      # chave -> dict(status, xml, prot)
recibos = {}    # nRec -> list of protNFe xml
eventos = {}    # chave -> list of procEventoNFe xml


def agora():
    return datetime.now(timezone(timedelta(hours=-3))).strftime('%Y-%m-%dT%H:%M:%S-03:00')


def txt(el, path, default=''):
    f = el.find(path) if el is not None else None
    return f.text if f is not None and f.text is not None else default


def numero(cuf):
    return '%s%s%09d' % ((cuf or '35')[:2], datetime.now().strftime('%y'), next(seq))


def dv_chave(chave43):
    peso, soma = 2, 0
    for c in reversed(chave43):
        soma += int(c) * peso
        peso = 2 if peso == 9 else peso + 1
    r = soma % 11
    return 0 if r < 2 else 11 - r


def soma(el, path):
    return round(sum(float(x.text or 0) for x in el.iterfind(path)), 2)


def assinatura(parent, ident):
    """The Signature next to the signed element, referencing it, or None."""
    sig = parent.find('{%s}Signature' % DSIG)
    if sig is None:
        return None
    ref = sig.find('{%s}SignedInfo/{%s}Reference' % (DSIG, DSIG))
    if ref is None or ref.get('URI') != '#' + ident:
        return None
    if not txt(sig, '{%s}SignatureValue' % DSIG) or not txt(sig, '{%s}KeyInfo/{%s}X509Data/{%s}X509Certificate' % (DSIG, DSIG, DSIG)):
        return None
    return txt(ref, '{%s}DigestValue' % DSIG)


def validar_nfe(nfe, tp_amb):
    """(cStat, xMotivo, chave, digVal) for one note."""
    inf = nfe.find(N + 'infNFe')
    if inf is None:
        return '225', 'Rejeição: Falha no Schema XML da NF-e', '', None
    ident = inf.get('Id', '')
    chave = ident[3:]
    ide = inf.find(N + 'ide')
    dig = assinatura(nfe, ident)
    if dig is None:
        return '298', 'Rejeição: Assinatura difere do padrão do Sistema', chave, None
    if len(chave) != 44 or not chave.isdigit() or int(chave[43]) != dv_chave(chave[:43]):
        return '502', 'Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes', chave, dig
    emit = inf.find(N + 'emit')
    doc = txt(emit, N + 'CNPJ') or txt(emit, N + 'CPF').zfill(14)
    partes = (txt(ide, N + 'cUF'), doc, txt(ide, N + 'mod'), txt(ide, N + 'serie').zfill(3), txt(ide, N + 'nNF').zfill(9),
              txt(ide, N + 'tpEmis'), txt(ide, N + 'cNF').zfill(8))
    if chave[0:2] != partes[0] or chave[6:20] != partes[1] or chave[20:22] != partes[2] or chave[22:25] != partes[3] \
            or chave[25:34] != partes[4] or chave[34] != partes[5] or chave[35:43] != partes[6] or txt(ide, N + 'cDV') != chave[43]:
        return '502', 'Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes', chave, dig
    if txt(ide, N + 'tpAmb') != tp_amb:
        return '252', 'Rejeição: Ambiente informado diverge do Ambiente de recebimento', chave, dig
    tot = inf.find(N + 'total/' + N + 'ICMSTot')
    if tot is None:
        return '225', 'Rejeição: Falha no Schema XML da NF-e', chave, dig
    if abs(soma(inf, N + 'det/' + N + 'prod/' + N + 'vProd') - float(txt(tot, N + 'vProd', '0'))) > 0.005:
        return '564', 'Rejeição: Total do Produto / Serviço difere do somatório dos itens', chave, dig
    if len(inf.findall(N + 'det')) == 0:
        return '225', 'Rejeição: Falha no Schema XML da NF-e', chave, dig
    with lock:
        if chave in notas and notas[chave]['status'] in ('100', '101'):
            return '204', 'Rejeição: Duplicidade de NF-e', chave, dig
    return '100', 'Autorizado o uso da NF-e', chave, dig


def prot_nfe(tp_amb, chave, cstat, motivo, dig):
    p = ET.Element(N + 'protNFe', versao='4.00')
    i = ET.SubElement(p, N + 'infProt')
    for tag, val in (('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('chNFe', chave), ('dhRecbto', agora()),
                     ('nProt', numero(chave[:2]) + '0' if cstat == '100' else None), ('digVal', dig), ('cStat', cstat), ('xMotivo', motivo)):
        if val is not None:
            ET.SubElement(i, N + tag).text = val
    return p


def ret(tag, versao, campos, filhos=()):
    r = ET.Element(N + tag, versao=versao)
    for k, v in campos:
        if v is not None:
            ET.SubElement(r, N + k).text = v
    for f in filhos:
        r.append(f)
    return r


def autorizacao(msg):
    tp_amb = txt(msg.find('.//' + N + 'ide'), N + 'tpAmb', '2')
    cuf = txt(msg.find('.//' + N + 'ide'), N + 'cUF', '35')
    nfes = msg.findall(N + 'NFe')
    if not nfes or len(nfes) > 50:
        return ret('retEnviNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '225'),
                                          ('xMotivo', 'Rejeição: Falha no Schema XML do lote de NFe'), ('cUF', cuf), ('dhRecbto', agora())])
    prots = []
    for nfe in nfes:
        cstat, motivo, chave, dig = validar_nfe(nfe, tp_amb)
        p = prot_nfe(tp_amb, chave, cstat, motivo, dig)
        if cstat == '100':
            with lock:
                notas[chave] = {'status': '100', 'nfe': ET.tostring(nfe, encoding='unicode'), 'prot': p}
        prots.append(p)
    if txt(msg, N + 'indSinc') == '1' and len(nfes) == 1:
        return ret('retEnviNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '104'), ('xMotivo', 'Lote processado'),
                                          ('cUF', cuf), ('dhRecbto', agora())], prots)
    nrec = numero(cuf)
    with lock:
        recibos[nrec] = prots
    inf = ET.Element(N + 'infRec')
    ET.SubElement(inf, N + 'nRec').text = nrec
    ET.SubElement(inf, N + 'tMed').text = '1'
    return ret('retEnviNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '103'), ('xMotivo', 'Lote recebido com sucesso'),
                                      ('cUF', cuf), ('dhRecbto', agora())], [inf])


def ret_autorizacao(msg):
    tp_amb, nrec = txt(msg, N + 'tpAmb'), txt(msg, N + 'nRec')
    with lock:
        prots = recibos.get(nrec)
    if prots is None:
        return ret('retConsReciNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('nRec', nrec), ('cStat', '106'),
                                              ('xMotivo', 'Lote não localizado'), ('cUF', nrec[:2]), ('dhRecbto', agora())])
    return ret('retConsReciNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('nRec', nrec), ('cStat', '104'),
                                          ('xMotivo', 'Lote processado'), ('cUF', nrec[:2]), ('dhRecbto', agora())], prots)


def consulta_protocolo(msg):
    tp_amb, chave = txt(msg, N + 'tpAmb'), txt(msg, N + 'chNFe')
    with lock:
        nota, evs = notas.get(chave), list(eventos.get(chave, []))
    if nota is None:
        return ret('retConsSitNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '217'),
                                             ('xMotivo', 'Rejeição: NF-e não consta na base de dados da SEFAZ'), ('cUF', chave[:2]),
                                             ('dhRecbto', agora()), ('chNFe', chave)])
    cstat = nota['status']
    motivo = 'Autorizado o uso da NF-e' if cstat == '100' else 'Cancelamento de NF-e homologado'
    return ret('retConsSitNFe', '4.00', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', cstat), ('xMotivo', motivo),
                                         ('cUF', chave[:2]), ('dhRecbto', agora()), ('chNFe', chave)], [nota['prot']] + evs)


def status_servico(msg):
    return ret('retConsStatServ', '4.00', [('tpAmb', txt(msg, N + 'tpAmb')), ('verAplic', VER_APLIC), ('cStat', '107'),
                                           ('xMotivo', 'Serviço em Operação'), ('cUF', txt(msg, N + 'cUF')), ('dhRecbto', agora()), ('tMed', '1')])


def evento(msg):
    rets = []
    org = '91'
    for ev in msg.findall(N + 'evento'):
        inf = ev.find(N + 'infEvento')
        ident, chave, tp = inf.get('Id', ''), txt(inf, N + 'chNFe'), txt(inf, N + 'tpEvento')
        org, tp_amb, nseq = txt(inf, N + 'cOrgao'), txt(inf, N + 'tpAmb'), txt(inf, N + 'nSeqEvento')
        with lock:
            nota = notas.get(chave)
        nprot = None
        if assinatura(ev, ident) is None:
            cstat, motivo = '298', 'Rejeição: Assinatura difere do padrão do Sistema'
        elif ident != 'ID' + tp + chave + nseq.zfill(2):
            cstat, motivo = '490', 'Rejeição: Id do evento difere da concatenação dos campos'
        elif tp == '110140':
            cstat, motivo = '136', 'Evento registrado, mas não vinculado a NF-e'
        elif nota is None and tp in ('110111', '110110'):
            cstat, motivo = '217', 'Rejeição: NF-e não consta na base de dados da SEFAZ'
        elif tp == '110111' and nota['status'] == '101':
            cstat, motivo = '218', 'Rejeição: NF-e já está cancelada na base de dados da SEFAZ'
        elif tp == '110111' and txt(inf, N + 'detEvento/' + N + 'nProt') != txt(nota['prot'], N + 'infProt/' + N + 'nProt'):
            cstat, motivo = '222', 'Rejeição: Protocolo de Autorização de Uso difere do cadastrado'
        else:
            cstat, motivo = '135', 'Evento registrado e vinculado a NF-e'
        if cstat in ('135', '136'):
            nprot = numero(chave[:2]) + '1'
        r = ET.Element(N + 'retEvento', versao='1.00')
        ri = ET.SubElement(r, N + 'infEvento')
        for tag, val in (('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cOrgao', org), ('cStat', cstat), ('xMotivo', motivo),
                         ('chNFe', chave), ('tpEvento', tp), ('xEvento', txt(inf, N + 'detEvento/' + N + 'descEvento')),
                         ('nSeqEvento', nseq), ('dhRegEvento', agora()), ('nProt', nprot)):
            if val is not None:
                ET.SubElement(ri, N + tag).text = val
        if cstat == '135':
            proc = ET.Element(N + 'procEventoNFe', versao='1.00')
            proc.append(ev)
            proc.append(r)
            with lock:
                eventos.setdefault(chave, []).append(proc)
                if tp == '110111':
                    nota['status'] = '101'
        rets.append(r)
    return ret('retEnvEvento', '1.00', [('idLote', txt(msg, N + 'idLote')), ('tpAmb', txt(msg.find(N + 'evento/' + N + 'infEvento'), N + 'tpAmb')),
                                        ('verAplic', VER_APLIC), ('cOrgao', org), ('cStat', '128'), ('xMotivo', 'Lote de Evento Processado')], rets)


def inutilizacao(msg):
    inf = msg.find(N + 'infInut')
    ident = inf.get('Id', '')
    campos = [txt(inf, N + t) for t in ('tpAmb', 'cUF', 'ano', 'CNPJ', 'mod', 'serie', 'nNFIni', 'nNFFin')]
    if assinatura(msg, ident) is None:
        cstat, motivo, nprot = '298', 'Rejeição: Assinatura difere do padrão do Sistema', None
    elif int(campos[6] or 0) > int(campos[7] or 0):
        cstat, motivo, nprot = '242', 'Rejeição: Número final menor que o número inicial', None
    else:
        cstat, motivo, nprot = '102', 'Inutilização de número homologado', numero(campos[1])
    r = ET.Element(N + 'retInutNFe', versao='4.00')
    ri = ET.SubElement(r, N + 'infInut')
    for tag, val in (('tpAmb', campos[0]), ('verAplic', VER_APLIC), ('cStat', cstat), ('xMotivo', motivo), ('cUF', campos[1]),
                     ('ano', campos[2]), ('CNPJ', campos[3]), ('mod', campos[4]), ('serie', campos[5]), ('nNFIni', campos[6]),
                     ('nNFFin', campos[7]), ('dhRecbto', agora()), ('nProt', nprot)):
        if val is not None:
            ET.SubElement(ri, N + tag).text = val
    return r


def cadastro(msg):
    inf = msg.find(N + 'infCons')
    r = ET.Element(N + 'retConsCad', versao='2.00')
    ri = ET.SubElement(r, N + 'infCons')
    for tag, val in (('verAplic', VER_APLIC), ('cStat', '259'),
                     ('xMotivo', 'Rejeição: CNPJ da consulta não cadastrado como contribuinte na UF'), ('UF', txt(inf, N + 'UF')),
                     ('IE', txt(inf, N + 'IE', None)), ('CNPJ', txt(inf, N + 'CNPJ', None)), ('CPF', txt(inf, N + 'CPF', None)),
                     ('dhCons', agora()), ('cUF', None)):
        if val is not None:
            ET.SubElement(ri, N + tag).text = val
    return r


def distribuicao(msg):
    tp_amb = txt(msg, N + 'tpAmb')
    chave = txt(msg, N + 'consChNFe/' + N + 'chNFe')
    with lock:
        nota = notas.get(chave) if chave else None
    if nota is None:
        return ret('retDistDFeInt', '1.01', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '137'),
                                             ('xMotivo', 'Nenhum documento localizado'), ('dhResp', agora()),
                                             ('ultNSU', txt(msg, N + 'distNSU/' + N + 'ultNSU', '000000000000000')),
                                             ('maxNSU', '000000000000000')])
    proc = ET.Element(N + 'nfeProc', versao='4.00')
    proc.append(ET.fromstring(nota['nfe']))
    proc.append(nota['prot'])
    lote = ET.Element(N + 'loteDistDFeInt')
    dz = ET.SubElement(lote, N + 'docZip', NSU='000000000000001', schema='procNFe_v4.00.xsd')
    dz.text = base64.b64encode(gzip.compress(ET.tostring(proc, encoding='utf-8'))).decode()
    return ret('retDistDFeInt', '1.01', [('tpAmb', tp_amb), ('verAplic', VER_APLIC), ('cStat', '138'), ('xMotivo', 'Documento localizado'),
                                         ('dhResp', agora()), ('ultNSU', '000000000000001'), ('maxNSU', '000000000000001')], [lote])


SERVICOS = {'enviNFe': autorizacao, 'consReciNFe': ret_autorizacao, 'consSitNFe': consulta_protocolo,
            'consStatServ': status_servico, 'envEvento': evento, 'inutNFe': inutilizacao, 'ConsCad': cadastro,
            'distDFeInt': distribuicao}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        try:
            env = ET.fromstring(corpo)
            dados = next(e for e in env.iter() if e.tag.endswith('}nfeDadosMsg'))
            wsdl = dados.tag[1:].split('}')[0]
            msg = next(iter(dados))
            nome = msg.tag.split('}')[1]
            resposta = SERVICOS[nome](msg)
        except Exception as ex:  # malformed message: SOAP fault
            traceback.print_exc()
            self.responder(500, '<soap12:Envelope xmlns:soap12="%s"><soap12:Body><soap12:Fault><soap12:Code><soap12:Value>'
                                'soap12:Sender</soap12:Value></soap12:Code><soap12:Reason><soap12:Text xml:lang="pt">%s</soap12:Text>'
                                '</soap12:Reason></soap12:Fault></soap12:Body></soap12:Envelope>' % (SOAP, type(ex).__name__))
            return
        ET.register_namespace('', NFE)
        xml = ET.tostring(resposta, encoding='unicode')
        self.responder(200, '<?xml version="1.0" encoding="utf-8"?><soap12:Envelope xmlns:soap12="%s"><soap12:Body>'
                            '<nfeResultMsg xmlns="%s">%s</nfeResultMsg></soap12:Body></soap12:Envelope>' % (SOAP, wsdl, xml))

    def responder(self, code, texto):
        b = texto.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/soap+xml; charset=utf-8')
        self.send_header('Content-Length', str(len(b)))
        self.end_headers()
        self.wfile.write(b)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ET.register_namespace('', NFE)
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    servidor = ThreadingHTTPServer(('127.0.0.1', porta), Handler)
    if '--tls' in sys.argv:
        i = sys.argv.index('--tls')
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(sys.argv[i + 1], sys.argv[i + 2])
        servidor.socket = ctx.wrap_socket(servidor.socket, server_side=True)
    servidor.serve_forever()
