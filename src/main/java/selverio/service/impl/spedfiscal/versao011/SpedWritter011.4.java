package selverio.service.impl.spedfiscal.versao011;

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
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg400;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao011.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes the pipe-delimited lines of the fiscal file. Each record begins with the separator and
 * ends with the separator followed by CRLF, and each writer calls cont.soma1 with its record code
 * so the block closing line can report how many lines were written.
 */
public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());

    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Each hash/list pair removes duplicates for one kind of Bloco 0 record. The map is keyed by
     * identifier so a key is added once, and the list keeps first-seen order. Both must be updated
     * together, because the list fixes the output order while the map holds the record.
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

    /**
     * Writes one H010 inventory line and then its H020 children. Along the way it registers the
     * product (Reg200), the unit of measure (Reg190) and any owner person (Reg150) for Bloco 0,
     * but only on the first sighting of each identifier. The product, its unit and the plan
     * account must be non-null, or this throws.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        //P200
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            // A product that shows up only in inventory still needs its own 0200 record, so one is
            // built here rather than relying on the note blocks to have added it.
            hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }

        System.out.println("PRODUTO: "+v.getProduto().getIdentificador()+" - "+v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        //P190
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }

        // Quantity, unit price and item value are written as absolute values. A stored quantity of
        // -3.5 is written as 3,50, or 3.50 depending on the format's decimal style.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            //P150
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());

            }
        } else {
            // When there is no owner, the field is still written but left empty so the column
            // positions stay fixed.
            p.append(separator);
        }
        // An empty field is written here on purpose to keep the layout in place.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The item value goes out a second time in the last column, again as an absolute value.
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        // The H020 lines must follow straight after their H010 parent.
        writterRegH020(p, v);
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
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
     * Adds up the raw, signed item values of the inventory list. An empty list gives 0.0. Every
     * element must be an InventarioSped, or the cast fails. Because the values are not passed
     * through abs, this total can differ from the sum of the absolute values written in H010.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0d;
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
     * The counter is bumped before the H line count is read, so that the H990 line includes
     * itself.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * C173 lines are written only for products that have a medicine type, one per grade. The
     * ICMS-ST modality field is added only when it is present, so the field count of the line
     * changes with it.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                p.append(separator + "C173");
                p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
                p.append(separator + form.formatNumber(g.getQuantidade(), 2));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
                }

                p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
                p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("C173");
            }
        }
    }

    /**
     * Writes one C100 line for an own-issued note. When docCancInut is true, the participant and
     * every value field are written empty.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // An operation code of 2 is written as 0. Any other code is written as it is.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));

        if (!docCancInut) {
            // The participant id is turned into a Long here, so a value that is not numeric makes
            // this throw.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));

        // The access key is left out only for situation code "05". The other cancelled or voided
        // codes still carry it.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));

            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always written as zero.
            p.append(separator + form.formatNumber(0.0d));
            // The document value is written a second time for the goods-value field.
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));

        } else {
            // There are exactly 20 empty fields here, one for each value field in the branch
            // above. Keep the two counts equal so the line width does not change.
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
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes the C100 lines for own-issued notes and then for third-party notes. After each group,
     * it merges that group's Bloco 0 support records into the shared maps, keeping the first
     * record seen for each id. Any failure on a note is turned into an ExceptionService that names
     * the note number.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {

            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 mark a note as cancelled or voided. Such
                    // notes get only the C100 line, with no child records.
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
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
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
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

        if (notasTerceiros != null) {

            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // The C111 to C114 lines are written only when the C110 list is not null
                        // and is empty.
                        if (r.getRegC110() != null && r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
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
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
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
     * Writes the C500 lines, then registers their participants for 0150 output.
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

    /**
     * Writes the C300 lines, then merges their products and units into the Bloco 0 maps.
     */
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

    /**
     * Each C400 line is followed straight away by its C405 reductions. The lists of products and
     * units may be null here, so they are checked before they are used.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        //C400
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                writterRegC405(p, regC400.getReducoes());
            }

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
