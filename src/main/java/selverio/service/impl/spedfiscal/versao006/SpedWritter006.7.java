package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.ValoresDecAPIcms;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC425;

/**
 * Writes SPED Fiscal registers as pipe-delimited lines ending in CRLF, counting every line in cont
 * so that the closing register of each block can report its total. The collected sets hold items
 * met while writing, for export by other registers.
 */
public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet participantes = new HashSet();

    private HashSet itensServicos = new HashSet();

    private HashSet naturezas = new HashSet();

    private HashSet observacoesLancFiscal = new HashSet();

    private HashSet bens = new HashSet();

    private HashSet centroCusto = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();

    private List pessoas = new ArrayList();

    private void writterE230(
            PrintWriter p, ApuracaoICMS ap) {

        // One E230 line per process attached to each adjustment; adjustments without processes
        // write nothing.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                //Soma
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(
            PrintWriter p, ApuracaoICMS ap) {


        // An empty list writes no E115 line and leaves the counter unchanged.
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("E115");
        }
    }

    private void writterE116(
            PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                // With no fiscal process the four process fields are still written empty so the
                // period stays in its column.
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);

            }

            // Period is written as month and year, e.g. March 2024 becomes 032024.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("E116");
        }
    }

    private void writterE250(
            PrintWriter p, ApuracaoICMS ap) {
        // Writes the same fields as E116 from the same list, so each obligation appears once under
        // each register.
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("E250");
        }
    }

    private void writterE113(
            PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E113");

                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;


                // The document data is chosen in this order: own invoice, then third-party
                // invoice, and only when both are absent the CT-e, which must then be set or the
                // chain below throws.
                if (it.getItemNotaPropria() != null) {
                    // The lookup returns a map keyed by fixed names; a missing key yields null and
                    // fails later when the value is formatted or dereferenced.
                    HashMap h = cons.findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                } else if (it.getItemNotaTerceiros() != null) {
                    HashMap h = cons.findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                } else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }

                // Every person cited in an adjustment is collected so it can be listed among the
                // participants exported elsewhere.
                participantes.add(pes);
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                //Verificar abaixo
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                // prod is never assigned in this method, so this field always comes out empty.
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                //Soma
                cont.soma1("E113");
            }
        }
    }

    private void writterE240(
            PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");

                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;


                // Checks the CT-e case first, unlike E113, but picks the same source for the same
                // item; the person comes from the entity graph rather than a query.
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                } else if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                }


                // A null pes here, reachable only if no branch ran, would be added to the set and
                // then throw on the next line.
                participantes.add(pes);
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                //Verificar abaixo
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                //Soma
                cont.soma1("E240");
            }
        }
    }

    private void writterE110(
            PrintWriter p, ApuracaoICMS ap) {

        p.append(separator + "E110");

        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The ICMS due after deductions is derived here instead of read from the entity: saldo
        // devedor minus deduções, e.g. 1500.00 - 200.00 gives 1300.00. A negative result is
        // written as it comes, since nothing clamps it.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));

        p.append(separator + endOfRegister);
        //Soma
        cont.soma1("E110");
    }

    /**
     * Must be the last register written for block E, after every E1xx and E2xx writer has called
     * soma1, or the total misses lines.
     */
    private void writterE990(PrintWriter p) {
        //Soma
        cont.soma1("E990");
        p.append(separator + "E990");
        // The counter for E990 is bumped before the block total is read, so the closing line
        // counts itself. Moving the soma1 call below this line would make the total one short.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        //Soma
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block 1 in a temporary file and returns it for the caller to join into the final
     * file; the writer is flushed and closed before returning.
     */
    private File createWritterBlock1(Date dataIn,
            Date dataFim,
            Empresa emp,
            SpedFiscal vo) throws IOException {

        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Always true here, so 1001 always declares the block as having data ("0"); writter1001
        // writes "1" only when false.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());

        // Compared as a boxed Short, so the literal is cast to short; an uncast int would box to
        // Integer and equals would always be false. A null getReg1600() throws here.
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = cons.getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }

        writter1990(p);

        p.flush();
        p.close();

        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {

        p.append(separator + "1001");
        p.append(separator + (comDados ? "0" : "1"));

        p.append(separator + endOfRegister);
        //Soma
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {

        p.append(separator + "1010");

        // Each flag prints "S" only when the stored short is exactly 1; any other value prints
        // "N", and a null flag throws on unboxing.
        p.append(separator + ((outrasInfSped.getReg1100()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        //Soma
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // Nothing is written and no participants are collected when the list is null or empty.
        if (bloco1.getReg1600()==null || bloco1.getReg1600().isEmpty()) {
            return;
        }
        for (Object o : bloco1.getReg1600()) {
            Reg1600 r = (Reg1600) o;
            p.append(separator + "1600");
            p.append(separator + form.formatNumberLong(r.getIdParticipante()));
            p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
            p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("1600");
        }
        //Marcar os participante que podem ser exportados
        for (Object o : bloco1.getParticipantes()) {
            Reg150 r = (Reg150) o;
            // Keyed by person id so a participant reached more than once is listed only once; the
            // list keeps first-seen order alongside the map.
            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private void writter1990(PrintWriter p) {
        // Counted before getNrLinhas('1') for the same reason as E990: the closing register is
        // part of its own block total.
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    /**
     * Unlike the other closing writers this one does not call soma1 for 9990, so the number
     * written is whatever the counter already holds for block 9.
     */
    private void writterReg9990(
            PrintWriter p) {

        p.append(separator + "9990");

        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));

        p.append(separator + endOfRegister);
    }

    public HashSet getParticipantes() {
        return participantes;
    }

    public void setParticipantes(HashSet participantes) {
        this.participantes = participantes;
    }

    public HashSet getItensServicos() {
        return itensServicos;
    }

    public void setItensServicos(HashSet itensServicos) {
        this.itensServicos = itensServicos;
    }

    public HashSet getNaturezas() {
        return naturezas;
    }

    public void setNaturezas(HashSet naturezas) {
        this.naturezas = naturezas;
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    private void writterRegC400(
            PrintWriter q, RegC400 r) {
        q.append(separator + "C400");
        q.append(separator + r.getModeloDocFiscal());
        q.append(separator + r.getModeloECF());
        q.append(separator + r.getSerieECF());
        q.append(separator + r.getIdImpressora().toString());
        q.append(separator + endOfRegister);
        //Soma
        cont.soma1("C400");
    }

    private void writterRegC405(
            PrintWriter q, List<RegC405> reducoes) {

        // Each C405 is followed straight away by its child registers, so the order here is the
        // order in the file: C410, C420 with its C425, C460, then C490.
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            q.append(separator + "C405");
            q.append(separator + form.formatDate(r.getDataMovimento()));
            q.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            q.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            q.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            q.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            q.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C405");

            //Pis e Cofins
            writterRegC410(q, r.getPisCofins());

            //Totalizadores parciais
            writterRegC420(q, r.getTotalizadoresParciais());

            //Cupons fiscais
            writterRegC460(q, r.getCuponsFiscais());

            //Livros fiscais
            writterRegC490(q, r.getLivrosFiscais());
        }

    }

    private void writterRegC410(
            PrintWriter q, RegC410 r) {
        // A missing PIS/COFINS summary writes no C410 at all; a present one with a null value
        // writes 0.00 for that value.
        if (r != null) {
            q.append(separator + "C410");
            if (r.getVrPis() != null) {
                q.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                q.append(separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                q.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                q.append(separator + form.formatNumber(0.0, 2));
            }
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C410");
        }

    }

    private void writterRegC420(
            PrintWriter q, List<RegC420> totalizadores) {

        // A null list writes nothing; item lists below are written only when present.
        if (totalizadores != null) {
            for(Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                q.append(separator + "C420");
                q.append(separator + r.getCodigoTotalizador());
                q.append(separator + form.formatNumber(r.getValor(), 2));
                // Optional fields stay as empty columns so later fields keep their position.
                if (r.getNrTotalizador() != null) {
                    q.append(separator + r.getNrTotalizador());
                } else {
                    q.append(separator);
                }
                if (r.getDescricao() != null) {
                    q.append(separator + r.getDescricao());
                } else {
                    q.append(separator);
                }
                q.append(separator + endOfRegister);
                //Soma
                cont.soma1("C420");

                //Itens
                if (r.getItens() != null){
                    writterRegC425(q, r.getItens());
                }
            }
        }
    }

    private void writterRegC425(
            PrintWriter q, List<RegC425> itens) {

        for (Object o : itens){
            RegC425 r = (RegC425) o;
            q.append(separator + "C425");
            q.append(separator + form.formatNumberLong(r.getIdProduto()));
            // Quantity uses three decimals while money uses two; the values below use
            // formatNumber's default precision.
            q.append(separator + form.formatNumber(r.getQuantidade(), 3));
            q.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            q.append(separator + form.formatNumber(r.getValorTotal()));
            q.append(separator + form.formatNumber(r.getValorPis()));
            q.append(separator + form.formatNumber(r.getValorCofins()));
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C425");
        }
    }

}
