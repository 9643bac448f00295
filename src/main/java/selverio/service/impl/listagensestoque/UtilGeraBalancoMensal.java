/*
 * Builds a monthly stock balance listing as a JasperReports print, with one row per product and
 * stock centre holding opening and closing balances and the period's inbound and outbound
 * quantities and values. gerarListagemBalancoMensal is the entry point: it calls
 * putDadosMovimentacoes, which queries balances twice through findSaldoUnificadoProduto, then
 * merges balances and movements into HashMap rows with the two mesclar overloads, using findHash
 * as the row lookup. The rows are then sorted, products with no own-stock balance are optionally
 * appended, and everything is sent with a parameter map to the report service. The sort choice
 * sits in a static field that the comparator reads, so it must be set before sorting.
 */
package selverio.service.impl.listagensestoque;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import selverio.model.impl.SaldoEstoqueGeral;
import com.touchcomp.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGeraBalancoMensal {

    /**
     * Read only by the comparator in ordenarMovimentos: 1 sorts by product id and any other value
     * sorts by name. Because it is static, every instance and every concurrent call shares one
     * value, and each call to gerarListagemBalancoMensal overwrites it.
     */
    private static Short ordenacao;

    /**
     * Filter flags use 1 to apply the matching id range and 0 to ignore it. dataSaldoInicial and
     * dataSaldoFinal date the opening and closing balances, while dataInicial and dataFinal bound
     * the movements. opcao, gradeCor and fecho only reach the report as parameters.
     */
    JasperPrint gerarListagemBalancoMensal(
            Date dataInicial
            , Date dataFinal
            , Date dataSaldoInicial
            , Date dataSaldoFinal
            , Short filtrarProduto
            , Long idProdutoInicial
            , Long idProdutoFinal
            , Short filtrarCentroEstoque
            , Long idCentroEstoqueInicial
            , Long idCentroEstoqueFinal
            , Short filtrarLocalizacao
            , Long idLocalizacaoInicial
            , Long idLocalizacaoFinal
            , Short filtrarEspecie
            , Long idEspecieInicial
            , Long idEspecieFinal
            , Short filtrarSubEspecie
            , Long idSubEspecieInicial
            , Long idSubEspecieFinal
            , Short filtrarFabricante
            , Long idFabricanteInicial
            , Long idFabricanteFinal
            , Short filtrarGradeCor
            , Long idGradeCorInicial
            , Long idGradeCorFinal
            , String gradeCor
            , Long idEmpresa
            , Short produtosSemMovimentacao
            , int opcao
            , Short ordenacao
            , String fecho, HashMap defaultParams
            , Short tipoEstoqueCentroEstoque
    ) throws ExceptionService {
        // Must run before ordenarMovimentos, whose comparator reads the static field. A null value
        // makes the comparator throw NullPointerException as soon as two rows are compared.
        UtilGeraBalancoMensal.ordenacao = ordenacao;
        List<HashMap> dados = putDadosMovimentacoes(
                dataInicial
                , dataFinal
                , dataSaldoInicial
                , dataSaldoFinal
                , filtrarProduto
                , idProdutoInicial
                , idProdutoFinal
                , filtrarCentroEstoque
                , idCentroEstoqueInicial
                , idCentroEstoqueFinal
                , filtrarLocalizacao
                , idLocalizacaoInicial
                , idLocalizacaoFinal
                , filtrarEspecie
                , idEspecieInicial
                , idEspecieFinal
                , filtrarSubEspecie
                , idSubEspecieInicial
                , idSubEspecieFinal
                , filtrarFabricante
                , idFabricanteInicial
                , idFabricanteFinal
                , filtrarGradeCor
                , idGradeCorInicial
                , idGradeCorFinal
                , idEmpresa, ordenacao
                , tipoEstoqueCentroEstoque
        );
        // Sorting happens before the optional append, so rows for products without balances stay
        // at the end, in the order the query returns them.
        ordenarMovimentos(dados);
        // Comparing the boxed Short with a primitive unboxes it, so a null produtosSemMovimentacao
        // throws NullPointerException here.
        if (produtosSemMovimentacao == (short) 1) {
            putProdutosSemMovimentacoes(dados, filtrarProduto, idProdutoInicial, idProdutoFinal);
        }
        // Copying the defaults leaves the caller's map untouched, and any default with the same
        // key as a later put is overridden.
        HashMap params = new HashMap();
        params.putAll(defaultParams);
        params.put("FECHO", fecho);

        // Flags and ranges are passed exactly as received, even when a flag is 0, whereas
        // findSaldoUnificadoProduto drops the ranges in that case.
        params.put("LEACH_PRODUTO", filtrarProduto);
        params.put("LEACH_ESPECIE", filtrarEspecie);
        params.put("LEACH_SUB_ESPECIE", filtrarSubEspecie);
        params.put("LEACH_LOCALIZACAO", filtrarLocalizacao);
        params.put("LEACH_FABRICANTE", filtrarFabricante);
        params.put("LEACH_GRADE_COR", filtrarGradeCor);
        params.put("LEACH_CENTRO_ESTOQUE", filtrarCentroEstoque);
        params.put("PRODUTOS_SEM_MOVIMENTACAO", produtosSemMovimentacao);
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("FECHO", fecho);
        params.put("OPCAO", opcao);

        params.put("PROD_INICIAL", idProdutoInicial);
        params.put("PROD_FINAL", idProdutoFinal);
        params.put("ID_CENTRO_ESTOQUE_INICIAL", idCentroEstoqueInicial);
        params.put("ID_CENTRO_ESTOQUE_FINAL", idCentroEstoqueFinal);
        params.put("LOCAL_INICIAL", idLocalizacaoInicial);
        params.put("LOCAL_FINAL", idLocalizacaoFinal);
        params.put("ESP_INICIAL", idEspecieInicial);
        params.put("ESP_FINAL", idEspecieFinal);
        params.put("SUBESP_INICIAL", idSubEspecieInicial);
        params.put("SUBESP_FINAL", idSubEspecieFinal);
        params.put("FABRICANTE_INICIAL", idFabricanteInicial);
        params.put("FABRICANTE_FINAL", idFabricanteFinal);
        params.put("GRADE_COR_INICIAL", idGradeCorInicial);
        params.put("GRADE_COR_FINAL", idGradeCorFinal);
        params.put("GRADE_COR", gradeCor);
        params.put("ORDENACAO", ordenacao);

        // The report file is resolved against the process working directory, so the application
        // must start from the folder that contains "reports".
        String path = System.getProperty("user.dir");
        // Resolves to <user.dir>/reports/listagens/LISTAGEM_BALANCO_MENSAL.jasper, built with the
        // platform separator, and the same string is also given to the report as PATH.
        path += File.separator + "reports" + File.separator + "listagens" + File.separator + "LISTAGEM_BALANCO_MENSAL.jasper";
        params.put("PATH", path);

        // The path, the parameter map and the row list travel to the report service only through
        // these three named attributes.
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", dados);

        // The operation is selected by name, and the result is cast to JasperPrint, so any other
        // return type fails here with ClassCastException.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Returns per-centre balance records at one date for a single company, covering all quantities
     * and values and every availability, with the owned or third-party type taken from
     * tipoEstoqueCentroEstoque. For each dimension whose flag is 0, both bounds are replaced with
     * null before the service call.
     */
    private List<SaldoEstoqueGeral> findSaldoUnificadoProduto(Date data, Long idEmpresa, Short filtrarProduto, Long idProdInicial, Long idProdFinal, Short filtrarCentroEstoque, Long idCentroInicial, Long idCentroFinal, Short filtrarLocalizacao, Long idLocalizacaoInicial, Long idLocalizacaoFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Short filtrarFabricante, Long idFabricanteInicial, Long idFabricanteFinal, Short filtrarGradeCor, Long idGradeCorInicial, Long idGradeCorFinal, Short ordenacao, Short tipoEstoqueCentroEstoque) throws ExceptionService {
        // A missing date falls back to the current moment, so a null closing date yields today's
        // balance.
        if (data == null) {
            data = new Date();
        }
        // If the flag is 1 or any value other than 0, the caller's bounds are passed on unchanged,
        // including nulls.
        if (ToolMethods.isEquals(filtrarProduto, (short) 0)) {
            idProdFinal = null;
            idProdInicial = null;
        }
        if (ToolMethods.isEquals(filtrarGradeCor, (short) 0)) {
            idGradeCorFinal = null;
            idGradeCorInicial = null;
        }
        if (ToolMethods.isEquals(filtrarCentroEstoque, (short) 0)) {
            idCentroFinal = null;
            idCentroInicial = null;
        }
        if (ToolMethods.isEquals(filtrarLocalizacao, (short) 0)) {
            idLocalizacaoFinal = null;
            idLocalizacaoInicial = null;
        }
        if (ToolMethods.isEquals(filtrarFabricante, (short) 0)) {
            idFabricanteFinal = null;
            idFabricanteInicial = null;
        }
        if (ToolMethods.isEquals(filtrarEspecie, (short) 0)) {
            idEspecieFinal = null;
            idEspecieInicial = null;
        }
        if (ToolMethods.isEquals(filtrarSubEspecie, (short) 0)) {
            idSubEspecieFinal = null;
            idSubEspecieInicial = null;
        }

        ServiceSaldoEstoqueImpl service = Context.get(ServiceSaldoEstoqueImpl.class);
        // idEmpresa is passed as both the lower and upper company bound, which limits the query to
        // that one company.
        List<SaldoEstoqueGeral> saldos = service.findSaldoGradeCentroEstoqueLoteParamAdicLista(data, idProdInicial, idProdFinal, idCentroInicial, idCentroFinal, idGradeCorInicial, idGradeCorFinal, idEmpresa, idEmpresa, null, idEspecieInicial, idEspecieFinal, idSubEspecieInicial, idSubEspecieFinal, idLocalizacaoInicial, idLocalizacaoFinal, idFabricanteInicial, idFabricanteFinal, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_CENTRO_ESTOQUE, EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, EnumConstCentroEstTipoPropTerc.get(tipoEstoqueCentroEstoque), null);
        return saldos;
    }

    /**
     * Produces the unsorted report rows, keyed by product and stock centre, each carrying
     * SALDO_QTD/VALOR_INICIAL, SALDO_QTD/VALOR_FINAL, and QUANTIDADE/VALOR_ENTRADA/SAIDA.
     */
    private List<HashMap> putDadosMovimentacoes(Date dataInicial, Date dataFinal, Date dataSaldoInicial, Date dataSaldoFinal, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short filtrarCentroEstoque, Long idCentroEstoqueInicial, Long idCentroEstoqueFinal, Short filtrarLocalizacao, Long idLocalizacaoInicial, Long idLocalizacaoFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Short filtrarFabricante, Long idFabricanteInicial, Long idFabricanteFinal, Short filtrarGradeCor, Long idGradeCorInicial, Long idGradeCorFinal, Long idEmpresa, Short ordenacao, Short tipoEstoqueCentroEstoque) throws ExceptionService {
        List<SaldoEstoqueGeral> saldosIniciais = findSaldoUnificadoProduto(dataSaldoInicial, idEmpresa, filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarCentroEstoque, idCentroEstoqueInicial, idCentroEstoqueFinal, filtrarLocalizacao, idLocalizacaoInicial, idLocalizacaoFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, filtrarFabricante, idFabricanteInicial, idFabricanteFinal, filtrarGradeCor, idGradeCorInicial, idGradeCorFinal, ordenacao, tipoEstoqueCentroEstoque);
        List<SaldoEstoqueGeral> saldosFinais = findSaldoUnificadoProduto(dataSaldoFinal, idEmpresa, filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarCentroEstoque, idCentroEstoqueInicial, idCentroEstoqueFinal, filtrarLocalizacao, idLocalizacaoInicial, idLocalizacaoFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, filtrarFabricante, idFabricanteInicial, idFabricanteFinal, filtrarGradeCor, idGradeCorInicial, idGradeCorFinal, ordenacao, tipoEstoqueCentroEstoque);
        List<HashMap> dados = new LinkedList<HashMap>();
        // Opening balances go in first and closing balances merge into the same list. A product
        // and centre present in either set gets a row, and a row found only in the closing set has
        // no SALDO_*_INICIAL key (and the reverse).
        mesclar(saldosIniciais, dados, false);
        mesclar(saldosFinais, dados, true);
        // Movements are filtered only by company, product range and owner type. Because the second
        // mesclar only adds to rows that already exist, movements for a product and centre without
        // a balance row are dropped, and this is how the other filters end up applied to them.
        List movimentacoes = getMovimentacoes(dataInicial, dataFinal, idEmpresa, filtrarProduto, idProdutoInicial, idProdutoFinal, tipoEstoqueCentroEstoque);
        mesclar(dados, movimentacoes);
        return dados;
    }

    /**
     * Converts each DAO row in place: BigDecimal quantities become Double, and VALOR_ENTRADA and
     * VALOR_SAIDA are added by multiplying each quantity by the product's average price on that
     * row's DATA_SALDO.
     */
    private List<HashMap> getMovimentacoes(Date dataIn, Date dataFim, Long idEmpresa, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short tipoCentroEstPropTerc) throws ExceptionService {
        List lista = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getMovimentacoesEntradaSaidaPorPeriodoAndGradeQuantitativo(dataIn, dataFim, idEmpresa, filtrarProduto, idProdutoInicial, idProdutoFinal, tipoCentroEstPropTerc);
        List<HashMap> retorno = new ArrayList<HashMap>();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Integer idProduto = (Integer) h.get("ID_PRODUTO");
            BigDecimal quantidadeEntradaDia = (BigDecimal) h.get("QUANTIDADE_ENTRADA");
            BigDecimal quantidadeSaidaDia = (BigDecimal) h.get("QUANTIDADE_SAIDA");
            Date dataSaldo = (Date) h.get("DATA_SALDO");
            // The average price is looked up once per movement row, using value-only loading at
            // the product balance level.
            Double precoMedio = SaldoEstoqueUtilities.findPrecoMedioPorIdProduto(dataSaldo, idProduto.longValue(), idEmpresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR, null, tipoCentroEstPropTerc, null);
            // Example: precoMedio 2.5 with an inbound quantity of 4 gives VALOR_ENTRADA 10.0, and
            // an outbound quantity of 0 gives VALOR_SAIDA 0.0.
            h.put("VALOR_ENTRADA", precoMedio * quantidadeEntradaDia.doubleValue());
            h.put("VALOR_SAIDA", precoMedio * quantidadeSaidaDia.doubleValue());
            // The quantities are stored as Double because the movement mesclar casts these keys to
            // Double when summing.
            h.put("QUANTIDADE_ENTRADA", quantidadeEntradaDia.doubleValue());
            h.put("QUANTIDADE_SAIDA", quantidadeSaidaDia.doubleValue());
            retorno.add(h);
        }
        return retorno;
    }

    /**
     * Sorts the list in place. Collections.sort is stable, so rows with equal keys keep their
     * merge order. Every row must have a non-null Integer ID_PRODUTO or String NOME, depending on
     * the chosen order.
     */
    private void ordenarMovimentos(List movimentos) {
        Collections.sort(movimentos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;
                // Example: with ordenacao 1, product ids 12 and 7 sort as 7, 12. With any other
                // value, names use case-sensitive String.compareTo, so "Zinco" comes before
                // "arruela" because upper-case letters have lower code points.
                if (ordenacao.equals(Short.valueOf("1"))) {
                    Integer idProduto1 = (Integer) h1.get("ID_PRODUTO");
                    Integer idProduto2 = (Integer) h2.get("ID_PRODUTO");
                    return idProduto1.compareTo(idProduto2);
                } else {
                    String nomeProduto1 = (String) h1.get("NOME");
                    String nomeProduto2 = (String) h2.get("NOME");
                    return nomeProduto1.compareTo(nomeProduto2);
                }
            }
        });
    }

    /**
     * Appends one row per grade_cor that has no saldo_est_proprio entry, so a product with two
     * such grades appears twice. Each appended row holds only the aliased ID_PRODUTO and NOME,
     * with no centre, balance or movement values.
     */
    private void putProdutosSemMovimentacoes(List<HashMap> dados, Short filtrarProduto, Long idProdIni, Long idProdFin) {
        // Produtos cujas grades nao possuem nenhum saldo de estoque proprio
        String st = " select p.id_produto as ID_PRODUTO"
                + ", p.nome as NOME"
                + " from  grade_cor g "
                + " inner join produto_grade pg on pg.id_produto_grade = g.id_produto_grade"
                + " inner join produto p on p.id_produto = pg.id_produto"
                + " where not exists "
                + "     (select gc.id_grade_cor "
                + "      from saldo_est_proprio ss "
                + "      inner join grade_cor gc on gc.id_grade_cor = ss.id_grade_cor "
                + "     where gc.id_grade_cor = g.id_grade_cor)";
        // The range is added as an extra AND to the WHERE clause after the NOT EXISTS. The same
        // flag check below binds the parameters, so the two checks must stay in step.
        if (filtrarProduto == (short) 1) {
            st += " and p.id_produto between :idProdIni and :idProdFin";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        // Runs as native SQL on the session that CoreBdUtil provides, so the table and column
        // names are database names, not mapped entity names.
        Query q = s.createSQLQuery(st);
        if (filtrarProduto == (short) 1) {
            q.setLong("idProdIni", idProdIni);
            q.setLong("idProdFin", idProdFin);
        }
        // Turns each result row into a map keyed by the column aliases instead of an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        // These rows are added after ordenarMovimentos has run, and they are never scanned by
        // findHash, since balance merging has already finished.
        dados.addAll(lista);
    }

    /**
     * Adds each balance into its product and centre row, creating the row on first sight.
     * isSaldoFinal picks the FINAL or the INICIAL pair of keys. Several balances for the same
     * product and centre, such as different grades or lots, are summed.
     */
    private void mesclar(List<SaldoEstoqueGeral> saldosIniciais, List<HashMap> dados, boolean isSaldoFinal) {
        for (SaldoEstoqueGeral saldo : saldosIniciais) {
            HashMap found = findHash(saldo, dados);
            if (found == null) {
                // A new row gets its descriptive fields only once. ID_PRODUTO is stored as an
                // Integer and ID_CENTRO_ESTOQUE as returned by getIdentificador, and findHash and
                // the movement merge read them back as Integer and Long.
                found = new HashMap();
                dados.add(found);
                found.put("ID_CENTRO_ESTOQUE", saldo.getCentroEstoque().getIdentificador());
                found.put("CENTRO_ESTOQUE", saldo.getCentroEstoque().getDescricao());
                found.put("ID_PRODUTO", saldo.getProduto().getIdentificador().intValue());
                found.put("CODIGO_AUXILIAR", saldo.getProduto().getCodigoAuxiliar());
                found.put("NOME", saldo.getProduto().getNome());
                found.put("UNIDADE_MEDIDA", saldo.getProduto().getUnidadeMedida().getSigla());
            }
            // Example: two opening balances for product 7 in centre 2, with quantities 3.0 and
            // 5.0, leave SALDO_QTD_INICIAL at 8.0. Values add up the same way.
            if (isSaldoFinal) {
                if (found.get("SALDO_QTD_FINAL") != null) {
                    Double saldoAnt = (Double) found.get("SALDO_QTD_FINAL");
                    found.put("SALDO_QTD_FINAL", saldoAnt + saldo.getQuantidade());
                } else {
                    found.put("SALDO_QTD_FINAL", saldo.getQuantidade());
                }
                if (found.get("SALDO_VALOR_FINAL") != null) {
                    Double saldoAnt = (Double) found.get("SALDO_VALOR_FINAL");
                    found.put("SALDO_VALOR_FINAL", saldoAnt + saldo.getValor());
                } else {
                    found.put("SALDO_VALOR_FINAL", saldo.getValor());
                }
            } else {
                if (found.get("SALDO_QTD_INICIAL") != null) {
                    Double saldoAnt = (Double) found.get("SALDO_QTD_INICIAL");
                    found.put("SALDO_QTD_INICIAL", saldoAnt + saldo.getQuantidade());
                } else {
                    found.put("SALDO_QTD_INICIAL", saldo.getQuantidade());
                }
                if (found.get("SALDO_VALOR_INICIAL") != null) {
                    Double saldoAnt = (Double) found.get("SALDO_VALOR_INICIAL");
                    found.put("SALDO_VALOR_INICIAL", saldoAnt + saldo.getValor());
                } else {
                    found.put("SALDO_VALOR_INICIAL", saldo.getValor());
                }
            }
        }
    }

    /**
     * Linear search that returns the first row matching both product id (compared as int) and
     * centre id. Every row it scans was created by mesclar, so both keys are always present.
     */
    private HashMap findHash(SaldoEstoqueGeral saldo, List<HashMap> dados) {
        for (HashMap dado : dados) {
            Integer idProduto = (Integer) dado.get("ID_PRODUTO");
            Long idCentroEstoque = (Long) dado.get("ID_CENTRO_ESTOQUE");
            if (idProduto.equals(saldo.getProduto().getIdentificador().intValue()) && idCentroEstoque.equals(saldo.getCentroEstoque().getIdentificador())) {
                return dado;
            }
        }
        return null;
    }

    /**
     * For each row, scans every movement and adds matching QUANTIDADE and VALOR fields into the
     * row, then sets any still-missing movement field to 0.0. The cost is rows times movements.
     */
    private void mesclar(List<HashMap> dados, List movimentacoes) {
        for (HashMap h : dados) {
            Integer idProduto = (Integer) h.get("ID_PRODUTO");
            Long idCentroEstoque = (Long) h.get("ID_CENTRO_ESTOQUE");
            for (Object o : movimentacoes) {
                HashMap h2 = (HashMap) o;
                Integer idProduto2 = (Integer) h2.get("ID_PRODUTO");
                Integer idCentroEstoque2 = (Integer) h2.get("ID_CENTRO_ESTOQUE");
                // Movement rows carry the centre id as an Integer while balance rows carry it as a
                // Long, and Long.equals(Integer) is always false, so the conversion is needed for
                // any match.
                if (idProduto.equals(idProduto2) && idCentroEstoque.equals(Long.valueOf(idCentroEstoque2))) {
                    // If both sides have a value they are summed. If only the movement has one, it
                    // is copied. If the movement's value is null, the row keeps its own. Example:
                    // daily inbound quantities of 1.0 and 2.5 for the same product and centre give
                    // QUANTIDADE_ENTRADA 3.5.
                    if (h.get("QUANTIDADE_ENTRADA") != null && h2.get("QUANTIDADE_ENTRADA") != null) {
                        Double qtdeEntrada = (Double) h.get("QUANTIDADE_ENTRADA");
                        Double qtdeEntrada2 = (Double) h2.get("QUANTIDADE_ENTRADA");
                        h.put("QUANTIDADE_ENTRADA", qtdeEntrada + qtdeEntrada2);
                    } else if (h.get("QUANTIDADE_ENTRADA") == null && h2.get("QUANTIDADE_ENTRADA") != null) {
                        Double qtdeEntrada2 = (Double) h2.get("QUANTIDADE_ENTRADA");
                        h.put("QUANTIDADE_ENTRADA", qtdeEntrada2);
                    }
                    if (h.get("QUANTIDADE_SAIDA") != null && h2.get("QUANTIDADE_SAIDA") != null) {
                        Double qtdeSaida = (Double) h.get("QUANTIDADE_SAIDA");
                        Double qtdeSaida2 = (Double) h2.get("QUANTIDADE_SAIDA");
                        h.put("QUANTIDADE_SAIDA", qtdeSaida + qtdeSaida2);
                    } else if (h.get("QUANTIDADE_SAIDA") == null && h2.get("QUANTIDADE_SAIDA") != null) {
                        Double qtdeSaida2 = (Double) h2.get("QUANTIDADE_SAIDA");
                        h.put("QUANTIDADE_SAIDA", qtdeSaida2);
                    }
                    if (h.get("VALOR_ENTRADA") != null && h2.get("VALOR_ENTRADA") != null) {
                        Double valorEntrada = (Double) h.get("VALOR_ENTRADA");
                        Double valorEntrada2 = (Double) h2.get("VALOR_ENTRADA");
                        h.put("VALOR_ENTRADA", valorEntrada + valorEntrada2);
                    } else if (h.get("VALOR_ENTRADA") == null && h2.get("VALOR_ENTRADA") != null) {
                        Double valorEntrada2 = (Double) h2.get("VALOR_ENTRADA");
                        h.put("VALOR_ENTRADA", valorEntrada2);
                    }
                    if (h.get("VALOR_SAIDA") != null && h2.get("VALOR_SAIDA") != null) {
                        Double valorSaida = (Double) h.get("VALOR_SAIDA");
                        Double valorSaida2 = (Double) h2.get("VALOR_SAIDA");
                        h.put("VALOR_SAIDA", valorSaida + valorSaida2);
                    } else if (h.get("VALOR_SAIDA") == null && h2.get("VALOR_SAIDA") != null) {
                        Double valorSaida2 = (Double) h2.get("VALOR_SAIDA");
                        h.put("VALOR_SAIDA", valorSaida2);
                    }
                }
            }
        }
        // Only the four movement fields get a zero default. Missing SALDO_* keys stay absent, and
        // the report receives them as null.
        for (HashMap h : dados) {
            if (h.get("QUANTIDADE_ENTRADA") == null) {
                h.put("QUANTIDADE_ENTRADA", 0.0);
            }
            if (h.get("QUANTIDADE_SAIDA") == null) {
                h.put("QUANTIDADE_SAIDA", 0.0);
            }
            if (h.get("VALOR_ENTRADA") == null) {
                h.put("VALOR_ENTRADA", 0.0);
            }
            if (h.get("VALOR_SAIDA") == null) {
                h.put("VALOR_SAIDA", 0.0);
            }
        }
    }
}
