/*
 * Builds a per-bank listing of net amounts. One of three HQL queries, chosen by the calculation
 * type's tipoFolha, fetches rows from vacation, rescission or payroll records. The caller then
 * drops duplicate rows of inactive accounts, groups rows with no bank or paid by cheque under
 * "000", and sorts by bank number and name. The rows and parameters then go to the core report
 * service. Each query returns maps keyed by its SELECT aliases, and those keys are what the later
 * steps read.
 */
package selverio.service.impl.listagensrh;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.TipoCalculo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

@SuppressWarnings("unchecked")
class UtilGerarListagemValoresLiquidosPorBanco{

    /**
     * Gera listagem dos valores liquidos por banco
     *
     * @throws ExceptionService
     */
    JasperPrint gerarListagemValoresLiquidosPorBanco(Date periodoInicial, Date periodoFinal, Boolean filtrarBanco, Long bancoInicial, Long bancoFinal, Boolean filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal, TipoCalculo tipoCalculo, HashMap params, Long idEmpresa, Long agrupamento, Short gerarFinanceiro) throws ExceptionService {
        List<HashMap> valoresLiquidosPorBanco = new ArrayList<HashMap>();
        // The vacation and rescission values of EnumConstTipoCalculoEvento pick their own queries;
        // any other tipoFolha goes to the payroll query, which filters by that same tipoFolha.
        if (tipoCalculo.getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue())) {
            valoresLiquidosPorBanco = getValoresFeriasPorBanco(periodoInicial, periodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial, centroCustoFinal, idEmpresa);
        } else if (tipoCalculo.getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())) {
            valoresLiquidosPorBanco = getValoresRecisaoPorBanco(periodoInicial, periodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial, centroCustoFinal, idEmpresa);
        } else {
            valoresLiquidosPorBanco = getValoresMovimentoFolhaPorBanco(periodoInicial, periodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial, centroCustoFinal, tipoCalculo, idEmpresa, agrupamento, gerarFinanceiro);
        }

        // Two different maps (compared by reference, so a row never pairs with itself) with the
        // same colaborador and exactly equal Double values form a pair. Each member of a pair
        // whose "ativo" is 0 is marked. Example: A (ativo 1, 1500.0) and B (ativo 0, 1500.0) mark
        // only B. If both are 0, both go and the colaborador disappears; if both are 1, both stay.
        List<HashMap> remove = new ArrayList<HashMap>();

        for (HashMap h : valoresLiquidosPorBanco) {
            for (HashMap h1 : valoresLiquidosPorBanco) {
                if (h != h1 && ((Colaborador) h.get("colaborador")).equals((Colaborador) h1.get("colaborador"))
                        && ((Double) h.get("valor")).equals((Double) h1.get("valor"))) {
                    // Each pair is visited twice, as (h, h1) and (h1, h), so contains keeps a row
                    // from being listed twice. A paired row with a null ativo throws
                    // NullPointerException on unboxing.
                    if (((Short) h.get("ativo")).shortValue() == 0 && !remove.contains(h)) {
                        remove.add(h);
                    }
                    if (((Short) h1.get("ativo")).shortValue() == 0 && !remove.contains(h1)) {
                        remove.add(h1);
                    }
                }
            }
        }
        // removeAll compares maps by content, so any other row equal in every key to a marked one
        // is removed too.
        if (!remove.isEmpty()) {
            valoresLiquidosPorBanco.removeAll(remove);
        }

        // This must run before sortList, whose comparator calls equals on numBanco and would throw
        // on null. Rows with no bank and rows with pagoComCheque 1 share the pseudo bank "000".
        for (HashMap hashMap : valoresLiquidosPorBanco) {
            if (hashMap.get("numBanco") == null) {
                hashMap.put("numBanco", "000");
                hashMap.put("nomeBanco", "Colaboradores nao pagos em Banco");
            } else {
                // pagoComCheque is tested only when the key is present and the row already has a
                // bank number.
                if (hashMap.get("pagoComCheque") != null) {
                    if (((Short) hashMap.get("pagoComCheque")).shortValue() == 1) {
                        hashMap.put("numBanco", "000");
                        hashMap.put("nomeBanco", "Colaboradores nao pagos em Banco");
                    }
                }
            }
        }

        // These entries are added to the caller's map, which becomes the report's parameter set.
        // MOVIMENTACAO holds the upper-cased description, so a null description throws here.
        params.put("periodoInicial", periodoInicial);
        params.put("periodoFinal", periodoFinal);
        params.put("filtrarBanco", filtrarBanco);
        params.put("bancoInicial", bancoInicial);
        params.put("bancoFinal", bancoFinal);
        params.put("MOVIMENTACAO", tipoCalculo.getDescricao().toUpperCase());

        // The report file is resolved from the JVM working directory, e.g.
        // <dir>/reports/rh/valoreliquidosporbanco/LISTAGEM_VALORES_LIQUIDOS_POR_BANCO.jasper.
        String path = System.getProperty("user.dir");

        path = path + File.separator + "reports" + File.separator + "rh" + File.separator + "valoreliquidosporbanco" + File.separator + "LISTAGEM_VALORES_LIQUIDOS_POR_BANCO.jasper";

        // Sorting here supersedes the queries' ORDER BY, which ran before bank numbers were
        // rewritten to "000".
        sortList(valoresLiquidosPorBanco);

        // Path, parameters and rows travel under "path", "parametros" and "dados". The
        // "getJasperPrintDataSource" result is cast to JasperPrint, so any other type throws
        // ClassCastException.
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", valoresLiquidosPorBanco);

        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return (JasperPrint) jasperPrint;

    }

    /**
     * Retorna todos os valores de salario liquido em NRBANCO nas ferias
     *
     * @param periodoInicial, perdiodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial
     * @param centroCustoFinal
     */
    private List getValoresFeriasPorBanco(Date periodoInicial, Date periodoFinal, Boolean filtrarBanco, Long bancoInicial, Long bancoFinal, Boolean filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal, Long idEmpresa) {
        // Vacation records are selected by payment date inside the period. The condition on
        // cn.preferencial drops rows without an account, since a null never equals the bound
        // value. DISTINCT merges identical rows only, so a colaborador with two preferred accounts
        // yields two rows.
        String hql = " SELECT DISTINCT c                  AS colaborador, "
                + "                 c.numeroRegistro   AS numeroRegistro, "
                + "                 ps.nome            AS nomeColaborador, "
                + "                 co.cnpj            AS cpfColaborador, "
                + "                 cn.agencia         AS agencia, "
                + "                 cn.dvAgencia       AS dvAgencia, "
                + "                 cn.contaCorrente   AS conta, "
                + "                 cn.dvContaCorrente AS dvConta, "
                + "                 f.vrLiquidoFerias  AS valor, "
                + "                 b.nrBanco          AS numBanco, "
                + "                 b.nomeBanco        AS nomeBanco, "
                + "                 cn.ativo           AS ativo "
                + "     FROM FeriasColaborador f "
                + " INNER JOIN f.periodoAqFeriasColab pa "
                + " INNER JOIN pa.colaborador c "
                + " INNER JOIN f.periodoFerias pf "
                + " INNER JOIN pf.empresa e "
                + " INNER JOIN c.pessoa ps "
                + " INNER JOIN ps.complemento co "
                + "  LEFT JOIN c.centroCusto cc "
                + "  LEFT JOIN ps.contasBancarias cn "
                + "  LEFT JOIN cn.instituicaoValor b "
                + "   WHERE f.dataPagamento BETWEEN :periodoInicial AND :periodoFinal "
                + " AND cn.preferencial = :preferencial "
                + " AND e.identificador = :idEmpresa ";

        // BETWEEN includes both ends. Each optional filter is appended and bound under the same
        // flag, since Hibernate fails on a named parameter that is bound but absent, or present
        // but unbound. A null flag throws on unboxing.
        if (filtrarBanco) {
            hql += " AND b.identificador BETWEEN :bancoInicial AND :bancoFinal ";
        }
        if (filtrarCentroCusto) {
            hql += " AND cc.identificador BETWEEN :centroCustoInicial AND :centroCustoFinal ";
        }

        hql += " ORDER BY b.nrBanco ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        // preferencial takes the SIM value. setDate binds a DATE, so the time of day in the bounds
        // is dropped, and setLong/setShort throw on a null argument.
        q.setShort("preferencial", EnumConstantsMentorSimNao.SIM.getValue());
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);

        if (filtrarBanco) {
            q.setLong("bancoInicial", bancoInicial);
            q.setLong("bancoFinal", bancoFinal);
        }
        if (filtrarCentroCusto) {
            q.setLong("centroCustoInicial", centroCustoInicial);
            q.setLong("centroCustoFinal", centroCustoFinal);
        }

        q.setLong("idEmpresa", idEmpresa);

        // Turns each row into a map from alias to value, which is why the caller reads keys such
        // as "valor", "ativo" and "numBanco".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valoresFerias = q.list();

        return valoresFerias;

    }// getValoresFeriasPorBanco

    /**
     * Retorna todos os valores de salario liquido em NRBANCO nas recisoes
     *
     * @param periodoInicial, perdiodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial
     * @param centroCustoFinal
     */
    private List getValoresRecisaoPorBanco(Date periodoInicial, Date periodoFinal, Boolean filtrarBanco, Long bancoInicial, Long bancoFinal, Boolean filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal, Long idEmpresa) {
        // Same columns and filters as the vacation query, but the value is the rescission's net
        // amount, the date is dataAfastamento, and the company comes straight from the rescission.
        String hql = " SELECT DISTINCT c                  AS colaborador, "
                + "                 c.numeroRegistro   AS numeroRegistro, "
                + "                 ps.nome            AS nomeColaborador, "
                + "                 co.cnpj            AS cpfColaborador, "
                + "                 cn.agencia         AS agencia, "
                + "                 cn.dvAgencia       AS dvAgencia, "
                + "                 cn.contaCorrente   AS conta, "
                + "                 cn.dvContaCorrente AS dvConta, "
                + "                 r.vlrLiquido       AS valor, "
                + "                 b.nrBanco          AS numBanco, "
                + "                 b.nomeBanco        AS nomeBanco, "
                + "                 cn.ativo           AS ativo "
                + "     FROM Recisao r "
                + " INNER JOIN r.empresa e "
                + " INNER JOIN r.colaborador c "
                + " INNER JOIN c.pessoa ps "
                + " INNER JOIN ps.complemento co "
                + "  LEFT JOIN c.centroCusto cc "
                + "  LEFT JOIN ps.contasBancarias cn "
                + "  LEFT JOIN cn.instituicaoValor b "
                + "   WHERE r.dataAfastamento BETWEEN :periodoInicial AND :periodoFinal "
                + " AND cn.preferencial = :preferencial "
                + " AND e.identificador = :idEmpresa ";

        if (filtrarBanco) {
            hql += " AND b.identificador BETWEEN :bancoInicial AND :bancoFinal ";
        }
        if (filtrarCentroCusto) {
            hql += " AND cc.identificador BETWEEN :centroCustoInicial AND :centroCustoFinal ";
        }

        hql += " ORDER BY b.nrBanco ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setShort("preferencial", EnumConstantsMentorSimNao.SIM.getValue());
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);

        if (filtrarBanco) {
            q.setLong("bancoInicial", bancoInicial);
            q.setLong("bancoFinal", bancoFinal);
        }
        if (filtrarCentroCusto) {
            q.setLong("centroCustoInicial", centroCustoInicial);
            q.setLong("centroCustoFinal", centroCustoFinal);
        }

        q.setLong("idEmpresa", idEmpresa);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valoresRecisoes = q.list();

        return valoresRecisoes;

    }// getValoresRecisaoPorBanco

    /**
     * Retorna todos os valores de salario liquido em NRBANCO nos calculos de folha do tipo informado
     *
     * @param periodoInicial, perdiodoFinal, filtrarBanco, bancoInicial, bancoFinal, filtrarCentroCusto, centroCustoInicial
     * @param centroCustoFinal
     */
    private List getValoresMovimentoFolhaPorBanco(Date periodoInicial, Date periodoFinal, Boolean filtrarBanco, Long bancoInicial, Long bancoFinal, Boolean filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal, TipoCalculo tipoCalculo, Long idEmpresa, Long agrupamento, Short gerarFinanceiro) {
        // Payroll opening periods must lie wholly inside the range: a request for 1 to 31 March
        // accepts 1–31 March but rejects 25 February–24 March.
        String hql = " SELECT DISTINCT c                  AS colaborador, "
                + "                 c.numeroRegistro   AS numeroRegistro, "
                + "                 ps.nome            AS nomeColaborador, "
                + "                 co.cnpj            AS cpfColaborador, "
                + "                 cn.agencia         AS agencia, "
                + "                 cn.dvAgencia       AS dvAgencia, "
                + "                 cn.contaCorrente   AS conta, "
                + "                 cn.dvContaCorrente AS dvConta, "
                + "                 m.vrSalarioLiquido AS valor, "
                + "                 b.nrBanco          AS numBanco, "
                + "                 b.nomeBanco        AS nomeBanco, "
                + "                 cn.ativo           AS ativo "
                + "     FROM MovimentoFolha m "
                + " INNER JOIN m.aberturaPeriodo ab "
                + " INNER JOIN ab.tipoCalculo tc "
                + " INNER JOIN m.empresa e "
                + " INNER JOIN m.colaborador c "
                + " INNER JOIN c.pessoa ps "
                + " INNER JOIN ps.complemento co "
                + "  LEFT JOIN c.centroCusto cc "
                + "  LEFT JOIN ps.contasBancarias cn "
                + "  LEFT JOIN cn.instituicaoValor b "
                + "  LEFT JOIN ab.tipoPagamentoFolha tp "
                + "   WHERE ( ab.dataInicio >= :periodoInicial ) "
                + " AND ( ab.dataFinal    <= :periodoFinal ) "
                + " AND ( tc.tipoFolha     = :tipoFolha ) "
                + " AND ( e.identificador = :idEmpresa ) "
                + " AND ( :gerarFinanceiro = 1 OR c.gerarFinanceiro = :sim ) "
                + " AND ( :tipoPagamento = 0 OR tp.identificador = :tipoPagamento ) "
                + " AND ( cn.preferencial = :preferencial ) ";

        if (filtrarBanco) {
            hql += " AND b.identificador BETWEEN :bancoInicial AND :bancoFinal ";
        }
        if (filtrarCentroCusto) {
            hql += " AND cc.identificador BETWEEN :centroCustoInicial AND :centroCustoFinal ";
        }

        hql += " ORDER BY b.nrBanco ";

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(hql);
        q.setShort("preferencial", EnumConstantsMentorSimNao.SIM.getValue());
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);
        // gerarFinanceiro 1 disables the colaborador filter; any other value keeps only
        // colaboradores whose gerarFinanceiro equals sim (1). A tipoPagamento of 0 keeps every
        // payment type. Any other value keeps only periods with that tipoPagamentoFolha, so
        // periods without one drop out.
        q.setShort("gerarFinanceiro", gerarFinanceiro);
        q.setShort("sim", Short.valueOf("1"));
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("tipoPagamento", agrupamento);

        if (filtrarBanco) {
            q.setLong("bancoInicial", bancoInicial);
            q.setLong("bancoFinal", bancoFinal);
        }
        if (filtrarCentroCusto) {
            q.setLong("centroCustoInicial", centroCustoInicial);
            q.setLong("centroCustoFinal", centroCustoFinal);
        }

        q.setShort("tipoFolha", tipoCalculo.getTipoFolha());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List valoresMovimentoFolha = q.list();

        return valoresMovimentoFolha;

    }// getValoresMovimentoFolhaPorBanco

    /**
     * Método que ordena uma lista dos valores liquidos por banco por numBanco, depois por colaborador.
     *
     */
    private void sortList(List<HashMap> valoresLiquidosPorBanco) {
        // A null list is left untouched.
        if (valoresLiquidosPorBanco != null) {
            Collections.sort(valoresLiquidosPorBanco,
                    new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HashMap hash = (HashMap) o1;
                    HashMap hash2 = (HashMap) o2;

                    // Both keys are cast to String and dereferenced, so numBanco (non-null after
                    // the "000" rewrite) and, within one bank, nomeColaborador must be non-null.
                    // Comparison is lexicographic, so "001" precedes "033" and "000" precedes any
                    // other three-digit number.
                    String banco1 = (String) hash.get("numBanco");
                    String banco2 = (String) hash2.get("numBanco");
                    String colaborador1 = (String) hash.get("nomeColaborador");
                    String colaborador2 = (String) hash2.get("nomeColaborador");

                    if (banco1.equals(banco2)) {
                        return (colaborador1.compareTo(colaborador2));
                    } else {
                        return (banco1.compareTo(banco2));
                    }
                }
            });
        }
    }// Fim do método sortList
}
