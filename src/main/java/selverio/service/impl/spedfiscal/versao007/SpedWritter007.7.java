package selverio.service.impl.spedfiscal.versao007;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao007.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao007.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();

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

    /**
     * Writes one E113 line per document item of every adjustment of the apuracao, in the order the
     * collections iterate; the line count kept by cont must match the lines written.
     */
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
                // Never assigned in this method, so the product field is always written empty by
                // the else branch below.
                Produto prod = null;

                if (it.getItemNotaPropria() != null) {

                    // Own invoices take their data from a database lookup keyed by the note's
                    // identifier, not from the entity graph; the map keys must match those the
                    // lookup fills, or the casts below yield null.
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");

                } else if (it.getItemNotaTerceiros() != null) {
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");

                } else {
                    // Reached when the item has neither an own-invoice nor a third-party-invoice
                    // item, so the item must carry a Cte; otherwise this throws
                    // NullPointerException.
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                }

                // Every participant referenced by an E113 line is collected here, so the writer
                // that emits participant records can list it; removing this leaves the E113
                // pointing at an unlisted participant.
                participantes.add(pes);
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                // Empty field placed between series and document number; dropping it shifts every
                // later field one position left.
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                // Adjustment amount with two decimal places; the trailing separator before the
                // line break closes the record, as in every register here.
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E113");
            }
        }

    }

    /**
     * Same layout as E113 but tagged E240, and document data is read directly from the note
     * entities instead of a database lookup; the Cte branch comes first and applies when both note
     * items are null.
     */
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
                // Never assigned here either, so the product field is always empty.
                Produto prod = null;

                // If no branch matches nothing is assigned, so pes and mod stay null and the lines
                // after the if throw; the three branches together cover every item only when the
                // Cte branch catches the both-null case, as it does.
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

    /**
     * Field order is fixed by position in the record; swapping two appends silently moves values
     * into the wrong fields.
     */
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
        // Value written is derived rather than stored: debit balance minus deductions, e.g.
        // 1500.00 - 200.00 gives 1300.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    /**
     * The counter is incremented before the count is read so the closing E990 line counts itself;
     * e.g. ten E lines already counted plus this one gives 11.
     */
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    /**
     * Same rule as E990: G990 counts itself by incrementing first.
     */
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes block 1 to its own temporary file and returns it, leaving the caller to merge files;
     * the order 1001, 1010, optional 1600, 1990 must be kept because 1990 closes the block with
     * the count of lines before it.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Always true here, so 1001 always announces a block with data.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // Compares a Short to the short value 1 boxed; a null Reg1600 flag throws here.
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }

        writter1990(p);

        p.flush();
        p.close();

        return f;

    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // "0" marks a block with data and "1" a block without.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Each of the nine flags becomes S when its stored value is exactly 1 and N for any other
     * value; a null flag throws on shortValue.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * An empty or null 1600 list writes nothing, and then its participants are not registered
     * either.
     */
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if ((bloco1.getReg1600() != null) && (!bloco1.getReg1600().isEmpty())) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append(separator + "1600");
                p.append(separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            // Participants referenced by 1600 lines are registered once per person id; hashPessoas
            // guards against duplicates while pessoas keeps first-seen order.
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Increments before reading so the 1990 line is included in the block 1 total.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    /**
     * Unlike the other closing registers this does not increment the counter itself, so whatever
     * count 9990 needs must already be in cont when it is called.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * @return the participantes
     */
    public HashSet getParticipantes() {
        return participantes;
    }

    /**
     * @param participantes the participantes to set
     */
    public void setParticipantes(HashSet participantes) {
        this.participantes = participantes;
    }

    /**
     * @return the itensServicos
     */
    public HashSet getItensServicos() {
        return itensServicos;
    }

    /**
     * @param itensServicos the itensServicos to set
     */
    public void setItensServicos(HashSet itensServicos) {
        this.itensServicos = itensServicos;
    }

    /**
     * @return the naturezas
     */
    public HashSet getNaturezas() {
        return naturezas;
    }

    /**
     * @param naturezas the naturezas to set
     */
    public void setNaturezas(HashSet naturezas) {
        this.naturezas = naturezas;
    }

    /**
     * @return the observacoesLancFiscal
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    /**
     * @param observacoesLancFiscal the observacoesLancFiscal to set
     */
    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * @return the bens
     */
    public HashSet getBens() {
        return bens;
    }

    /**
     * @param bens the bens to set
     */
    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * @return the centroCusto
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    /**
     * @param centroCusto the centroCusto to set
     */
    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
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

    /**
     * Each C405 reduction is followed immediately by its children C410, C420 with its C425, C460
     * with its C470 and C490, so the hierarchy appears in file order under its parent.
     */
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
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * A null C410 writes nothing; null PIS or COFINS is written as zero instead of an empty field.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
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

    /**
     * Nullable descriptive fields are written as empty fields so the column count stays fixed.
     */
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
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            // These three values use the formatter's default precision, not the explicit two
            // decimals used elsewhere.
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
                // Status 0 writes a full regular coupon with its items; any other value writes
                // status 02 with number only and six empty fields, and its items are not written.
                if (c.getCancelado().shortValue() == (short) 0) {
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
                    // The customer document is written only when its trimmed length is 11 or 14
                    // and it is not all zeros of either length; anything else leaves the field
                    // empty.
                    if (c.getCpfCnpj() != null
                            && ((c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // Customer name is limited to 60 characters by the formatter.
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
                cont.soma1("C460");
            }
        }
    }

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator + "C470");
                p.append(separator + r.getCodItem().toString());
                p.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // Empty field between quantity and unit; removing it shifts the following fields.
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A null or non-positive ICMS rate is written as a literal 0, while null or
                // non-positive PIS and COFINS are written as empty fields.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0.0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

}
