/*
 * Builds one map per employee holding yearly income-report totals for a company, for a given base
 * year. findInformativoRendimento first loads the year's payroll rubrics, adding a new zero-filled
 * map the first time each employee CPF is seen. Each new map is filled with per-code totals from
 * conferenciaDirfProSigla. Vacation and termination rubrics are then added only to maps that
 * already exist. veificarIncidenciaRubrica is the single place where a rubric value is added to
 * the map's tax buckets, and each caller depends on its CPF check to reach the right map.
 */
package selverio.service.impl.listagensrh;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.DepartamentoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.Rubricas2299;
import selverio.model.vo.RubricasFerias;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtillistagemInformativoRendimento {

    /**
     * Returns a list of HashMaps, one per employee CPF, in the order each employee first appears
     * in the payroll query. Centre-of-cost and department filters are applied only to the payroll
     * query, but they still limit the whole report, because vacation and termination amounts are
     * added only to employees already present from payroll.
     */
    public List findInformativoRendimento(Date dataCadastro, Long anoBase, Empresa empresa, EmpresaRh empresaRh, String pessoaResponsavel, HashMap parametros,
            Colaborador colaborador, String ordenacao, Short mostrarRecisao, Double valorParticipacaoLucro, Integer filtrarColaborador, Integer filtrarCentroCusto,
            CentroCusto centrocusto, Integer filtrarDepartamento, DepartamentoColaborador departamento) throws ExceptionService {

        // When no employee is given, a fixed literal is passed instead; it has no effect unless
        // filtrarColaborador is nonzero, because every query skips the CPF test when that flag is
        // 0.
        String cpf = colaborador != null ? colaborador.getPessoa().getComplemento().getCnpj() : "123";

        // ordenacao is appended verbatim to the end of the payroll HQL, so it must be empty or a
        // valid trailing clause such as an order by.
        List ret = getListaFolhaGeral(anoBase, empresa, ordenacao, cpf, filtrarColaborador, filtrarCentroCusto, centrocusto, filtrarDepartamento, departamento);

        List<HashMap> informes = new ArrayList<>();
        int contador = 0;
        for (Object obj : ret) {
            Rubricas1200 rubrica = (Rubricas1200) obj;
            contador++;
            System.err.println(" FOLHA NUMERO: " + contador);
            boolean achou = false;

            // existeColaborador scans the whole list rather than the current map, so once the
            // employee exists it is true on every pass; veificarIncidenciaRubrica then ignores
            // every map whose CPF differs, so the value lands only in that employee's map.
            for (HashMap informe : informes) {
                if (existeColaborador(rubrica.getMovimentoFolha().getColaborador(), informes)) {
                    achou = true;
                    veificarIncidenciaRubrica(rubrica.getTipoCalculo(), rubrica.getValorRubrica(), informe, rubrica.getMovimentoFolha().getColaborador().getPessoa().getComplemento().getCnpj());
                }
            }
            // First rubric for this CPF: the map is created and seeded here, and the same rubric
            // is applied to it before it is added to the list.
            if (!achou) {
                HashMap ii = new HashMap<>();

                // The date uses the current calendar year (getYear() plus 1900), not anoBase, with
                // month argument 2 and the last day ToolDate reports for that month.
                Date data = ToolDate.intToDate((new Date().getYear() + 1900), 2, ToolDate.getLastDayOnMonth((new Date().getYear()) + 1900, 2));
                ii.put("DATA", data);
                ii.put("ANO_BASE", anoBase);
                ii.put("EMPRESA", empresaRh.getEmpresa().getPessoa().getNome());
                ii.put("CNPJ_EMPRESA", empresaRh.getEmpresa().getPessoa().getComplemento().getCnpj());
                ii.put("PESSOA_RESPONSAVEL", pessoaResponsavel);
                ii.put("NOME_COLABORADOR", rubrica.getMovimentoFolha().getColaborador().getPessoa().getNome());
                ii.put("CPF_COLABORADOR", rubrica.getMovimentoFolha().getColaborador().getPessoa().getComplemento().getCnpj());
                // Every bucket starts at 0.0 so that veificarIncidenciaRubrica can unbox and add
                // to it without meeting a null.
                ii.put("BC_IRRF", 0.0);
                ii.put("INSS", 0.0);
                ii.put("IRRF", 0.0);
                ii.put("VALOR_PARTICIPACAO_LUCROS", 0.0);
                ii.put("PENSAO_ALIMENTICIA", 0.0);
                ii.put("DEPENDENTES", 0.0);
                ii.put("BC_IRRF_DEC", 0.0);
                ii.put("INSS_DEC", 0.0);
                ii.put("PENSAO_DEC", 0.0);
                ii.put("DEPENDENTES_DEC", 0.0);
                ii.put("IRRF_DEC", 0.0);
                ii.put("VALOR_TOTAL_PSE", 0.0);
                ii.put("VALOR_TOTAL_RIO", 0.0);
                ii.put("VALOR_TOTAL_RIDAC", 0.0);
                ii.put("VALOR_TOTAL_RIAP", 0.0);
                ii.put("VALOR_TOTAL_RTPA", 0.0);
                ii.put("VALOR_TOTAL_RIIRP", 0.0);
                ii.put("VALOR_TOTAL_RIIRP", 0.0);
                ii.put("VALOR_TOTAL_BASE_PLR", 0.0);
                ii.put("VALOR_PARTICIPACAO_LUCROS", 0.0);
                ii.put("F_NOME_CONVENIO_PSE", "");
                ii.put("F_CNPJ_CONVENIO_PSE", "");

                ii.put("DESCRICAO_RIO", "");
                ii.put("DESCRICAO_RIAP", "");
                veificarIncidenciaRubrica(rubrica.getTipoCalculo(), rubrica.getValorRubrica(), ii, rubrica.getMovimentoFolha().getColaborador().getPessoa().getComplemento().getCnpj());

                // Code totals are fetched once per employee, for the employer group of the
                // company, and keyed by the employee CPF.
                List<HashMap> valores = conferenciaDirfProSigla(anoBase, empresa, empresaRh, parametros, rubrica.getMovimentoFolha().getColaborador().getPessoa().getComplemento().getCnpj());

                for (HashMap h : valores) {
                    String sigla = (String) h.get("SIGLA");
                    // Each code's totals get their own keys; for a row with SIGLA "PSE" this
                    // writes VALOR_TOTAL_PSE, DESCRICAO_PSE, F_NOME_CONVENIO_PSE and
                    // F_CNPJ_CONVENIO_PSE, replacing any defaults seeded above.
                    ii.put("VALOR_TOTAL_" + sigla, (Double) h.get("VALOR_TOTAL"));
                    ii.put("DESCRICAO_" + sigla, (String) h.get("DESCRICAO_DE_PARA"));
                    ii.put("F_NOME_CONVENIO_" + sigla, (String) h.get("F_NOME_CONVENIO"));
                    ii.put("F_CNPJ_CONVENIO_" + sigla, (String) h.get("F_CNPJ_CONVENIO"));
                }

                informes.add(ii);
            }
        }

        // Vacation rubrics for employees with no payroll map are dropped, since no map here can
        // match their CPF.
        List ferias = getListaFeriasGeral(anoBase, empresa, ordenacao, cpf, filtrarColaborador);

        for (Object objj : ferias) {
            RubricasFerias rubFerias = (RubricasFerias) objj;
            for (HashMap ii : informes) {

                if (existeColaborador(rubFerias.getFerias().getPeriodoAqFeriasColab().getColaborador(), informes)) {
                    veificarIncidenciaRubrica(rubFerias.getTipoCalculo(), rubFerias.getValorRubrica(), ii, rubFerias.getFerias().getPeriodoAqFeriasColab().getColaborador().getPessoa().getComplemento().getCnpj());
                }
            }
        }

        // Termination rubrics follow the same rule: they only add to existing maps, matched by
        // CPF.
        List desligamento = getListaDesligamentoGeral(anoBase, empresa, ordenacao, cpf, filtrarColaborador);

        for (Object objj : desligamento) {
            Rubricas2299 rubDesligamento = (Rubricas2299) objj;

            for (HashMap ii : informes) {
                if (existeColaborador(rubDesligamento.getRecisao().getColaborador(), informes)) {
                    veificarIncidenciaRubrica(rubDesligamento.getTipoCalculo(), rubDesligamento.getValorRubrica(), ii, rubDesligamento.getRecisao().getColaborador().getPessoa().getComplemento().getCnpj());
                }
            }
        }

        return informes;
    }

    /**
     * Matches on the CPF_COLABORADOR string; a map with a null CPF there would throw before later
     * maps are checked.
     */
    private Boolean existeColaborador(Colaborador colaborador, List informes) {
        for (Object informe : informes) {
            HashMap hash = (HashMap) informe;
            String cpf = (String) hash.get("CPF_COLABORADOR");
            if (cpf.equals(colaborador.getPessoa().getComplemento().getCnpj())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the given list in place and returns the same list; a null list is returned as null.
     */
    private List ordernarLista(List aux) {
        if (aux != null) {
            Collections.sort(aux, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    HashMap hash1 = (HashMap) o1;
                    HashMap hash2 = (HashMap) o2;

                    String cnpj1 = (String) hash1.get("CNPJ_COLABORADOR");
                    String cnpj2 = (String) hash2.get("CNPJ_COLABORADOR");

                    Long mes1 = (Long) hash1.get("ID_MOV");
                    Long mes2 = (Long) hash2.get("ID_MOV");

                    // Orders by CNPJ_COLABORADOR, and within the same value (ignoring case) by
                    // ascending ID_MOV; both keys must be present and non-null in every map.
                    if (cnpj1.equalsIgnoreCase(cnpj2)) {
                        return mes1.compareTo(mes2);
                    }
                    return cnpj1.compareTo(cnpj2);
                }
            });
            return aux;
        }
        return aux;
    }

    private List getListaFeriasGeral(Long anoBase, Empresa empresa, String ordenacao, String cpf, Integer filtrarColaborador) {
        // Vacation rubrics whose vacation was paid in anoBase, for employees with at least one
        // payroll movement in the given company.
        String hql = " select rubrica "
                + " from RubricasFerias rubrica "
                + " inner join rubrica.ferias ferias "
                + "  where "
                + "  extract(year from ferias.dataPagamento)  = :anoBase"
                + " and "
                + " ( :filtrarColaborador = 0 or ferias.periodoAqFeriasColab.colaborador.pessoa.complemento.cnpj = :cpf)"
                + " and ferias.periodoAqFeriasColab.colaborador in (select mf.colaborador from MovimentoFolha mf where mf.empresa = :empresa)";

        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setInteger("anoBase", anoBase.intValue())
                .setParameter("cpf", ToolString.refina(cpf))
                .setParameter("filtrarColaborador", filtrarColaborador)
                .setParameter("empresa", empresa)
                .list();
    }

    /**
     * Same shape as the vacation query, but reads termination rubrics paid in anoBase.
     */
    private List getListaDesligamentoGeral(Long anoBase, Empresa empresa, String ordenacao, String cpf, Integer filtrarColaborador) {
        String hql = " select rubrica "
                + " from Rubricas2299 rubrica "
                + " inner join rubrica.recisao rec "
                + "  where "
                + "  extract(year from rec.dataPagamento)  = :anoBase"
                + " and "
                + " (:filtrarColaborador = 0 or rec.colaborador.pessoa.complemento.cnpj = :cpf)"
                + " and rec.colaborador in (select mf.colaborador from MovimentoFolha mf where mf.empresa = :empresa)";

        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setInteger("anoBase", anoBase.intValue())
                .setParameter("cpf", ToolString.refina(cpf))
                .setParameter("filtrarColaborador", filtrarColaborador)
                .setParameter("empresa", empresa)
                .list();
    }

    private List getListaFolhaGeral(Long anoBase, Empresa empresa, String ordenacao, String cpf, Integer filtrarColaborador,
            Integer filtrarCentroCusto, CentroCusto centroCusto, Integer filtrarDepartamento, DepartamentoColaborador departamento) {
        // Payroll rubrics for the year, limited to four payroll types and to the company; distinct
        // removes repeated rubrics produced by the join.
        String hql = " select distinct rubrica "
                + " from Rubricas1200 rubrica "
                + " inner join rubrica.movimentoFolha mov "
                + " where "
                + "   extract(year from mov.aberturaPeriodo.dataPagamento)  = :anoBase "
                + " and "
                + " ( :filtrarColaborador = 0 or mov.colaborador.pessoa.complemento.cnpj = :cpf)"
                + " and "
                + " (:filtrarCentroCusto = 0 or mov.colaborador.centroCusto = :centroCusto ) "
                + " and "
                + " (:filtrarDepartamento = 0 or mov.colaborador.departamento = :departamento )"
                + " and "
                + " (mov.aberturaPeriodo.tipoCalculo.tipoFolha = :adiantamentoSalario "
                + " or mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " or mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaComplementar "
                + " or mov.aberturaPeriodo.tipoCalculo.tipoFolha = :rescisaoComplementar) "
                + " and mov.empresa = :empresa "
                + ordenacao;

        // The fourth accepted payroll type is bound under the name rescisaoComplementar, but its
        // value is CALCULO_DEC_13O.
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setInteger("anoBase", anoBase.intValue())
                .setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setParameter("adiantamentoSalario", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_SALARIO.getValue())
                .setParameter("folhaComplementar", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                .setParameter("rescisaoComplementar", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .setParameter("cpf", ToolString.refina(cpf))
                .setParameter("filtrarColaborador", filtrarColaborador)
                .setParameter("filtrarCentroCusto", filtrarCentroCusto)
                .setParameter("centroCusto", centroCusto)
                .setParameter("filtrarDepartamento", filtrarDepartamento)
                .setParameter("departamento", departamento)
                .setParameter("empresa", empresa)
                .list();
    }

    /**
     * Returns one map per DIRF type code (SIGLA) with the net VALOR_TOTAL for one CPF across the
     * whole employer group for the year. Description and health-plan name and CNPJ are taken from
     * the first row seen for that code.
     */
    public List<HashMap> conferenciaDirfProSigla(Long anoBase, Empresa empresa, EmpresaRh empresaRh, HashMap parametros, String cpf) throws ExceptionService {
        // Left joins keep rows that have no health plan, leaving F_NOME_CONVENIO and
        // F_CNPJ_CONVENIO null. Grouping by month and employee fields yields several rows per
        // code, which the loop below merges.
        String hql = "select  te.codigo as SIGLA, "
                + " te.descricao as DESCRICAO_DE_PARA, "
                + " sum(i.valor) as VALOR_EVENTO, "
                + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO, pcps.nome   AS F_NOME_CONVENIO, pcs.cnpj    AS F_CNPJ_CONVENIO "
                + " from MovimentoFolha m "
                + " inner join m.colaborador c "
                + " inner join m.aberturaPeriodo a "
                + " inner join m.itensMovimentoFolha i "
                + " inner join i.eventoColaborador ec "
                + " inner join ec.tipoCalculoEvento tc "
                + " inner join tc.evento e "
                + " inner join e.deParaTipoEventoDirf de "
                + " left join de.convenioPlanoSaude cps "
                + " left join cps.pessoa pcps "
                + " left join pcps.complemento pcs"
                + " inner join de.tipoEventoDirf te"
                + " where "
                + " extract(year from a.dataPagamento) = :anoBase"
                + " and "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " and "
                + " m.aberturaPeriodo.tipoCalculo.tipoFolha != 2"
                + " and "
                + " te.identificador != 1"
                + " and "
                + " m.colaborador.pessoa.complemento.cnpj = :cpf"
                + " group by "
                + " pcps.nome, pcs.cnpj, te.descricao, te.codigo ,  m.colaborador.numeroRegistro , m.colaborador.pessoa.nome, m.colaborador.dataAdmissao ,  m.colaborador.dataDemissao, i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento, m.colaborador.pessoa.complemento.cnpj,  extract(month from m.aberturaPeriodo.dataPagamento) "
                + " order by m.colaborador.pessoa.complemento.cnpj";

        // AliasToEntityMapResultTransformer turns each row into a map keyed by the HQL aliases,
        // such as SIGLA and VALOR_EVENTO.
        List aux = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setString("cpf", cpf)
                .setInteger("anoBase", anoBase.intValue())
                .setParameter("grupoEmpresa", empresa.getGrupoEmpresa())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        // achou records whether the current row's code already has a map in retorno; it is reset
        // after each row.
        Double provento = 0.0;
        Double desconto = 0.0;
        boolean achou = false;

        List retorno = new ArrayList<>();
        for (Object obj : aux) {
            HashMap hashAux = (HashMap) obj;

            String cpfAux = (String) hashAux.get("CPF_COLABORADOR");
            String siglaAux = (String) hashAux.get("SIGLA");
            String convenioAux = (String) hashAux.get("F_NOME_CONVENIO");

            for (Object object : retorno) {
                HashMap hashRetorno = (HashMap) object;
                String cpfRetorno = (String) hashRetorno.get("CPF_COLABORADOR");
                String siglaRetorno = (String) hashRetorno.get("SIGLA");
                String convenio = (String) hashRetorno.get("F_NOME_CONVENIO");

                // Entries are merged by SIGLA alone, so rows for different health plans under one
                // code are summed into the same entry.
                if (siglaAux.equals(siglaRetorno)) {
                    Short tipoEvento = (Short) hashAux.get("TIPO_EVENTO");
                    // Rows whose TIPO_EVENTO equals the EVENTO_PROVENTO value are added; every
                    // other event type is subtracted.
                    if (tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                        provento = (Double) hashAux.get("VALOR_EVENTO");
                        Double valorAnt = (Double) hashRetorno.get("VALOR_TOTAL");
                        hashRetorno.put("VALOR_TOTAL", valorAnt + provento);
                    } else {
                        desconto = (Double) hashAux.get("VALOR_EVENTO");
                        Double valorAnt = (Double) hashRetorno.get("VALOR_TOTAL");
                        hashRetorno.put("VALOR_TOTAL", valorAnt - desconto);
                    }
                    achou = true;
                }
            }
            // First row for a code: the new entry starts at 0.0 and takes this row's signed value.
            if (!achou) {
                HashMap hashRetorno = new HashMap<>();
                hashRetorno.put("SIGLA", hashAux.get("SIGLA"));
                hashRetorno.put("DESCRICAO_DE_PARA", hashAux.get("DESCRICAO_DE_PARA"));
                hashRetorno.put("VALOR_TOTAL", 0.0);
                hashRetorno.put("PROVENTO", 0.0);
                hashRetorno.put("DESCONTO", 0.0);

                hashRetorno.put("F_NOME_CONVENIO", (String) hashAux.get("F_NOME_CONVENIO"));
                hashRetorno.put("F_CNPJ_CONVENIO", (String) hashAux.get("F_CNPJ_CONVENIO"));

                Short tipoEvento = (Short) hashAux.get("TIPO_EVENTO");
                if (tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                    provento = (Double) hashAux.get("VALOR_EVENTO");
                    Double valorAnt = (Double) hashRetorno.get("VALOR_TOTAL");
                    hashRetorno.put("VALOR_TOTAL", valorAnt + provento);
                } else {
                    desconto = (Double) hashAux.get("VALOR_EVENTO");
                    Double valorAnt = (Double) hashRetorno.get("VALOR_TOTAL");
                    hashRetorno.put("VALOR_TOTAL", valorAnt - desconto);
                }
                retorno.add(hashRetorno);
            }
            achou = false;
        }

        // Totals are reported as absolute values. For example, a deduction of 200 followed by an
        // earning of 50 gives -150, which is stored as 150.
        for (Object obj : retorno) {
            HashMap h = (HashMap) obj;
            h.put("VALOR_TOTAL", Math.abs((Double) h.get("VALOR_TOTAL")));
        }

        // The result is also set as the "dados" attribute of a newly created request context.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dados", retorno);

        return retorno;
    }

    /**
     * Adds one rubric value to the tax buckets in map h. The getEsocRubricaIrrf and
     * getEsocRubricaPrevidencia results are dereferenced directly, so both must be non-null for
     * any positive value.
     */
    private void veificarIncidenciaRubrica(TipoCalculoEvento tp, Double valorRubrica, HashMap h, String cpf) {

        // Maps for other CPFs are left untouched. Callers loop over every map and depend on this
        // check to target only the matching employee.
        if (!h.get("CPF_COLABORADOR").equals(cpf)) {
            System.out.println("");
            return;
        }
        // Zero and negative values change nothing. The checks below are independent ifs, so one
        // rubric can feed several buckets, for example INSS through its social-security code and
        // IRRF through its tax code.
        if (valorRubrica > 0.0) {
            // Income-tax codes "11" and "13" both feed BC_IRRF.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("11") || tp.getEsocRubricaIrrf().getCodigo().equals("13")) {
                Double valor = (Double) h.get("BC_IRRF");

                // An event type of 0 adds to the base and any other type subtracts. For example, a
                // rubric worth 500 with type 0 raises BC_IRRF by 500, while the same rubric with
                // type 1 lowers it by 500.
                if (tp.getEvento().getTipoEvento().equals((short) 0)) {
                    valor = valor + valorRubrica;
                } else {
                    valor = valor - valorRubrica;
                }

                h.put("BC_IRRF", valor);
            }
            // INSS is driven by the social-security code, not the income-tax code, and is always
            // added.
            if (tp.getEsocRubricaPrevidencia().getCodigo().equals("31") || tp.getEsocRubricaPrevidencia().getCodigo().equals("33")) {
                Double valor = (Double) h.get("INSS");
                valor = valor + valorRubrica;
                h.put("INSS", valor);
            }
            // The same "31" and "33" values, read from the income-tax code, feed IRRF.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("31") || tp.getEsocRubricaIrrf().getCodigo().equals("33")) {
                Double valor = (Double) h.get("IRRF");
                valor = valor + valorRubrica;
                h.put("IRRF", valor);
            }
            // Income-tax code "34" feeds VALOR_PARTICIPACAO_LUCROS.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("34") || tp.getEsocRubricaIrrf().getCodigo().equals("34")) {
                Double valor = (Double) h.get("VALOR_PARTICIPACAO_LUCROS");
                valor = valor + valorRubrica;
                h.put("VALOR_PARTICIPACAO_LUCROS", valor);
            }
            // Income-tax code "12" feeds BC_IRRF_DEC and is always added, whatever the event type.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("12")) {
                Double valor = (Double) h.get("BC_IRRF_DEC");
                valor = valor + valorRubrica;
                h.put("BC_IRRF_DEC", valor);
            }
            // Income-tax code "32" feeds IRRF_DEC.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("32")) {
                Double valor = (Double) h.get("IRRF_DEC");
                valor = valor + valorRubrica;
                h.put("IRRF_DEC", valor);
            }
            // Income-tax code "14" feeds VALOR_TOTAL_BASE_PLR.
            if (tp.getEsocRubricaIrrf().getCodigo().equals("14")) {
                Double valor = (Double) h.get("VALOR_TOTAL_BASE_PLR");
                valor = valor + valorRubrica;
                h.put("VALOR_TOTAL_BASE_PLR", valor);
            }
        }
    }

}
