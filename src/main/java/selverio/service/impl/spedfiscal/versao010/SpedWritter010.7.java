package selverio.service.impl.spedfiscal.versao010;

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
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao010.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao010.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes SPED Fiscal records as pipe-delimited lines ending in CRLF. Each line starts with a
 * separator and ends with a separator, for example "|E990|5|". Every register written is tallied
 * in cont, and the block-closing registers read their line counts from it. Participants met along
 * the way are collected once each in hashPessoas and pessoas.
 */
public class SpedWritter010 {

    private SpedFormat010 form = new SpedFormat010();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Keyed by the person identifier, so a participant referenced by several adjustments or 1600
     * lines yields one Reg150. pessoas keeps the order in which each identifier was first seen.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    /**
     * Writes one E113 line per adjustment document and registers its participant. The source of
     * each line is the own invoice if present, else the third-party invoice, else the CT-e. An
     * item with none of the three fails on it.getCte().
     */
    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            p.append(separator + "E113");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            if (it.getItemNotaPropria() != null) {
                // Invoice data comes from a database lookup keyed by the invoice identifier. The
                // map keys read below must match what that lookup fills in.
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
            } else {
                if (it.getItemNotaTerceiros() != null) {
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                } else {
                    // Reaching here means neither invoice item is set, so the item must carry a
                    // CT-e.
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
            }
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // An empty field that keeps the later fields in their fixed positions.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product code field is always written
            // empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);   //CODIGO DO PRODUTO
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E113");
            // Only the first occurrence of a participant builds a Reg150, which keeps the
            // participant registers free of duplicates.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Same layout as E113, but the own or third-party invoice data is read straight from the
     * entity graph instead of a database lookup. The CT-e branch is taken only when both invoice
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
                Produto prod = null;
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                } else {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        // For own invoices the participant is the customer. For third-party
                        // invoices it is the supplier.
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
                }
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
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Field order is fixed by the register layout, so values must not be reordered.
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
        // A derived field: the debit balance minus deductions, for example 1000.00 - 150.00 =
        // 850.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // The counter is bumped before the count is read, so the closing line counts itself. The
        // same holds for G990 and 1990.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes block 1 to its own temporary file and returns that file, to be joined with the other
     * blocks. 1600 lines are written only when the Reg1600 flag equals 1.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Always true, so 1001 always declares that the block has data.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            // This call also merges the 1600 participants into the participant set, so it must run
            // before participant registers are produced.
            writter1600(p, bloco1);
        }
        writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // An inverted indicator: "0" means the block has data and "1" means it has none.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        // Each flag becomes "S" only when it equals exactly 1. Any other value becomes "N". A null
        // flag throws on shortValue().
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // A null or empty 1600 list writes nothing and adds no participants.
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append(separator + "1600");
                p.append(separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            // Participants arrive already built as Reg150, so they are stored as they are without
            // calling gerarRegistro150FromPessoa.
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        // Unlike the other closing registers, nothing is tallied here before the count for block 9
        // is read.
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    /**
     * Replaces the set rather than merging into it, so earlier contents held by this writer are
     * dropped.
     */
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
     * Each C405 line is followed directly by its children in this order: C410, C420 (with its C425
     * lines), C460 (with its C470 lines), then C490. The nesting order must be kept.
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
            this.writterRegC410(p, r.getPisCofins());
            this.writterRegC420(p, r.getTotalizadoresParciais());
            this.writterRegC460(p, r.getCuponsFiscais());
            this.writterRegC490(p, r.getLivrosFiscais());
        }
    }

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null C410 writes nothing. A null PIS or COFINS value is written as 0.00.
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0, 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        // A null list writes nothing. A null number or description leaves its field empty so the
        // positions still hold.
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
                    this.writterRegC425(p, r.getItens());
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
            // These values use formatNumber without a decimal count, unlike the quantity, which
            // uses 3 decimal places.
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

                // A cancelled flag of 0 means a normal coupon, written with situation "00" and
                // full data followed by its C470 items. Any other value is written as "02" with
                // only the number and six empty fields, and with no items.
                if (c.getCancelado().shortValue() == 0) {
                    p.append(separator + "00");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                    p.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    if (c.getValorCofins() != null) {
                        p.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    // CPF/CNPJ zerado nao e informado
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // The customer name is cut to 60 characters by the formatter.
                        p.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + endOfRegister);
                    // Items are written before this coupon is counted. This is harmless because
                    // cont only keeps per-register totals.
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
                // Counted once per coupon in both branches.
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
                // An empty field between quantity and unit that keeps the layout positions.
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A missing or non-positive rate is written as a bare "0". A missing or
                // non-positive PIS or COFINS value is written as an empty field instead.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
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
