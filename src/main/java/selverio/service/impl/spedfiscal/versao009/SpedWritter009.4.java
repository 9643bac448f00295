package selverio.service.impl.spedfiscal.versao009;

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
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg400;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao009.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
    /**
     * Every record ends with a trailing separator followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * Contador de registros
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Hash de registros pendentes
     */
    private HashMap hashPessoas = new HashMap();

    /**
     * Lista de registros pendentes - REG0150 - COD_PART
     */
    private List pessoas = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * COD_OBS
     */
    private HashMap hashObservacoes = new HashMap();

    /**
     * Lista para ter ordenada as obs
     */
    private List observacoes = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados
     */
    private HashMap hashPlanoContas = new HashMap();

    /**
     * Lista para ter ordenada os plano de contas
     */
    private List planoContas = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados - REG
     * 200 - COD_ITEM
     */
    private HashMap hashProdutos = new HashMap();

    /**
     * Lista para ter ordenada os prod
     */
    private List produtos = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * REG0400
     */
    private HashMap hashNatOperacao = new HashMap();

    /**
     * Lista para ter ordenada os nat de operacao
     */
    private List natOperacao = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * REG0190
     */
    private HashMap hashUnidMedidas = new HashMap();

    /**
     * Lista para ter ordenada os unid medida
     */
    private List unidMedidas = new ArrayList();

    /**
     * Writes one H010 inventory line and then its H020 children. As a side effect it registers the
     * product, its unit and, when present, the owner so block 0 later emits their 0200, 0190 and
     * 0150 records. It requires non-null product, unit and chart account.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v)
        {

            p.append(separator + "H010");

            p.append(separator + form.formatNumberLong(
                            v.getProduto().getIdentificador()));

            if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
                    hashProdutos.put(v.getProduto().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
                    produtos.add(v.getProduto().getIdentificador());
                }

            // This line goes to standard output, not to the logger or the file.
            System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());

            p.append(separator + form.formatString(
                            v.getProduto().getUnidadeMedida().getSigla(), 6));

            if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }


            // Quantity, unit value and item value are written as absolute values, so a negative
            // stock balance of -3.5 is written as 3,50-style positive 3.5 with two decimals.
            p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2
                ));


            p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2
                ));


            p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));


            // The ownership indicator is written as is; the participant code follows only when a
            // person is set, otherwise an empty field.
            p.append(separator + String.valueOf(v.getIndicadorPropriedade()));

            if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(
                                    v.getPessoa().getIdentificador()));

                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                            hashPessoas.put(v.getPessoa().getIdentificador(),
                                    new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                            pessoas.add(v.getPessoa().getIdentificador());
                        }
                } else {
                    p.append(separator);
                }
            // This empty field sits between the participant code and the account code and is
            // always blank.
            p.append(separator);

            p.append(separator + form.formatStringClear(
                            v.getPlanoConta().getCodigo()));


            // The item value is written a second time as the last value field, again as an
            // absolute value.
            p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));


            p.append(separator + endOfRegister);
            cont.soma1("H010");

            writterRegH020(p, v);
        }

    private void writterRegH020(PrintWriter p, InventarioSped v)
        {

            // One H020 line per complementary record; none are written when the list is empty, but
            // a null list throws.
            for (Object obj : v.getInfComplInventario()) {
                    InfCompInventarioSped r = (InfCompInventarioSped) obj;


                    p.append(separator + "H020");

                    p.append(
                            separator + r.getIncidenciaIcms().getCodigo());

                    p.append(separator + form.formatNumber(r.getVlrBCIcms(), 2));


                    p.append(separator + form.formatNumber(r.getVlrIcms(), 2));


                    p.append(separator + endOfRegister);
                    cont.soma1("H020");
                }

        }

    /**
     * Sums the raw item values without taking absolute values, so negative balances lower the H005
     * total even though H010 prints them as positive. An empty list returns 0.0; a null item value
     * throws on unboxing.
     */
    private Double getValorTotalEstoque(List saldoEstoque)
        {
            Double valorTot = 0.0;
            for (Object obj : saldoEstoque) {
                    InventarioSped r = (InventarioSped) obj;
                    valorTot += r.getVlrItem();
                }
            return valorTot;
        }

    /**
     * The reason is appended as given, so a null reason prints the text "null".
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario)
        {
            p.append(separator + "H005");

            p.append(separator + form.formatDate(dataInventario));


            p.append(separator + form.formatNumber(valorTotalEstoque, 2));


            p.append(separator + motivoInventario);

            p.append(separator + endOfRegister);
            cont.soma1("H005");
        }

    /**
     * H990 is counted before its own line is written so the total of H lines reported includes
     * this closing record.
     */
    private void writterRegH990(PrintWriter p)
        {

            cont.soma1("H990");

            p.append(separator + "H990");

            p.append(separator + form.formatNumberLong(cont.getNrLinhas(
                            'H')));


            p.append(separator + endOfRegister);
        }

    /**
     * Batch records C173 are written only for products with a medicine type, one per grade entry;
     * every grade needs a manufacturing lot with its dates.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp)
        {


            if (in.getProduto().getTipoMedicamento() != null) {

                    for (Object objG : in.getGradesNotaFiscalPropria()) {
                            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) objG;
                            p.append(separator + "C173");

                            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());

                            p.append(separator + form.formatNumber(g.getQuantidade(), 2));


                            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));

                            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));

                            // Without an ICMS ST modality the field is left empty instead of
                            // failing.
                            if (in.getModalidadeIcmsSt() != null) {
                                    p.append(separator + String.valueOf(
                                                    in.getModalidadeIcmsSt().getCodigo()));
                                } else {
                                    p.append(separator);
                                }

                            p.append(separator + String.valueOf(
                                            in.getProduto().getTipoMedicamento().getCodigo()));

                            p.append(separator + form.formatNumber(in.getProduto().
                                            getValorMaximoConsumo(), 2));

                            p.append(separator + endOfRegister);
                            cont.soma1("C173");
                        }
                }




        }

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut)
        {


            p.append(separator + "C100");
            // An entry/exit indicator of 2 is written as 0, so the field only ever carries 0 or
            // the indicator's own value when it is not 2.
            if (r.getEntSaiNatOP() == 2) {
                    p.append(separator + String.valueOf(0));
                } else {
                    p.append(separator + String.valueOf(r.getEntSaiNatOP()));
                }

            p.append(separator + String.valueOf(0));
            // The participant code is left empty for cancelled or voided documents; otherwise
            // getIdParticipante must parse as a Long or Long.valueOf throws.
            if (!docCancInut) {
                    p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
                } else {
                    p.append(separator);
                }

            // C100 fields below are all formatted through form and written in a fixed order; a
            // cancelled or voided document keeps the same field count by writing bare separators,
            // so this layout and the blank-field branch must change together.
            p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));

            p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));

            p.append(separator + form.formatStringClear(r.getSerie(), 3));

            p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));

            // Situation code "05" writes an empty access key; every other code, including the
            // other cancelled ones, still writes the 44-character key.
            if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
                    p.append(separator + form.formatStringClear(r.getChaveNFe(),
                                    44));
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


                    // This field is always written as zero regardless of the document, while the
                    // value written after it repeats getValorDoc.
                    p.append(separator + form.formatNumber
                        ((double) 0));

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

    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros,
                                Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService
        {
            if (notasProprias != null) {


                    for (Object o : notasProprias.getRegistrosC100()) {
                            RegC100 r = (RegC100) o;


                            try {

                                    String sitDoc = r.getCodSituacaoDoc();
                                    // Situation codes 02, 03, 04 and 05 (case ignored) mark a
                                    // document whose C100 is written with blank fields and whose
                                    // child records are skipped. getCodSituacaoDoc must not be
                                    // null or this line throws, and the catch below turns that
                                    // into an ExceptionService.
                                    boolean docCancInut =
                                            sitDoc.equalsIgnoreCase("02")
                                            || sitDoc.equalsIgnoreCase("03")
                                            || sitDoc.equalsIgnoreCase("05")
                                            || sitDoc.equalsIgnoreCase("04");

                                    writterC100NotasProprias(p, r, docCancInut);

                                    if (!docCancInut) {
                                            writterC110(p, r.getRegC110());

                                            writterC190(p, r.getRegC190());

                                            writterC195(p, r.getRegC190());
                                        }

                                } catch (Throwable ex) {
                                    logger.error(ex.getClass(), ex);

                                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                                }

                        }




                    //OBSERVACOES
                    for (Object o : notasProprias.getObservacoes()) {
                            Reg450 r = (Reg450) o;
                            if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                                    hashObservacoes.put(r.getIdObservacao(), r);
                                    observacoes.add(r.getIdObservacao());
                                }
                        }

                    //PESSOAS
                    for (Object o : notasProprias.getParticipantes()) {
                            Reg150 r = (Reg150) o;
                            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                                    hashPessoas.put(r.getIdPessoa(), r);
                                    pessoas.add(r.getIdPessoa());
                                }
                        }

                    //PRODUTOS
                    for (Object o : notasProprias.getProdutos()) {
                            Reg200 r = (Reg200) o;
                            if (!hashProdutos.containsKey(r.getIdProduto())) {
                                    hashProdutos.put(r.getIdProduto(), r);
                                    produtos.add(r.getIdProduto());
                                }
                        }

                    //NATUREZAS DE OPERACAO
                    for (Object o : notasProprias.getNaturezaOperacao()) {
                            Reg400 r = (Reg400) o;
                            if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                                    natOperacao.add(r.getIdNatOperacao());
                                }
                        }
                    //PLANO DE CONTAS
                    for (Object o : notasProprias.getPlanoContas()) {
                            Reg500 r = (Reg500) o;
                            if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                                    planoContas.add(r.getIdPlanoContas());
                                }
                        }

                    //Unidades de medidas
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
                                    boolean docCancInut =
                                            sitDoc.equalsIgnoreCase("02")
                                            || sitDoc.equalsIgnoreCase("03")
                                            || sitDoc.equalsIgnoreCase("05")
                                            || sitDoc.equalsIgnoreCase("04");

                                    writterC100NotasTerceiros(p, r, docCancInut);


                                    if (!docCancInut) {
                                            writterC110(p, r.getRegC110());

                                            // The C111 to C114 children are written only when the
                                            // C110 list is non-null and empty; a C110 list with
                                            // entries skips them.
                                            if (r.getRegC110() != null && r.getRegC110().isEmpty()) {


                                                    writterC111(p, r.getRegC111());

                                                    writterC112(p, r.getRegC112());

                                                    writterC113(p, r.getRegC113());

                                                    writterC114(p, r.getRegC114());
                                                }

                                            writterC140(p, r.getRegC140());

                                            writterC170(p, r.getRegC170(), emp, opcoesImpostosEmp);

                                            writterC190(p, r.getRegC190());

                                            writterC195(p, r.getRegC190());
                                        }

                                } catch (Throwable ex) {
                                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
                                }

                        }



                    //PESSOAS

                    for (Object o : notasTerceiros.getParticipantes()) {

                            Reg150 r = (Reg150) o;
                            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                                    hashPessoas.put(r.getIdPessoa(), r);
                                    pessoas.add(r.getIdPessoa());
                                }
                        }

                    //OBSERVACOES
                    for (Object o : notasTerceiros.getObservacoes()) {
                            Reg450 r = (Reg450) o;
                            if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                                    hashObservacoes.put(r.getIdObservacao(), r);
                                    observacoes.add(r.getIdObservacao());
                                }
                        }

                    //PRODUTOS
                    for (Object o : notasTerceiros.getProdutos()) {
                            Reg200 r = (Reg200) o;
                            if (!hashProdutos.containsKey(r.getIdProduto())) {
                                    hashProdutos.put(r.getIdProduto(), r);
                                    produtos.add(r.getIdProduto());
                                }
                        }

                    //NATUREZAS DE OPERACAO
                    for (Object o : notasTerceiros.getNaturezaOperacao()) {
                            Reg400 r = (Reg400) o;
                            if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                                    natOperacao.add(r.getIdNatOperacao());
                                }
                        }
                    //PLANO DE CONTAS
                    for (Object o : notasTerceiros.getPlanoContas()) {
                            Reg500 r = (Reg500) o;
                            if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                                    planoContas.add(r.getIdPlanoContas());
                                }
                        }

                    //Unidades de medidas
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
     * Writes every C500 of the third-party notes and merges their participants; it adds no
     * products or units.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros)
        {

            if (notasTerceiros != null) {
                    for (Object o : notasTerceiros.getRegistrosC500()) {
                            RegC500 regC500 = (RegC500) o;
                            writterRegC500(p, regC500);
                        }
                    //PESSOAS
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
     * Writes the C300 records and merges only products and units; participants of these notes are
     * not merged here.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp)
        {

            if (notasSerieD != null) {

                    for (Object o : notasSerieD.getRegistrosC300()) {
                            RegC300 regC300 = (RegC300) o;

                            writterRegC300(p, regC300);

                        }


                    //PRODUTOS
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
     * The date range and company are not used by the shown code. Product and unit lists may be
     * null here and are then skipped, unlike the other blocks, which iterate them directly.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais)
        {



            if (cuponsFiscais != null) {

                    for (Object o : cuponsFiscais.getRegistrosC400()) {
                            RegC400 regC400 = (RegC400) o;

                            writterRegC400(p, regC400);

                            writterRegC405(p, regC400.getReducoes());
                        }


                    //PRODUTOS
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
