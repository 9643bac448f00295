package selverio.service.impl.spedfiscal.versao019;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao019.util.blocoe.UtilBDSpedFiscalBlocoE;

// Writes the records of the SPED fiscal file (layout 019).
public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList();

    
    /**
     * Writes IND_MOV. Passing true writes "0" and false writes "1", so callers pass true when
     * block E has content.
     */
    private void writterE001(PrintWriter p, boolean i) {
        p.append(separator + "E001");// REG ->
        p.append(separator + (i ? "0" : "1"));// IND_MOV ->
        // Every record starts with the separator before REG and ends with a separator before CRLF,
        // giving lines like |E001|0|. The field count depends on this trailing separator.
        p.append(separator + this.endOfRegister);
        // Each record type is counted in cont. E990 later reads these counts for QTD_LIN_E, so
        // every written line must be counted exactly once.
        cont.soma1("E001");
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");// REG ->
        p.append(separator + this.form.formatDate(dataIn));// DT_INI ->
        p.append(separator + this.form.formatDate(dataFim));// DT_FIN ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E100");
    }

    /**
     * Writes the ICMS calculation totals. All values are formatted with 2 decimals, so 1234.5
     * becomes a two-decimal amount in SpedFormat019's number style.
     */
    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");// REG ->
        p.append(separator + this.form.formatNumber(ap.getVrDebito(), 2));// VL_TOT_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getValorAjusteDebito(), 2));// VL_AJ_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrOutroDebito(), 2));// VL_TOT_AJ_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrEstornoCredito(), 2));// VL_ESTORNOS_CRED ->
        p.append(separator + this.form.formatNumber(ap.getVrCredito(), 2));// VL_TOT_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getValorAjusteCredito(), 2));// VL_AJ_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));// VL_TOT_AJ_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrEstornoDebito(), 2));// VL_ESTORNOS_DEB ->
        p.append(separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));// VL_SLD_CREDOR_ANT ->
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));// VL_SLD_APURADO ->
        p.append(separator + this.form.formatNumber(ap.getVrDeducoes(), 2));// VL_TOT_DED ->
        p.append(separator + this.form.formatNumber(ap.getValorIcmsRecolher(), 2));// VL_ICMS_RECOLHER ->
        p.append(separator + this.form.formatNumber(ap.getSaldoCredor(), 2));// VL_SLD_CREDOR_TRANSPORTAR ->
        p.append(separator + this.form.formatNumber(ap.getDebEspecial(), 2));// DEB_ESPECIAL ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E110");

    }

    /**
     * Writes one E116 per ICMS obligation to be paid. E250 writes the same data from the same list
     * for block E200.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");// REG ->
            p.append(separator + a.getObriIcmsRecolher().getCodigo());// COD_OR ->
            p.append(separator + this.form.formatNumber(a.getValor(), 2));// VL_OR ->
            p.append(separator + this.form.formatDate(a.getDataVencimento()));// DT_VCTO ->
            // Only digits are kept in COD_REC. E250 writes the same value without this filtering.
            p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));// COD_REC ->
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
                p.append(separator + a.getProcessoFiscal().getDescricao());// PROC ->
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
            } else {
                p.append(separator);// NUM_PROC ->
                p.append(separator);// IND_PROC ->
                p.append(separator);// PROC ->
                p.append(separator);// TXT_COMPL ->

            }
            // MES_REF uses month and year only. A period in March 2020 is written as 032020.
            p.append(separator + this.form.formatDate(a.getPeriodo(), "MMyyyy"));// MES_REF ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E116");
        }
    }

    /**
     * Writes one E112 per process linked to an ICMS adjustment. Each call comes from writterE111,
     * so these lines follow their parent E111.
     */
    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
        for (Object ob : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
            p.append(separator + "E112");// REG ->
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());// NUM_DA ->
            p.append(separator + it.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
            p.append(separator + it.getProcessoFiscal().getDescricao());// DES_PROC ->
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E112");
        }
    }

    /**
     * Writes one E113 per document linked to an adjustment. The document may be an own invoice, a
     * third-party invoice or, failing both, a CT-e. Each participant is also recorded for the 0150
     * register.
     */
    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            p.append(separator + "E113");// REG ->
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            // The branches are checked in order: own invoice, then third-party invoice. Any item
            // with neither is read as a CT-e, so getCte() must then be non-null.
            if (it.getItemNotaPropria() != null) {
                // For invoices, the data comes from a separate database lookup keyed by the
                // invoice identifier rather than from the entity graph. The map keys must match
                // those set by UtilBDSpedFiscalBlocoE.
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else {
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }

            // COD_PART is the person's identifier, so it matches the code written for the same
            // person in 0150.
            p.append(separator + this.form.formatStringClear(pes.getIdentificador().toString()));// COD_PART ->
            p.append(separator + mod.getCodigo());// COD_MOD ->
            p.append(separator + serie);// SER ->
            // SUB is always written empty.
            p.append(separator);// SUB ->
            p.append(separator + this.form.formatNumberInt(numeroDoc));// NUM_DOC ->
            p.append(separator + this.form.formatDate(dataDocumento));// DT_DOC ->
            if (prod != null) {
                p.append(separator + this.form.formatString(prod.getIdentificador().toString()));// COD_ITEM ->
            } else {
                p.append(separator);// COD_ITEM ->
            }
            p.append(separator + this.form.formatNumber(it.getValorAjuste(), 2));// VL_AJ_ITEM ->
            // The access key is written only when its trimmed length is 44. Any other value,
            // including null, leaves CHV_DOCe empty. The value written is the untrimmed key.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + this.endOfRegister);
            cont.soma1("E113");
            // Each person is added once, keyed by identifier. The pessoas list keeps first-seen
            // order, and hashPessoas holds the built Reg150 for that id, so later 0150 output has
            // no duplicates.
            if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Writes one E115 per declaratory value. The field order is code, value with 2 decimals, then
     * description.
     */
    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + this.form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + this.endOfRegister);
            cont.soma1("E115");
        }
    }

    /**
     * Writes each E111 immediately followed by its E112 and E113 children. Moving the child calls
     * outside the loop would detach them from their parent adjustment.
     */
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");// REG ->
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());// COD_AJ_APUR ->
            p.append(separator + a.getDescricaoCompl());// DESCR_COMPL_AJ ->
            p.append(separator + this.form.formatNumber(a.getValorAjuste(), 2));// VL_AJ_APUR ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E111");
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    /**
     * ST counterpart of E116. Here COD_REC is written as stored, with no digit filtering.
     */
    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + this.form.formatNumber(a.getValor(), 2));
            p.append(separator + this.form.formatDate(a.getDataVencimento()));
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
            p.append(separator + this.form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + this.endOfRegister);
            cont.soma1("E250");
        }
    }

    /**
     * Writes E230 for the processes of every adjustment in ap, flattening all adjustments into one
     * sequence.
     */
    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");// REG ->
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());// NUM_DA ->
                p.append(separator + it.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
                p.append(separator + it.getProcessoFiscal().getDescricao());// PROC ->
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
                p.append(separator + this.endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    /**
     * Writes E240 for the documents of every adjustment. Unlike E113, invoice data is read
     * directly from the invoice entities. Items that are neither invoice type are read as CT-e.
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
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null) {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        // An own invoice takes its participant from the billing unit's client. A
                        // third-party invoice takes it from the supplier.
                        pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissaoNota();
                        chave = nf.getChaveNFE();
                    } else if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                        chave = nf.getChaveNFE();
                    }
                } else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                }
                p.append(separator + this.form.formatStringClear(pes.getIdentificador().toString()));// COD_PART ->
                p.append(separator + mod.getCodigo());// COD_MOD ->
                p.append(separator + serie);// SER ->
                p.append(separator);// SUB ->
                p.append(separator + this.form.formatNumberInt(numeroDoc));// NUM_DOC ->
                p.append(separator + this.form.formatDate(dataDocumento));// DT_DOC ->
                if (prod != null) {
                    p.append(separator + this.form.formatString(prod.getIdentificador().toString()));// COD_ITEM ->
                } else {
                    p.append(separator);// COD_ITEM ->
                }
                p.append(separator + this.form.formatNumber(it.getValorAjuste(), 2));// VL_AJ_APUR ->
                // The key is written only when the trimmed length is exactly 44. Otherwise the
                // field is left empty.
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                p.append(separator + this.endOfRegister);
                cont.soma1("E240");
                // Participants from E240 go into the same deduplicated collection as those from
                // E113, so a person seen in both is listed once.
                if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * UF has characters stripped by formatStringClear before it is written.
     */
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");// REG ->
        p.append(separator + this.form.formatStringClear(uf));// UF ->
        p.append(separator + this.form.formatDate(dataIn));// DT_INI ->
        p.append(separator + this.form.formatDate(dataFim));// DT_FIN ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E200");
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");// REG ->
        // IND_MOV_ST is 1 when any ST movement value is positive. For example, devolução 0,
        // ressarcimento 0, outros créditos 0, débito 0, outro débito 10 and estorno crédito -5
        // give 10 + (-5) = 5 > 0, so the result is 1. All values zero or negative give 0.
        if (ap.getVrIcmsStDevolucao() > 0 || ap.getVrRessarcimentoST() > 0
                || ap.getVrOutroCredito() > 0 || ap.getVrDebito() > 0
                || ap.getVrOutroDebito() + ap.getVrEstornoCredito() > 0) {
            p.append(separator + String.valueOf(1));//IND_MOV_ST
        } else {
            p.append(separator + String.valueOf(0));//IND_MOV_ST
        }
        p.append(separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));//VL_SLD_CRED_ANT_ST
        p.append(separator + this.form.formatNumber(ap.getVrIcmsStDevolucao(), 2));//VL_DEVOL_ST
        p.append(separator + this.form.formatNumber(ap.getVrRessarcimentoST(), 2));//VL_RESSARC_ST
        p.append(separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));//VL_OUT_CRED_ST
        // VL_AJ_CREDITOS_ST is always written as zero.
        p.append(separator + this.form.formatNumber(0.0, 2));//VL_AJ_CREDITOS_ST
        p.append(separator + this.form.formatNumber(ap.getVrDebito(), 2));//VL_RETENCAO_ST
        // Other ST debits are the sum of other debits and credit reversals. For example, 100.00 +
        // 20.00 is written as 120.00.
        p.append(separator + this.form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));//VL_OUT_DEB_ST
        // VL_AJ_DEBITOS_ST is always written as zero.
        p.append(separator + this.form.formatNumber(0.0, 2));//VL_AJ_DEBITOS_ST
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));//VL_SLD_DEV_ANT_ST
        p.append(separator + this.form.formatNumber(ap.getVrDeducoes(), 2));//VL_DEDUCOES_ST
        // The amount to pay is the debit balance minus deductions. For example, 1000.00 - 150.00 =
        // 850.00. A negative result is written as is.
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));//VL_ICMS_RECOL_ST
        p.append(separator + this.form.formatNumber(ap.getSaldoCredor(), 2));//VL_SLD_CRED_ST_TRANSPORTAR
        p.append(separator + this.form.formatNumber(ap.getDebEspecial(), 2));//DEB_ESP_ST
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E210");
    }

    /**
     * Writes one E220 per adjustment, using formatNumber's default precision instead of the
     * explicit 2 used elsewhere.
     */
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");//REG E220
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());//COD_AJ_APUR
            p.append(separator + a.getDescricaoCompl());//DESCR_COMPL_AJ
            p.append(separator + this.form.formatNumber(a.getValorAjuste()));//VL_AJ_APUR
            p.append(separator + this.endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");//REG
        // Calculation type 3 is written as IND_APUR 0, and every other type as 1.
        // getTipoApuracao() must be non-null.
        if (ap.getTipoApuracao().shortValue() == 3) {
            p.append(separator + "0");//IND_APUR
        } else {
            p.append(separator + "1");//IND_APUR
        }
        p.append(separator + this.form.formatDate(dataIn));//DT_INI
        p.append(separator + this.form.formatDate(dataFim));//DT_FIN
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E500");
    }

    private void writterE510(PrintWriter p, List consolidacoes) {
        // A null list of consolidations writes no E510 lines, and an empty list writes none
        // either.
        if (consolidacoes != null) {
            for (Object o : consolidacoes) {
                RegE510 r = (RegE510) o;
                p.append(separator + "E510");//REG
                // CFOP and the IPI incidence code are cleaned by clearString before they are
                // written.
                p.append(separator + this.form.clearString(r.getCodCfop()));//CFOP
                p.append(separator + this.form.clearString(r.getCodIncidenciaIpi()));
                p.append(separator + this.form.formatNumber(r.getValorContabil()));//VL_CONT_IPI
                p.append(separator + this.form.formatNumber(r.getValorBCIpi()));//VL_BC_IPI
                p.append(separator + this.form.formatNumber(r.getValorIpi()));//VL_IPI
                p.append(separator + this.endOfRegister);
                this.cont.soma1("E510");
            }
        }
    }

    /**
     * Writes the IPI calculation summary using formatNumber's default precision.
     */
    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator + "E520");//REG
        p.append(separator + this.form.formatNumber(a.getSaldoCreditoAnterior()));//VL_SD_ANT_IPI
        p.append(separator + this.form.formatNumber(a.getVrDebito()));//VL_DEB_IPI
        p.append(separator + this.form.formatNumber(a.getVrCredito()));//VL_CRED_IPI
        p.append(separator + this.form.formatNumber(a.getVrOutroDebito()));//VL_OD_IPI
        p.append(separator + this.form.formatNumber(a.getVrOutroCredito()));//VL_OC_IPI
        p.append(separator + this.form.formatNumber(a.getSaldoCredor()));//VL_SC_IPI
        p.append(separator + this.form.formatNumber(a.getSaldoDevedor()));//VL_SD_IPI
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E520");
    }

    /**
     * Writes each E530 immediately followed by its E531 children, which keeps parent and child
     * lines together.
     */
    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
            p.append(separator + "E530");//REG
            p.append(separator + ap.getTipoAjuste().toString());//IND_AJ
            p.append(separator + this.form.formatNumber(ap.getValorAjuste()));//VL_AJ
            p.append(separator + this.form.clearString(ap.getCodigoAjusteIpi().getCodigo()));//COD_AJ
            // A missing origin indicator or document number leaves an empty field, so DESCR_AJ
            // stays in position.
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());//IND_DOC
            } else {
                p.append(separator);//IND_DOC
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());//NUM_DOC
            } else {
                p.append(separator);//NUM_DOC
            }
            // XML special characters and pipes are removed from the description before formatting.
            // A '|' left in the text would split the field and shift every later column. The
            // description is also passed a size of 254.
            p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));//DESCR_AJ
            p.append(separator + this.endOfRegister);
            this.cont.soma1("E530");
            writterE531(p, ap);
        }
    }

    private void writterE990(PrintWriter p) {
        // The closing record is counted before the total is read, so QTD_LIN_E includes the E990
        // line itself. Moving this call after getNrLinhas would make the count one short.
        this.cont.soma1("E990");
        p.append(separator + "E990");//REG
        p.append(separator + this.form.formatNumberLong(this.cont.getNrLinhas('E')));//QTD_LIN_E
        p.append(separator + this.endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // As with E990, G990 counts itself before QTD_LIN_G is read.
        this.cont.soma1("G990");
        p.append(separator + "G990");//REG
        p.append(separator + this.form.formatNumberLong(this.cont.getNrLinhas('G')));//QTD_LIN_G
        p.append(separator + this.endOfRegister);
    }

}
