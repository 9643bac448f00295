package selverio.service.impl.spedfiscal.versao010;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementorlogger.TLogger;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg400;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED fiscal text registers (blocks H and C) to a PrintWriter. Each register starts with
 * the separator, ends with separator plus CRLF, and is counted in cont by type. Every hashX map
 * paired with a list keeps one entry per id, and the list records ids in first-seen order, so
 * later output can run without duplicates in a stable order.
 */
public class SpedWritter010 {

    private SpedFormat010 form = new SpedFormat010();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Maps are keyed by identifier and each list holds the same keys in insertion order. Add to
     * both together or the list and map fall out of step.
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

    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
        // Products counted in the inventory are also registered here, so that a product appearing
        // only in H010 still gets its 0200 entry. The id check keeps a product seen several times
        // from being added twice.
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Quantity and values are written as absolute values, so a negative balance comes out
        // positive. Example: quantity -3.5 is written with two decimals as the magnitude 3.5.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The participant field is left empty when the item has no owner person. The empty field
        // keeps the later columns in their positions.
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // This empty field stands for a column that is never filled.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // Item value is written a second time here, again as its absolute value, as the last field
        // of the register.
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        // H020 lines must follow their own H010, so they are written right after it and before the
        // next item.
        writterRegH020(p, v);
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // Writes one H020 per complementary entry. An empty list writes nothing.
        for (InfCompInventarioSped inf : v.getInfComplInventario()) {
            p.append(separator + "H020");
            p.append(separator + inf.getIncidenciaIcms().getCodigo());
            p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Adds the signed item values, unlike H010, which writes absolute values. Example: items 100.0
     * and -20.0 give 80.0 here while H010 shows 100.00 and 20.00. Throws on a null list element
     * value when unboxing.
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
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    /**
     * H990 counts itself, so soma1 must run before the block line total is read. Otherwise the
     * closing count is one short.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // Only products with a medicine type get C173 lines. Every other item returns here without
        // writing.
        if (in.getProduto().getTipoMedicamento() == null) {
            return;
        }
        for (Object o : in.getGradesNotaFiscalPropria()) {
            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
            p.append(separator + "C173");
            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
            p.append(separator + form.formatNumber(g.getQuantidade(), 2));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
            // When the item has no ICMS ST modality this field is left out entirely rather than
            // emptied, so the line then has one field fewer than when a modality is present.
            if (in.getModalidadeIcmsSt() != null) {
                p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
            }
            p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
            p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C173");
        }
    }

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        //IND OPERACAO
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        //IND EMITENTE
        p.append(separator + String.valueOf(0));
        //COD PARTICIPANTE
        if (!docCancInut) {
            // Throws if the participant id is not a number, which the caller turns into an
            // ExceptionService for this note.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        //COD MODELO DOCUMENTO|
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        //COD SITUACAO DOCUMENTO|
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        //SERIE DOCUMENTO
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        //NUMERO DOCUMENTO
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        //CHAVE NFE
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            //DATA EMISSAO
            p.append(separator + form.formatDate(r.getDataEmissao()));
            //DATA ENTRADA/SAIDA
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }
            //VLR TOTAL DOC
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //IND TIPO PAGAMENTO
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            //VLR DESCONTO MERCADORIA
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            //VLR ADIANTAMENTO
            p.append(separator + form.formatNumber(0.0));
            //VLR TOTAL MERCADORIA
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //IND TIPO FRETE
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            //VLR FRETE
            p.append(separator + form.formatNumber(r.getValorFrete()));
            //VLR SEGURO
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            //VLR TOTAL DESPESAS
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            //VLR BC ICMS
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            //VLR ICMS
            p.append(separator + form.formatNumber(r.getValorICMS()));
            //BC ICMS ST
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            //ICMS ST
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            //VLR IPI
            p.append(separator + form.formatNumber(r.getValorIpi()));
            //VLR PIS
            p.append(separator + form.formatNumber(r.getValorPis()));
            //VLR COFINS
            p.append(separator + form.formatNumber(r.getValorCofins()));
            //VLR PIS ST
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            //VLR COFINS ST
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // Cancelled or unused documents get exactly twenty empty fields. This matches the
            // twenty fields written in the other branch, from issue date through COFINS ST, and
            // must change along with it.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        // The closing separator plus CRLF is added for both branches, so every C100 line ends the
        // same way.
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Codes 02, 03, 04 and 05 count as cancelled or unused. Such notes get a
                    // reduced C100 and no child registers.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal);
                        writterC110(p, r.getRegC110());
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }
            // Auxiliary registers are merged only after every C100 has been written. The first
            // record seen for an id wins, and later ones with the same id are ignored.
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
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
        }

        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110());
                        // C111 to C114 are written only when the C110 list is non-null and empty.
                        if (r.getRegC110() != null && r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        writterC140(p, r.getRegC140());
                        writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
                }
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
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
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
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

    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;
                writterRegC500(p, regC500);
            }
            // Only participants are merged from this block. Products and units are not merged
            // here.
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        if (notasSerieD != null) {
            for (Object o : notasSerieD.getRegistrosC300()) {
                RegC300 regC300 = (RegC300) o;
                writterRegC300(p, regC300);
            }
            for (Object o : notasSerieD.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasSerieD.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                // The reduction registers of each C400 are written right after it, keeping
                // children under their parent.
                writterRegC405(p, regC400.getReducoes());
            }
            // These lists are null-checked here, unlike in the other blocks, so a null list is
            // simply skipped.
            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdProduto())) {
                        hashProdutos.put(r.getIdProduto(), r);
                        produtos.add(r.getIdProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Object o : cuponsFiscais.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

}
