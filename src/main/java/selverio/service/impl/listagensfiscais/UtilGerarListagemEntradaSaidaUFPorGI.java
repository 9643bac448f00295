/*
 * Builds a fiscal listing of entries or exits grouped by state (UF) and fills a JasperReports
 * print from it. The main method picks query methods by report type and display flags. Each query
 * method runs one HQL query over fiscal book lines joined to one kind of document and returns
 * every row as a map keyed by the select aliases. The rows are concatenated into one list, the
 * filters are written into the caller's params map, and the report options service receives that
 * same map. Rows are then defaulted and sorted by UF and handed, with the compiled report path, to
 * the core report service.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilGerarListagemEntradaSaidaUFPorGI {

    /**
     * The only type value that selects the exit branch; any other value runs the entry queries.
     */
    private static final Short SAIDA = 1;

    /**
     * Entry point; tipo must be non-null, and in the exit branch so must the three display flags,
     * because equals is called on them. A flag counts as set only when it is exactly 1. params is
     * modified in place and is the same map later read by the report.
     */
    public JasperPrint gerarListagemEntradaSaidaUfPorGI(Short filtrarData, Date dataInicial, Date dataFinal, Short tipo, Long idUF, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Short exibirNotas, Short exibirCte, Short exibirCupons, Short quebrarCFOP, Short quebrarCST, Short quebrarCidade, Nodo nodo, String fecho, HashMap params, Short naoExibirUFEmitente) throws ExceptionService {
        // Rows pile up in call order: own notes, then CT-e, then coupons in exit mode, or
        // third-party notes then own notes in entry mode. The final sort is stable, so this order
        // survives inside each UF.
        List dados = new ArrayList();

        if (tipo.equals(SAIDA)) {
            if (exibirNotas.equals((short) 1)) {
                dados.addAll(gerarDadosNotaPropriaSaida(filtrarData, dataInicial, dataFinal, idUF, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, quebrarCidade, quebrarCFOP, quebrarCST, naoExibirUFEmitente));
            }

            if (exibirCte.equals((short) 1)) {
                dados.addAll(gerarDadosCTeSaida(filtrarData, dataInicial, dataFinal, idUF, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, quebrarCidade, quebrarCFOP, quebrarCST, naoExibirUFEmitente));
            }

            // The coupon query takes no naoExibirUFEmitente flag, so coupon rows are never dropped
            // for sharing the company's UF.
            if (exibirCupons.equals((short) 1)) {
                dados.addAll(gerarDadosCupomFiscal(filtrarData, dataInicial, dataFinal, idUF, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, quebrarCidade, quebrarCFOP, quebrarCST));
            }
        } else {
            dados.addAll(gerarDadosNotaTerceirosEntrada(filtrarData, dataInicial, dataFinal, idUF, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, quebrarCidade, quebrarCFOP, quebrarCST, naoExibirUFEmitente));
            dados.addAll(gerarDadosNotaPropriaEntrada(filtrarData, dataInicial, dataFinal, idUF, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, quebrarCidade, quebrarCFOP, quebrarCST, naoExibirUFEmitente));
        }

        // Must run before the options service call, which receives the same params map.
        setarParametros(filtrarData, dataInicial, dataFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, idUF, tipo, exibirNotas, exibirCte, quebrarCST, quebrarCFOP, quebrarCidade, fecho, params);

        // Hands the filled params map and nodo to the report options service through a request
        // context; the map is the same instance passed to the report below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // Location of the compiled report under the configured reports directory.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "controladoria" + File.separator + "gestaotributos" + File.separator + "listagens" + File.separator + "listagementradasaidaufporgi" + File.separator + "LISTAGEM_ENTRADA_SAIDA_UF_POR_GI.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        // Fills missing state registrations and sorts the list in place before the report receives
        // it.
        relatorio.setAttribute("dados", getEventosOrdenados(dados));

        // The report service reads the attributes "path", "parametros" and "dados"; its result is
        // cast to JasperPrint.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * Own notes with exit direction: keeps book lines with entradaSaidaNaturezaOp = 1 and
     * cancelado = 0, takes city and UF from the book line and the registration from the customer
     * billing unit. It is the only source that selects NUMERO_NOTA.
     */
    private static Collection gerarDadosNotaPropriaSaida(Short filtrarData, Date dataInicial, Date dataFinal, Long idUF, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short quebrarCidade, Short quebrarCFOP, Short quebrarCST, Short naoExibirUFEmitente) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each ":flag <>1 OR range" condition is true whenever the flag is not 1, so that range is
        // skipped; with filtrarData = 0 every date is kept, yet both dates are still bound below.
        String hql = "select "
                + " l.valorTotal as VALOR_CONTABIL,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsSemAprov as VALOR_ICMS_SEM_APROV,"
                + " l.valorIcmsIsento as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros as VALOR_ICMS_OUTROS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.valorBCIcmsSt as BC_ICMS_ST,"
                + " l.cfop.codigo as CFOP,"
                + " l.incidenciaIcms.codigo as CODIGO_INC_ICMS,"
                + " l.incidenciaIcms.descricao as DESCRICAO_INC_ICMS,"
                + " l.cidade.descricao as CIDADE, "
                + " l.cidade.identificador as ID_CIDADE, "
                + " l.cidade.uf.sigla  as UF, "
                + " l.cidade.uf.identificador  as ID_UF, "
                + " n.unidadeFatCliente.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL,"
                + " n.numeroNota as NUMERO_NOTA"
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais l "
                + " WHERE "
                + "     (:filtrarData         <>1 OR l.dataLivro between :dataInicial and :dataFinal)"
                + " AND (:filtrarEmpresa      <>1 OR l.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)"
                + " AND (l.cidade.uf.identificador between :idUfInicial and :idUfFinal)"
                + " AND l.cancelado = :naoCancelado"
                + " AND l.entradaSaidaNaturezaOp = 1";

        // When set, keeps only notes whose customer address UF differs from the company address
        // UF.
        if (naoExibirUFEmitente.equals((short) 1)) {
            hql += " AND n.unidadeFatCliente.pessoa.endereco.cidade.uf <> n.empresa.pessoa.endereco.cidade.uf";
        }

        // UF is always the first sort key and each break flag appends one key; for example
        // quebrarCidade = 1, quebrarCFOP = 0, quebrarCST = 1 gives ORDER BY UF id, city id,
        // incidence code.
        hql += " ORDER BY l.cidade.uf.identificador";

        if (quebrarCidade.shortValue() == 1) {
            hql += ", l.cidade.identificador";
        }

        if (quebrarCFOP.shortValue() == 1) {
            hql += ", l.cfop.codigo";
        }

        if (quebrarCST.shortValue() == 1) {
            hql += ", l.incidenciaIcms.codigo";
        }

        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        // setLong and setShort take primitives, so null company ids or filter flags throw a
        // NullPointerException even when the matching filter is off.
        q.setLong("idEmpresaInicial", empresaInicial);
        q.setLong("idEmpresaFinal", empresaFinal);
        // A chosen UF becomes a one-value range, for example idUF = 35 gives between 35 and 35;
        // with no UF the range 0 to 999999 is used, which admits any identifier in it.
        if (idUF != null) {
            q.setLong("idUfInicial", idUF);
            q.setLong("idUfFinal", idUF);
        } else {
            q.setLong("idUfInicial", 0L);
            q.setLong("idUfFinal", 999999L);
        }
        q.setShort("naoCancelado", (short) 0);
        // Turns each row into a map keyed by the select aliases, which getDados and the sort
        // comparator read by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * CT-e rows: the date and company filters apply to the CT-e itself (dataEmissao, n.empresa)
     * rather than the book line, and city, UF and registration come from the sender. Documents
     * whose situation code equals either bound code are left out, and every book line of a
     * matching CT-e yields its own row. No NUMERO_NOTA is selected.
     */
    private static Collection gerarDadosCTeSaida(Short filtrarData, Date dataInicial, Date dataFinal, Long idUF, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short quebrarCidade, Short quebrarCFOP, Short quebrarCST, Short naoExibirUFEmitente) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " l.valorTotal as VALOR_CONTABIL,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsSemAprov as VALOR_ICMS_SEM_APROV,"
                + " l.valorIcmsIsento as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros as VALOR_ICMS_OUTROS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.valorBCIcmsSt as BC_ICMS_ST,"
                + " l.cfop.codigo as CFOP,"
                + " l.incidenciaIcms.codigo as CODIGO_INC_ICMS,"
                + " l.incidenciaIcms.descricao as DESCRICAO_INC_ICMS,"
                + " n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.descricao as CIDADE, "
                + " n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.identificador as ID_CIDADE, "
                + " n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.uf.sigla  as UF, "
                + " n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.uf.identificador  as ID_UF, "
                + " n.remetenteDestinatario.pessoaRemetente.inscricaoEstadual as INSCRICAO_ESTADUAL"
                + " from Cte n "
                + " inner join n.livrosFiscais l "
                + " WHERE "
                + "     (:filtrarData         <>1 OR n.dataEmissao between :dataInicial and :dataFinal)"
                + " AND (:filtrarEmpresa      <>1 OR n.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)"
                + " AND (n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.uf.identificador between :idUfInicial and :idUfFinal)"
                + " AND (n.situacaoDocumento.codigo <> :cancelado AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo)";

        // Compares the sender's address UF, the same path used for the UF column, with the
        // company's UF.
        if (naoExibirUFEmitente.equals((short) 1)) {
            hql += " AND n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.uf <> n.empresa.pessoa.endereco.cidade.uf ";
        }

        // Sorts by the sender's UF id, which is the value returned as ID_UF.
        hql += " ORDER BY n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.uf.identificador";

        if (quebrarCidade.shortValue() == 1) {
            hql += ", n.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.identificador";
        }

        if (quebrarCFOP.shortValue() == 1) {
            hql += ", l.cfop.codigo";
        }

        if (quebrarCST.shortValue() == 1) {
            hql += ", l.incidenciaIcms.codigo";
        }

        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);

        q.setLong("idEmpresaInicial", empresaInicial);
        q.setLong("idEmpresaFinal", empresaFinal);

        if (idUF != null) {
            q.setLong("idUfInicial", idUF);
            q.setLong("idUfFinal", idUF);
        } else {
            q.setLong("idUfInicial", 0L);
            q.setLong("idUfFinal", 999999L);
        }
        q.setString("cancelado", "02");
        q.setString("canceladoExtemporaneo", "03");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Coupon rows from ReducaoZ book lines with cancelado = 0; the registration is the company's
     * own. The UF filter uses the book line city, while the base sort starts with the company's
     * UF, so inside this source rows group by company UF until the final sort regroups them by
     * ID_UF.
     */
    private static Collection gerarDadosCupomFiscal(Short filtrarData, Date dataInicial, Date dataFinal, Long idUF, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short quebrarCidade, Short quebrarCFOP, Short quebrarCST) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " l.valorTotal as VALOR_CONTABIL,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsSemAprov as VALOR_ICMS_SEM_APROV,"
                + " l.valorIcmsIsento as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros as VALOR_ICMS_OUTROS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.valorBCIcmsSt as BC_ICMS_ST,"
                + " l.cfop.codigo as CFOP,"
                + " l.incidenciaIcms.codigo as CODIGO_INC_ICMS,"
                + " l.incidenciaIcms.descricao as DESCRICAO_INC_ICMS,"
                + " l.cidade.descricao as CIDADE, "
                + " l.cidade.identificador as ID_CIDADE,  "
                + " l.cidade.uf.sigla  as UF,  "
                + " l.cidade.uf.identificador  as ID_UF,  "
                + " n.empresa.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL "
                + " from ReducaoZ n "
                + " inner join n.livrosFiscais l "
                + " WHERE "
                + "     (:filtrarData         <>1 OR l.dataLivro between :dataInicial and :dataFinal)"
                + " AND (:filtrarEmpresa      <>1 OR l.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)"
                + " AND (l.cidade.uf.identificador between :idUfInicial and :idUfFinal)"
                + " AND (l.cancelado = :naoCancelado)"
                + " ORDER BY l.empresa.pessoa.endereco.cidade.uf.identificador";

        // The ORDER BY is already in the base string, so break keys are appended right after it.
        if (quebrarCidade.shortValue() == 1) {
            hql += ", l.cidade.identificador";
        }

        if (quebrarCFOP.shortValue() == 1) {
            hql += ", l.cfop.codigo";
        }

        if (quebrarCST.shortValue() == 1) {
            hql += ", l.incidenciaIcms.codigo";
        }

        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("idEmpresaInicial", empresaInicial);
        q.setLong("idEmpresaFinal", empresaFinal);
        if (idUF != null) {
            q.setLong("idUfInicial", idUF);
            q.setLong("idUfFinal", idUF);
        } else {
            q.setLong("idUfInicial", 0L);
            q.setLong("idUfFinal", 999999L);
        }
        q.setShort("naoCancelado", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Own notes with entry direction: the direction comes from the note's nature of operation (0
     * or 2) instead of the book line, and cancellation is judged by the document situation code
     * rather than the book line flag.
     */
    private static Collection gerarDadosNotaPropriaEntrada(Short filtrarData, Date dataInicial, Date dataFinal, Long idUF, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short quebrarCidade, Short quebrarCFOP, Short quebrarCST, Short naoExibirUFEmitente) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " l.valorTotal as VALOR_CONTABIL,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsSemAprov as VALOR_ICMS_SEM_APROV,"
                + " l.valorIcmsIsento as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros as VALOR_ICMS_OUTROS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.valorBCIcmsSt as BC_ICMS_ST,"
                + " l.cfop.codigo as CFOP,"
                + " l.incidenciaIcms.codigo as CODIGO_INC_ICMS,"
                + " l.incidenciaIcms.descricao as DESCRICAO_INC_ICMS,"
                + " l.cidade.descricao as CIDADE, "
                + " l.cidade.identificador as ID_CIDADE,  "
                + " l.cidade.uf.sigla  as UF,  "
                + " l.cidade.uf.identificador  as ID_UF,  "
                + " n.unidadeFatCliente.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL "
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais l "
                + " WHERE "
                + "     (:filtrarData         <>1 OR l.dataLivro between :dataInicial and :dataFinal)"
                + " AND (:filtrarEmpresa      <>1 OR l.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)"
                + " AND (l.cidade.uf.identificador between :idUfInicial and :idUfFinal)"
                + " AND (n.situacaoDocumento.codigo <> :cancelado AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo)"
                + " AND (n.naturezaOperacao.entradaSaida = 0 OR n.naturezaOperacao.entradaSaida = 2)";

        // Same interstate filter as the exit query, using the customer billing unit's address UF.
        if (naoExibirUFEmitente.equals((short) 1)) {
            hql += " AND n.unidadeFatCliente.pessoa.endereco.cidade.uf <> n.empresa.pessoa.endereco.cidade.uf";
        }

        hql += " ORDER BY l.cidade.uf.identificador";

        if (quebrarCidade.shortValue() == 1) {
            hql += ", l.cidade.identificador";
        }

        if (quebrarCFOP.shortValue() == 1) {
            hql += ", l.cfop.codigo";
        }

        if (quebrarCST.shortValue() == 1) {
            hql += ", l.incidenciaIcms.codigo";
        }

        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("idEmpresaInicial", empresaInicial);
        q.setLong("idEmpresaFinal", empresaFinal);
        if (idUF != null) {
            q.setLong("idUfInicial", idUF);
            q.setLong("idUfFinal", idUF);
        } else {
            q.setLong("idUfInicial", 0L);
            q.setLong("idUfFinal", 999999L);
        }
        q.setString("cancelado", "02");
        q.setString("canceladoExtemporaneo", "03");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Third-party notes: direction comes from the book line (0 or 2), the registration from the
     * supplier billing unit, and cancellation from the document situation code. It is an instance
     * method but reads no instance state.
     */
    private Collection gerarDadosNotaTerceirosEntrada(Short filtrarData, Date dataInicial, Date dataFinal, Long idUF, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Short quebrarCidade, Short quebrarCFOP, Short quebrarCST, Short naoExibirUFEmitente) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select "
                + " l.valorTotal as VALOR_CONTABIL,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsSemAprov as VALOR_ICMS_SEM_APROV,"
                + " l.valorIcmsIsento as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros as VALOR_ICMS_OUTROS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.valorBCIcmsSt as BC_ICMS_ST,"
                + " l.cfop.codigo as CFOP,"
                + " l.incidenciaIcms.codigo as CODIGO_INC_ICMS,"
                + " l.incidenciaIcms.descricao as DESCRICAO_INC_ICMS,"
                + " l.cidade.descricao as CIDADE, "
                + " l.cidade.identificador as ID_CIDADE,  "
                + " l.cidade.uf.sigla  as UF,  "
                + " l.cidade.uf.identificador  as ID_UF,  "
                + " n.unidadeFatFornecedor.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL "
                + " from NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais l "
                + " WHERE "
                + "     (:filtrarData         <>1 OR l.dataLivro between :dataInicial and :dataFinal)"
                + " AND (:filtrarEmpresa      <>1 OR l.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)"
                + " AND (l.cidade.uf.identificador between :idUfInicial and :idUfFinal)"
                + " AND (n.situacaoDocumento.codigo <> :cancelado AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo)"
                + " AND (l.entradaSaidaNaturezaOp = 0 OR l.entradaSaidaNaturezaOp = 2)";

        // Compares the book line city's UF, not the supplier's address, with the company's UF.
        if (naoExibirUFEmitente.equals((short) 1)) {
            hql += " AND l.cidade.uf <> n.empresa.pessoa.endereco.cidade.uf";
        }

        hql += " ORDER BY l.cidade.uf.identificador";

        if (quebrarCidade.shortValue() == 1) {
            hql += ", l.cidade.identificador";
        }

        if (quebrarCFOP.shortValue() == 1) {
            hql += ", l.cfop.codigo";
        }

        if (quebrarCST.shortValue() == 1) {
            hql += ", l.incidenciaIcms.codigo";
        }

        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("idEmpresaInicial", idEmpresaInicial);
        q.setLong("idEmpresaFinal", idEmpresaFinal);
        if (idUF != null) {
            q.setLong("idUfInicial", idUF);
            q.setLong("idUfFinal", idUF);
        } else {
            q.setLong("idUfInicial", 0L);
            q.setLong("idUfFinal", 999999L);
        }
        q.setString("cancelado", "02");
        q.setString("canceladoExtemporaneo", "03");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Copies the filters into params under the keys the report reads, replacing any values already
     * there. UF_INICIAL and UF_FINAL both receive idUF, which stays null when no UF was chosen,
     * unlike the 0 to 999999 range the queries use. exibirCupons and naoExibirUFEmitente are not
     * stored.
     */
    private static void setarParametros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Long idUF, Short tipo, Short exibirNotas, Short exibirCte, Short quebrarCST, Short quebrarCFOP, Short quebrarCidade, String fecho, HashMap params) {
        params.put("FILTRAR_DATA", filtrarData);
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("FILTRAR_EMPRESA", filtrarEmpresa);
        params.put("EMPRESA_INICIAL", idEmpresaInicial);
        params.put("EMPRESA_FINAL", idEmpresaFinal);
        params.put("UF_INICIAL", idUF);
        params.put("UF_FINAL", idUF);
        params.put("FECHO", fecho);
        params.put("TIPO_RELATORIO", tipo);
        params.put("EXIBIR_NOTAS", exibirNotas);
        params.put("EXIBIR_CTE", exibirCte);
        params.put("QUEBRAR_CST", quebrarCST);
        params.put("QUEBRAR_CFOP", quebrarCFOP);
        params.put("QUEBRAR_CIDADE", quebrarCidade);

    }

    // Registros sem inscricao estadual sao exibidos como ISENTO
    private Object getDados(final List dados) {
        // A null list is returned untouched; each element must be a HashMap, which is what the
        // alias-to-map transformer builds.
        if (dados != null) {
            for (Object o : dados) {
                HashMap h = (HashMap) o;
                // get returns null both for a null column value and for a missing key, so either
                // case is filled.
                if (h.get("INSCRICAO_ESTADUAL") == null) {
                    h.put("INSCRICAO_ESTADUAL", "ISENTO");
                }
            }
        }
        // Returns the same list object with its maps changed in place; the caller ignores the
        // return value.
        return dados;
    }

    // Ordena os registros de todas as origens pelo identificador da UF
    private List getEventosOrdenados(List lista) {
        if (lista != null) {
            // Defaults are applied before sorting; the rows are modified in place.
            getDados(lista);
            // Collections.sort is stable, so rows with equal ID_UF keep their concatenation order;
            // with notes and CT-e in exit mode, all note rows for UF 35 come before the CT-e rows
            // for UF 35, each in its own query's order.
            Collections.sort(lista, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    HashMap item1 = (HashMap) o1;
                    HashMap item2 = (HashMap) o2;

                    // If either ID_UF is null the pair compares as equal; the casts expect the
                    // identifiers to be Long values.
                    if (item1.get("ID_UF") != null && item2.get("ID_UF") != null) {
                        Long vlr1 = (Long) item1.get("ID_UF");
                        Long vlr2 = (Long) item2.get("ID_UF");
                        return vlr1.compareTo(vlr2);
                    }
                    return 0;
                }
            });
            return lista;
        }
        // Null is returned only for a null input; the main method always passes the list it
        // created.
        return null;
    }
}
