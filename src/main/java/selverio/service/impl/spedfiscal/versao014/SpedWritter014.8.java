package selverio.service.impl.spedfiscal.versao014;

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
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1600;

/**
 * Writes SPED Fiscal register lines as '|'-separated fields ending in CRLF, and tallies each
 * register in a ContadorRegistros so the closing registers of each block can report line counts.
 * While writing, it also gathers the participants, products and units the registers refer to.
 */
public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Participants, products and units are each kept twice: the map finds the register by id to
     * prevent duplicates, and the list records the order in which ids were first seen.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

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
                // When neither a third-party nor an own note item is set, the item is treated as a
                // CT-e, and the CT-e's tomador supplies the participant.
                if (it.getItemNotaTerceiros() == null && it.getItemNotaPropria() == null) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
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

                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                // This empty field keeps the following fields at their fixed positions in the E240
                // layout.
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                // The access key is written only when its trimmed length is exactly 44 characters.
                // Any other value, including null, leaves the field empty.
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                // Every register line both starts and ends with the separator, so the last field
                // is closed by '|' before the CRLF. Dropping this trailing separator would shift
                // the layout of every line.
                p.append(separator + endOfRegister);
                cont.soma1("E240");
                // Each participant is recorded once, keyed by its identifier. The map holds the
                // Reg150 data and the list keeps first-seen order, so the same person cited by
                // several E240 lines yields a single participant entry.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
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
        p.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    /**
     * The E990 line is counted before its total is read, so the block E total includes this
     * closing line itself.
     */
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    /**
     * As with E990, G990 adds itself first so that its own line is part of the block G count.
     */
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block 1 in a temporary file in a fixed register order: 1001, 1010, then the optional
     * 1100, 1200, 1300/1350, 1400 and 1600, then 1900 and finally 1990. 1990 must come last
     * because it reports the count of everything written before it. The writer is flushed and
     * closed before the file is returned.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        // comDados is always true here, so 1001 always declares that the block has data.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        // 1300 and 1350 are written together under the single 1300 flag; 1350 does not check a
        // flag of its own.
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());
            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());
            // Products and units referenced by 1300 are merged into the shared collections, with
            // no duplicates and in first-seen order. This way they are emitted once alongside
            // those collected from other blocks.
            if (bloco1300.getProdutos() != null) {
                for (Object o : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (bloco1300.getUnidMedidas() != null) {
                for (Object o : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }

        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1600().getReg1600(vo.getOperacoesCartaoDebitoCredito());
            writter1600(p, bloco1);
        }

        // 1900 is written only when the query returns a non-empty list, so an absent or empty
        // result adds no 1900 lines.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if(bloco1900 != null && !bloco1900.getReg1900().isEmpty()){
            writter1900(p, bloco1900);
        }
        writter1990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // "0" marks the block as having data and "1" marks it as empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        // The S/N flags are positional and follow this exact order, with 1250 placed last.
        // Reordering these lines would misreport which registers are present.
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1600().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1960().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1970().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1980().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1250().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }


    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // With no 1600 rows the method returns here, so the participants of the Bloco1 are not
        // merged either.
        if (bloco1.getReg1600() == null || bloco1.getReg1600().isEmpty()) {
            return;
        }
        for (Object o : bloco1.getReg1600()) {
            Reg1600 r = (Reg1600) o;
            p.append(separator + "1600");
            p.append(separator + form.formatNumberLong(r.getIdParticipante()));
            p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
            p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1600");
        }
        // Participants of 1600 are added only when their id is not yet known, which keeps one
        // entry per person across all blocks.
        for (Object o : bloco1.getParticipantes()) {
            Reg150 r = (Reg150) o;
            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

    /**
     * 1990 is counted before the read, so the block 1 total includes the 1990 line.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    /**
     * The 9990 line reports the current count tallied for block 9.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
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
     * Each C405 is immediately followed by its own children, in the order C410, C420 (with its
     * C425 lines), C460 (with its C470 lines), then C490. This keeps them nested under the
     * reduction they belong to; writing them after the loop would attach them to the wrong C405.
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

    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(separator + "C410");
            // A missing PIS or COFINS value is written as zero with two decimals rather than as an
            // empty field.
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
                // An optional totalizer number or description still writes its separator, so the
                // field count stays fixed.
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
                // C425 lines are written only when the totalizer has items, and they come right
                // after their C420.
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
            // Quantity is formatted with three decimals, while the monetary fields use the
            // formatter's other overloads.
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
                // A cancelled flag of 0 writes a regular coupon with status "00", all its fields
                // and its C470 items. Any other value writes status "02" with only the document
                // number and six empty fields, so the line keeps the same number of fields.
                // Cancelled coupons get no C470 lines.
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
                    // CPF/CNPJ only when it has a valid length and is not all zeros
                    if (c.getCpfCnpj() != null
                            && ((c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // The customer name is passed to formatString with a limit of 60.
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
                // The count grows for both regular and cancelled coupons, since each writes
                // exactly one C460 line.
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
                // This empty field keeps the unit of measure at its fixed position in the C470
                // layout.
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A null, zero or negative ICMS rate is written as the literal "0".
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                // Unlike the rate, PIS and COFINS values that are null, zero or negative leave the
                // field empty instead of writing zero.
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
