package selverio.service.impl.spedfiscal.versao016;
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
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1600;
import selverio.service.impl.spedfiscal.versao016.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    //Lists.....
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            // Each document of the adjustment becomes one E113 line, and every line is counted so
            // the E990 total stays consistent with what was written.
            p.append(separator + "E113");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            if (it.getItemNotaPropria() != null) {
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
                // With no own or third-party note item, the document is taken to be a CT-e; a null
                // getCte() here fails with a NullPointerException rather than writing an
                // incomplete line.
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // This empty field sits between the series and the document number, so the position of
            // every later field depends on it; removing it shifts the number, date and value one
            // column left.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so this branch always writes an empty field;
            // the column is kept to hold the record layout fixed.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // An access key is written only when it has exactly 44 characters after trimming; a
            // null, blank or other-length key leaves the field empty rather than emitting a
            // partial key.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // Each person referenced here is registered once in hashPessoas and appended to
            // pessoas, so the participant list keeps first-seen order and a person used by several
            // adjustments yields a single 0150 entry.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

    private void writterE240(PrintWriter p, ApuracaoICMS ap) {
        // Writes one E240 line per document of every adjustment; an adjustment with no documents
        // writes nothing.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null, chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // The CT-e branch is checked first, only when both note items are null; if both
                // note items were set, the own note wins as in writterE113.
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
                // Keeps the same empty column as E113 between series and number so both records
                // share the field layout.
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("E240");

                // Same deduplication as in E113: the person is added to the participant list only
                // on first use.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }

            }
        }
    }

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        // Fields are written in a fixed order, debits first, then credits, then balances;
        // reordering the getters changes which value lands in which column.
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

    private void writterE990(PrintWriter p) {
        // The closing record is counted before the block total is read, so the total written
        // includes this E990 line itself.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));

        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // Counted before reading the total so the G990 line includes itself.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));

        p.append(separator + endOfRegister);
    }

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        // The block is written to its own temporary file, which is returned to the caller after
        // the writer is flushed and closed.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Always true, so 1001 always declares that the block has data.
        boolean comDados = true;

        //Vai informar se existe movimento ou não................
        writter1001(p, comDados);
        //Outras informações.........
        writter1010(p, vo.getOutrasInfSped());
        //Registro 1100.........
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        //Registro 1200.........
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        //Registro 1300.........
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            // 1300 and 1350 are both written under the 1300 flag, 1300 first.
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

            // Products and units referenced by the 1300 data are merged into the shared lists,
            // keeping first-seen order and skipping ids already present, so they later produce
            // single 0200 and 0190 entries.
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
        //Registro 1400.........
        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(p, vo);
        }

        //Registro 1601.........
        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            // The 1601 data is loaded only when its flag is set, from the electronic payment
            // operations of the SpedFiscal.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1600().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(p, bloco1);
        }

        /*Bloco 1 - Registro 1900*/
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        // 1900 has no flag; it is written only when the query returns a non-empty list.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }

        // 1990 must be last, after every other block 1 line has been counted.
        writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // The indicator is inverted: "0" means there is data, "1" means there is none.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        // Each flag equal to 1 is written as "S", any other value as "N"; a null flag fails with a
        // NullPointerException. The flag order here fixes the column order of the 1010 line.
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // A null or empty 1600 list writes nothing and registers no participants.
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

            // Participants are merged only when 1600 lines were written, skipping ids already
            // known.
            for (Object o : bloco1.getParticipantes()) { //Verificar se a pessoa não se repete.....
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1601(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;
                p.append(separator + "1601");
                // Missing participant ids become empty fields so the value columns keep their
                // positions.
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    p.append(separator);
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalIss(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalOutros(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("1601");
            }

            // Participants are merged only when 1601 lines were written, skipping ids already
            // known.
            for (Object o : bloco1.getParticipantes()) { //Verificar se a pessoa não se repete.....
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter p) {
        // Counted before reading the total so the 1990 line includes itself.
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));

        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        // Unlike the other closing records, this one is not counted before the total is read, so
        // the written total covers only lines already counted for block 9.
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

            // The children of each reduction are written right after its C405 line, in the order
            // C410, C420, C460, C490, so each group sits under its parent.
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null PIS/COFINS summary writes no C410; when present, missing values are written as
        // 0.00.
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                // Writes an explicit zero so the field is never empty.
                p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        // A null list writes nothing; each C420 is immediately followed by its C425 items.
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(separator + "C420");
                p.append(separator + r.getCodigoTotalizador());
                p.append(separator + form.formatNumber(r.getValor(), 2));
                // Optional number and description become empty fields when null, preserving the
                // column count.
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
            // Quantity uses 3 decimal places; the values below use formatNumber's default
            // precision.
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }
}
