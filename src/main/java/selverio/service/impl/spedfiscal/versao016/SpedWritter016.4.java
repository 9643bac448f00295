package selverio.service.impl.spedfiscal.versao016;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorlogger.TLogger;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.Reg400;
import selverio.service.impl.spedfiscal.versao016.model2.Reg450;
import selverio.service.impl.spedfiscal.versao016.model2.Reg500;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * SPED Fiscal 016 writer: writes the register lines for inventory (H), invoice (C100) and related blocks.
 */
public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Each hash/list pair works as an ordered set. The map holds the register for each id, and the
     * list keeps ids in insertion order, so every id is listed only once.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();
    private String NFCE = "65";

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(this.separator + "H001");
        // The H001 flag is "0" when the block has data and "1" when it has none.
        p.append(this.separator + (comDados ? "0" : "1"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H001");
    }

    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(this.separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux) {
            if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                codProduto = v.getProduto().getCodigoAuxiliar();
            }
        }
        p.append(this.separator + this.form.formatString(codProduto)); // campo 02 
        // The duplicate check uses the code written in field 02 (the auxiliary code when one is in
        // use). The new Reg200 is stored under r.getIdCodAuxProduto(), so this check only stops
        // repeated Reg200 creation if the two keys match.
        if (!this.hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            this.hashProdutos.put(r.getIdCodAuxProduto(), r);
            this.produtos.add(r.getIdCodAuxProduto());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
        p.append(this.separator + this.form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6)); // campo 03
        // Units of measure are keyed by their identifier, and each is added to unidMedidas only
        // once. The list keeps first-seen order, and the map holds the Reg190 for that key.
        if (!this.hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            this.hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            this.unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Quantity and unit value are written as absolute values, so a negative stock balance
        // appears as a positive amount. Field 11 repeats the absolute item value from field 06.
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getQuantidade()), 2)); // campo 04
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrUnitario()), 2)); // campo 05
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrItem()), 2)); // campo 06
        p.append(this.separator + String.valueOf(v.getIndicadorPropriedade())); // campo 07
        // The participant code is written only when a person is set and the stock is not the
        // company's own (ESTOQUE_PROPRIO_0). Each such person gets one Reg150, added the first
        // time it is seen.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(this.separator + this.form.formatNumberLong(v.getPessoa().getIdentificador())); // campo 08
            if (!this.hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                this.hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                this.pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(this.separator); // campo 08
        }
        p.append(this.separator); // campo 09
        p.append(this.separator + this.form.formatStringClear(v.getPlanoConta().getCodigo())); // campo 10
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrItem()), 2)); // campo 11
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H010");
        // The H020 lines must come right after their H010 line, so they are written from here
        // rather than by the caller.
        writterRegH020(p, v);
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // Writes one H020 per complementary record. An empty list writes nothing.
        for (InfCompInventarioSped inf : v.getInfComplInventario()) {
            p.append(this.separator + "H020");
            p.append(this.separator + inf.getIncidenciaIcms().getCodigo()); // campo 02
            p.append(this.separator + this.form.formatNumber(inf.getVlrBCIcms(), 2)); // campo 03
            p.append(this.separator + this.form.formatNumber(inf.getVlrIcms(), 2)); // campo 04
            p.append(this.separator + this.endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Sums getVlrItem with its sign as stored, while H010 writes Math.abs of each value. Example:
     * items of 100.00 and -30.00 give an H005 total of 70.00, but the H010 lines show 100.00 and
     * 30.00.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += r.getVlrItem();
        }
        return valorTot;
    }

    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(this.separator + "H005");
        p.append(this.separator + this.form.formatDate(dataInventario)); // campo 02
        p.append(this.separator + this.form.formatNumber(valorTotalEstoque, 2)); // campo 03
        p.append(this.separator + motivoInventario); // campo 04
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H005");
    }

    /**
     * H990 counts itself, so it is added to the counter before the total line count for block H is
     * read.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(this.separator + "H990");
        p.append(this.separator + this.form.formatNumberLong(cont.getNrLinhas('H'))); // campo 02
        p.append(this.separator + this.endOfRegister);
    }

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // C173 lines are written only for products with a medicine type, one line per grade of the
        // item.
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o2 : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o2;
                p.append(this.separator + "C173");
                p.append(this.separator + g.getLoteFabricacao().getLoteFabricacao()); // campo 02
                p.append(this.separator + this.form.formatNumber(g.getQuantidade(), 2)); // campo 03                
                p.append(this.separator + this.form.formatDate(g.getLoteFabricacao().getDataFabricacao())); // campo 04                
                p.append(this.separator + this.form.formatDate(g.getLoteFabricacao().getDataValidade())); // campo 05
                // When there is no ICMS ST modality, field 06 is left out completely, not written
                // as an empty field. That shifts fields 07 and 08 one position to the left.
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(this.separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo())); // campo 06
                }
                p.append(this.separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo())); // campo 07                
                p.append(this.separator + this.form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2)); // campo 08
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C173");
            }
        }
    }

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(this.separator + "C100");
        // An entry/exit indicator of 2 is written as 0. Every other value goes out unchanged.
        if (r.getEntSaiNatOP() == 2) {
            p.append(this.separator + String.valueOf(0)); // campo 02
        } else {
            p.append(this.separator + String.valueOf(r.getEntSaiNatOP())); // campo 02
        }
        p.append(this.separator + String.valueOf(0)); // campo 03
        // NFC-e (model "65") and cancelled documents leave field 04 empty. For every other
        // document, getIdParticipante must hold a numeric string, or Long.valueOf throws
        // NumberFormatException.
        if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
            p.append(this.separator); // campo 04
        } else {
            p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // campo 04
        }
        p.append(this.separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2)); // campo 05
        p.append(this.separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2)); // campo 06
        p.append(this.separator + this.form.formatStringClear(r.getSerie(), 3)); // campo 07
        p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc()))); // campo 08
        // Situation "05" leaves the access key empty. The other cancelled codes still write the
        // key, formatted to 44 characters.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(this.separator + this.form.formatStringClear(r.getChaveNFe(), 44)); // campo 09
        } else {
            p.append(this.separator);
        }
        // The twenty bare separators keep fields 10 through 29 present but empty, so a cancelled
        // C100 still has the same field count as a full one. Adding or removing a separator shifts
        // every later field.
        if (docCancInut) {
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
        } else {
            p.append(this.separator + this.form.formatDate(r.getDataEmissao())); // campo 10
            if (r.getDataEntSaida() != null) {
                p.append(this.separator + this.form.formatDate(r.getDataEntSaida())); // campo 11
            } else {
                p.append(this.separator);
            }
            p.append(this.separator + this.form.formatNumber(r.getValorDoc())); // campo 12
            p.append(this.separator + String.valueOf(r.getIndTipoPagamento())); // campo 13
            p.append(this.separator + this.form.formatNumber(r.getValorDesconto())); // campo 14
            p.append(this.separator + this.form.formatNumber(r.getValorAbatNT())); // campo 15
            p.append(this.separator + this.form.formatNumber(r.getValorTotMercadorias())); // campo 16
            p.append(this.separator + String.valueOf(r.getIndicadorTipoFrete())); // campo 17
            p.append(this.separator + this.form.formatNumber(r.getValorFrete())); // campo 18
            p.append(this.separator + this.form.formatNumber(r.getValorSeguro())); // campo 19
            p.append(this.separator + this.form.formatNumber(r.getValorDespAcessorias())); // campo 20
            p.append(this.separator + this.form.formatNumber(r.getValorBCIcms())); // campo 21
            p.append(this.separator + this.form.formatNumber(r.getValorICMS())); // campo 22
            // NFC-e leaves fields 23 to 29 (ST, IPI, PIS, COFINS) empty but still writes their
            // separators, so field positions do not change.
            if (!r.getCodModDocFiscal().equals(NFCE)) {
                p.append(this.separator + this.form.formatNumber(r.getValorBCIcmsST())); // campo 23
                p.append(this.separator + this.form.formatNumber(r.getValorIcmsST())); // campo 24
                p.append(this.separator + this.form.formatNumber(r.getValorIpi())); // campo 25
                p.append(this.separator + this.form.formatNumber(r.getValorPis())); // campo 26
                p.append(this.separator + this.form.formatNumber(r.getValorCofins())); // campo 27
                p.append(this.separator + this.form.formatNumber(r.getValorPisSt())); // campo 28
                p.append(this.separator + this.form.formatNumber(r.getValorCofinsSt())); // campo 29
            } else {
                p.append(this.separator); // campo 23
                p.append(this.separator); // campo 24
                p.append(this.separator); // campo 25
                p.append(this.separator); // campo 26
                p.append(this.separator); // campo 27
                p.append(this.separator); // campo 28
                p.append(this.separator); // campo 29
            }
        }
        p.append(this.separator + this.endOfRegister);
        cont.soma1("C100");
    }

    private void gerarBlocoC100(
            PrintWriter p, 
            BlocoC notasProprias, 
            BlocoC notasTerceiros, 
            BlocoC notasNFce, 
            Empresa emp, 
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo, 
            Boolean utilizaCodAux,
            OpcoesImpostosEmp OpcoesImpostosEmp             
            ) throws ExceptionService {
        
        // Each block that is present writes its C100 lines first, then merges its supporting
        // registers into the shared maps and lists. Only the first entry for an id is kept. The
        // lists record first-seen order, so the block order here (own notes, then NFC-e, then
        // third-party notes) decides the order of the ids.
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Codes "02", "03", "04" and "05" count as cancelled or unused documents. For
                    // these, only the C100 line is written and its child registers are skipped.
                    // The same test appears in all three loops, so a change to it has to be made
                    // in each one.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasProprias.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasProprias.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }  
        
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            for (Object o : notasNFce.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasNFce.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasNFce.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasNFce.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
            for (Object o : notasNFce.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasNFce.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
        
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // C111 to C114 are written only when the C110 list is non-null and empty.
                        if ((r.getRegC110() != null) && (r.getRegC110().isEmpty())) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasTerceiros.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasTerceiros.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasTerceiros.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasTerceiros.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        
    }

    /**
     * Writes every C500 line of the third-party block and merges its participants into the shared
     * Reg150 set. If the block is null, nothing happens.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;
                writterRegC500(p, regC500);
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }
}
