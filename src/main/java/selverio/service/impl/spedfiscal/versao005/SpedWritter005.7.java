package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC460;

/**
 * Writes SPED fiscal file records as pipe-separated lines ending in CRLF, and keeps per-record
 * line counts in a shared counter so the block closing records can report totals. The sets collect
 * entities referenced while writing, for other blocks to list.
 */
public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private SpedBDConsult005 cons = new SpedBDConsult005();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    private String VALOR_TOTAL = "valorTotal";
    private String VALOR_DESCONTO = "desconto";
    private String VALOR_PROD_SERV = "prodServ";
    private String VALOR_BC_ICMS = "bcIcms";
    private String VALOR_ICMS = "icms";
    private ContadorRegistros cont = new ContadorRegistros();

    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());

            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());

            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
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
                // Four empty fields keep the column positions when there is no fiscal process:
                // number, type, description and complementary description. The reference period
                // that follows must stay in its fixed column.
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // The period is written as month and year only, for example 032015.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));

            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        // This writes the same field layout as E116 over the same obligation items; only the
        // record code differs.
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
            cont.soma1("E250");
        }
    }

    private void writterE113(PrintWriter p, ApuracaoICMS ap) {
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
                // The document source is chosen in this order: own invoice, third-party invoice,
                // then CT-e. The final branch assumes getCte() is set whenever neither invoice
                // item is present.
                if (it.getItemNotaPropria() != null) {
                    // For invoices, the participant and document data come from a database lookup
                    // keyed by the invoice identifier. The map keys must match the ones that
                    // lookup fills in.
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
                // Every participant is added to the set so its registration record can be written
                // elsewhere. Because the collection is a set, a participant seen many times is
                // kept once.
                participantes.add(pes);
                // The participant field holds the person's internal identifier, cleaned by
                // formatStringClear, and not a tax ID.
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                // This empty field stands between the series and the document number, so the
                // number keeps its column.
                p.append(separator);

                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                // prod is never assigned in this method, so the item field is always written
                // empty.
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E113");
            }
        }

    }

    private void writterE240(PrintWriter p, ApuracaoICMS ap) {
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
                // The branch order here differs from E113: CT-e is chosen first when both invoice
                // items are null. The invoice data is also read straight from the entities rather
                // than through the database lookup.
                if (it.getItemNotaTerceiros() == null && it.getItemNotaPropria() == null) {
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

                } else {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                }
                participantes.add(pes);
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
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
                cont.soma1("E240");
            }
        }

    }

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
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
        // The column after the deductions is computed here rather than read: debit balance minus
        // deductions. For example, 1000.00 minus 150.00 gives 850.00. A negative result is written
        // as it is.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        // The E990 count is read after soma1 above, so the closing record counts itself. Calling
        // soma1 after reading the count would leave the block total one short.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        // The block goes to its own temporary file and is closed before returning, which leaves
        // the caller to join the block files in order. The date and company parameters are not
        // read here.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = false;
        writter1001(p, comDados);
        writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // The flag is inverted: "0" means the block has data and "1" means it has none. The caller
        // always passes false, so this block is always written as empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        // Unlike E990, G990 and 1990, this method never adds a count for 9990 before reading the
        // '9' total. Any change to where 9990 is counted has to keep that in mind.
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

    private HashMap getTotalizadoresCTe(Cte cte) {
        // The sums start at zero, so a CT-e with no fiscal book entries gives all-zero totals.
        // Discount and ICMS base are never accumulated and stay 0.0.
        Double valorDocumento = 0.0;
        Double valorDesconto = 0.0;
        Double valorServico = 0.0;
        Double valorBcIcms = 0.0;
        Double valorIcms = 0.0;
        Double valorNaoTributado = 0.0;
        for (Object o : cte.getLivrosFiscais()) {
            LivroFiscal vo = (LivroFiscal) o;
            valorDocumento = valorDocumento + vo.getValorTotal();
            // The service value reuses each entry's total value, so it always equals the document
            // total.
            valorServico = valorServico + vo.getValorTotal();
            valorIcms = valorIcms + vo.getValorIcms();
            // valorNaoTributado is summed but never put into the returned map.
            valorNaoTributado = valorNaoTributado + vo.getValorIcmsTributado();
        }
        // The map keys are the VALOR_* field strings; readers must use the same keys.
        HashMap h = new HashMap();
        h.put(VALOR_TOTAL, valorDocumento);
        h.put(VALOR_DESCONTO, valorDesconto);
        h.put(VALOR_PROD_SERV, valorServico);
        h.put(VALOR_BC_ICMS, valorBcIcms);
        h.put(VALOR_ICMS, valorIcms);
        return h;
    }

    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;

            p.append(separator + "C405");
            p.append(separator + form.formatDate(r.getDataMovimento()));
            p.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            p.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C405");

            // The children of each C405 are written right after it, in the order C410, C420 with
            // its C425 items, C460 with its items, then C490. That nesting makes the file's
            // hierarchy, so the calls must not be reordered or moved out of the loop.
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());

            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null PIS/COFINS summary means no C410 line is written. Null amounts inside it are
        // written as 0.00, so the line always has both fields.
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));

            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(separator + "C420");
                p.append(separator + r.getCodigoTotalizador());
                p.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    p.append(separator + r.getNrTotalizador());
                } else {
                    p.append(separator);
                }

                if (r.getDescricao() != null) {
                    p.append(separator + r.getDescricao());
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C420");

                // C425 lines are written only under the C420 they follow, and only when that
                // totalizer has an item list.
                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }
            }
        }
    }

    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append(separator + "C425");
            p.append(separator + form.formatNumberLong(r.getIdProduto()));
            // Quantity uses 3 decimals. The amounts below use formatNumber's default precision,
            // unlike the explicit 2 used elsewhere.
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
                // Only a status of 0 counts as a regular coupon and gets the full record with its
                // items. Any other value is written as status "02", cancelled: it keeps the
                // document number and leaves the six value fields empty, and its items are
                // skipped.
                if (c.getCancelado() == (short) 0) {
                    p.append(separator + "00");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                    p.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0d, 2));

                    }
                    if (c.getValorCofins() != null) {
                        p.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0d, 2));
                    }
                    // The document number is written only when its trimmed length is 11 or 14 and
                    // it is not the all-zero placeholder of either length. Otherwise the field is
                    // left empty. The value written is the untrimmed string.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // The customer name is passed through formatString with a length limit of
                        // 60.
                        p.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + endOfRegister);

                    writterReg470(p, c.getItensCupom());
                } else {
                    p.append(separator + "02");
                    p.append(separator + c.getNumeroDoc().toString());

                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + endOfRegister);
                }
                // The C460 count is added for both regular and cancelled coupons. It happens after
                // the item records from writterReg470, so it does not depend on which branch ran.
                cont.soma1("C460");
            }
        }
    }

}
