/*
 * Builds two DIRF conference reports from payroll data through Hibernate HQL queries, and hands
 * the rows to a Jasper report service. findMovimentoFolhaDirf loads one row per regular payroll
 * movement of an employer and year. Each row is then enriched with per-movement pension, taxable
 * income, IRRF and INSS figures and with yearly 13th-salary totals. Rows are then merged per
 * employee and month, sorted, and rendered. conferenciaDirfProSigla totals item values per
 * employee and DIRF code for a company group. Every query runs on the session returned by
 * CoreBdUtil at call time, so all lookups share whatever transaction that session holds.
 */
package selverio.service.impl.listagensrh;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.MovimentoFolha;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields. Each method reads the database through the current CoreBdUtil session, so calls
 * depend only on their arguments and the stored data.
 */
public class UtillistagemConferenciaDirf {

    /**
     * Returns the object produced by the report service for LISTAGEM_CONFERENCIA_DIRF. Rows go
     * through four stages: loaded by getListaGeral, enriched per movement, merged by employee and
     * month, then sorted by CPF/CNPJ and movement id. empresaRh is not read here. mostrarRecisao
     * must be non-null, because equals is called on it.
     */
    public Object findMovimentoFolhaDirf(Long anoBase, Empresa empresa, EmpresaRh empresaRh, final HashMap parametros, Colaborador colaborador, String ordenacao, Short mostrarRecisao) throws ExceptionService {

        List ret = new ArrayList();

        // Data is loaded only when mostrarRecisao is 0. Any other value leaves ret empty, so the
        // loops below do nothing and the report receives an empty data list.
        if (mostrarRecisao.equals((short) 0)) {
            ret = getListaGeral(anoBase, empresa, ordenacao, colaborador);
            System.err.println("TOTAL FOLHAS: " + ret.size());
        }

        // Enrichment pass. Each row map from the query is changed in place by adding or replacing
        // keys that the report reads. The counter feeds only the progress output on standard
        // error.
        int contador = 0;
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap hash = (HashMap) it.next();
            contador++;
            System.err.println(" FOLHA NUMERO: " + contador);
            //adicionando_valores_ao_map_para_usar_no_relatorio
            Short nrDep = (Short) hash.get("DEPENDENTES");
            // ID_MOV is the movement identifier. Every per-movement helper below uses it to reload
            // the MovimentoFolha and derive its payment month, year and employee.
            Long idMov = (Long) hash.get("ID_MOV");
            Long idColaboradorPesquisa = (Long) hash.get("ID_COLABORADOR");
            // DEPENDENTES is replaced by a money value: the dependent count times 189.59, rounded
            // to two decimals. For example, 2 dependents give 379.18. The original count is lost
            // after this put. nrDep must be non-null or doubleValue throws.
            Double dependentes = ContatoFormatUtil.arrredondarNumero(nrDep.doubleValue() * 189.59, 2);
            hash.put("DEPENDENTES", dependentes);
            // Pension for this single movement only, summed from items whose event maps to DIRF
            // code "RTPA". The result is 0 when there are none.
            hash.put("PENSAO_ALIMENTICIA", getVlrPensao(idMov));
            // BC_IRRF holds the net taxable amount for the movement's payment month. That covers
            // payroll, holiday and rescission items, with proventos added and other event types
            // subtracted.
            hash.put("BC_IRRF", getRendimentosTributaveis(idMov));
            hash.put("IRRF", getValorIRRF(idMov));
            // Replaces the INSS column computed in the query. The new value is the employee's INSS
            // summed over all movements paid in the same month and year, excluding the rescission
            // status.
            hash.put("INSS", getValorINSS(idMov));
            // Adds DEPENDENTES_DEC, BC_IRRF_DEC, INSS_DEC, IRRF_DEC and PENSAO_DEC to the row.
            // These are yearly 13th-salary totals, so every row of the same employee receives the
            // same values.
            getBcIrrfDec(idColaboradorPesquisa, anoBase, hash, empresa);

        }

        // Merge pass. aux keeps the first row seen for each pair of MES and ID_COLABORADOR. Later
        // rows with the same pair only add their INSS, BC_IRRF and IRRF into that first row. Their
        // other keys, including the _DEC values and pension, are discarded.
        List aux = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            HashMap hash = (HashMap) it.next();

            boolean achou = false;

            for (Iterator it2 = aux.iterator(); it2.hasNext();) {

                HashMap newHash = (HashMap) it2.next();

                // MES is the month of the period start date, not of the payment date. Two
                // movements of one employee are merged when their periods start in the same month.
                if (newHash.get("MES").equals(hash.get("MES"))) {

                    if (newHash.get("ID_COLABORADOR").equals(hash.get("ID_COLABORADOR"))) {

                        Double valorInss = (Double) hash.get("INSS");
                        Double valorInssAux = (Double) newHash.get("INSS");

                        Double bcIrrf = (Double) hash.get("BC_IRRF");
                        Double bcIrrfAux = (Double) newHash.get("BC_IRRF");

                        Double irrf = (Double) hash.get("IRRF");
                        Double irrfAux = (Double) newHash.get("IRRF");

                        // Sums are rounded to two decimals after each addition. For example, INSS
                        // of 300.125 and 99.5 is stored as 399.63 on the kept row. The unboxing
                        // requires both values to be non-null.
                        newHash.put("INSS", ContatoFormatUtil.arrredondarNumero(valorInss + valorInssAux, 2));
                        newHash.put("BC_IRRF", ContatoFormatUtil.arrredondarNumero(bcIrrf + bcIrrfAux, 2));
                        newHash.put("IRRF", ContatoFormatUtil.arrredondarNumero(irrf + irrfAux, 2));
                        achou = true;

                        // The break stops at the first match. Since aux never holds two rows with
                        // the same key, no other match could exist anyway.
                        break;
                    }
                }

            }

            // A row that matched nothing becomes the representative for its employee and month.
            // Its values are the starting point for later merges.
            if (!achou) {
                aux.add(hash);
            }

        }

        // Sorting runs after the merge so the report lists each employee's rows together, in
        // ascending movement id order.
        aux = ordernarLista(aux);

        //COMECO_RELATORIO
        String path = System.getProperty("user.dir");
        // The report file is resolved against the JVM working directory (user.dir), so the process
        // must start from the directory that contains reports/rh/dirf.
        path += File.separator + "reports" + File.separator + "rh" + File.separator + "dirf" + File.separator + "LISTAGEM_CONFERENCIA_DIRF.jasper";
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("path", path);
        request.setAttribute("parametros", parametros);
        // The merged, sorted list of row maps becomes the report's data source. parametros is
        // passed through unchanged as the report parameters.
        request.setAttribute("dados", aux);
        // The report service is invoked by operation name. Whatever it returns is handed back to
        // the caller untouched.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(request, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * Sorts the list in place and also returns it. A null list is returned as null. Every row
     * needs non-null CNPJ_COLABORADOR and ID_MOV, or the comparator throws.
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

                    // Rows whose CPF/CNPJ strings match ignoring case are ordered by ID_MOV.
                    // Otherwise the plain case-sensitive string comparison decides, for example
                    // "111..." before "222...".
                    if (cnpj1.equalsIgnoreCase(cnpj2)) {
                        return mes1.compareTo(mes2);
                    } else {
                        return cnpj1.compareTo(cnpj2);
                    }
                }

            });
        }
        return aux;
    }

    /**
     * Returns the sum of item values for the movement idMov whose event appears in a
     * DeParaTipoEventoDirf mapping with tipoEventoDirf code "RTPA". The exists subquery matches an
     * event whether it has one mapping or several, so no item is counted twice.
     */
    private Double getVlrPensao(Long idMov) {

        String hql = " select coalesce(sum(item.valor),0) from ItemMovimentoFolha item "
                + " where "
                + "  exists (select dePara.identificador "
                + "         from DeParaTipoEventoDirf dePara "
                + "          where "
                + "          dePara.evento = item.eventoColaborador.tipoCalculoEvento.evento "
                + "          and "
                + "          dePara.tipoEventoDirf.codigo = :codigoPensao) "
                + " and "
                + " item.movimentoFolha.identificador = :idMov ";

        // coalesce makes the query return 0 instead of null when no item matches. The cast to
        // Double relies on the type Hibernate gives the summed value.
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigoPensao", "RTPA").setLong("idMov", idMov).uniqueResult();

    }

    /**
     * Builds the LISTAGEM_POR_SIGLA report. It sums item values per employee CPF/CNPJ and DIRF
     * code over all months of the year, counting proventos positive and other event types
     * negative. The absolute value of each total is reported. empresaRh is not read.
     */
    public Object conferenciaDirfProSigla(Long anoBase, Empresa empresa, EmpresaRh empresaRh, HashMap parametros) throws ExceptionService {
        String hql = "select  "
                + " te.codigo as SIGLA, "
                + " te.descricao as DESCRICAO_DE_PARA, "
                + " sum(i.valor) as VALOR_EVENTO, "
                + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO, "
                + " m.colaborador.numeroRegistro as NUMERO_REGISTRO, "
                + " m.colaborador.pessoa.nome as NOME, "
                + " m.colaborador.dataAdmissao as DATA_ADMISSAO, "
                + " m.colaborador.dataDemissao as DATA_DEMISSAO, "
                + " m.colaborador.pessoa.complemento.cnpj as CPF_COLABORADOR, "
                + " extract(month from m.aberturaPeriodo.dataPagamento) as MES "
                + " from MovimentoFolha m "
                + " inner join m.colaborador c "
                + " inner join m.aberturaPeriodo a "
                + " inner join m.itensMovimentoFolha i "
                + " inner join i.eventoColaborador ec "
                + " inner join ec.tipoCalculoEvento tc "
                + " inner join tc.evento e "
                + " inner join e.deParaTipoEventoDirf de "
                + " inner join de.tipoEventoDirf te "
                + " where  "
                + " extract(year from a.dataPagamento) = :anoBase "
                + " and  "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  "
                + " and  "
                + " te.identificador != 1  "
                + " group by te.descricao, te.codigo ,  "
                + " m.colaborador.numeroRegistro , "
                + " m.colaborador.pessoa.nome, "
                + " m.colaborador.dataAdmissao ,  "
                + " m.colaborador.dataDemissao, "
                + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento, "
                + " m.colaborador.pessoa.complemento.cnpj ,  "
                + " extract(month from m.aberturaPeriodo.dataPagamento)  "
                + " order by m.colaborador.pessoa.complemento.cnpj";
        // Unlike findMovimentoFolhaDirf, this filters by the company group of empresa rather than
        // by the single empresa. The year is the payment year of the period, and rows mapped to
        // tipoEventoDirf identificador 1 are excluded by the query.
        List aux = CoreBdUtil.getInstance().getSession().createQuery(hql).setInteger("anoBase", anoBase.intValue()).setParameter("grupoEmpresa", empresa.getGrupoEmpresa()).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // provento and desconto are scratch holders for the current row's value and carry no
        // meaning between rows.
        Double provento = 0.0;
        Double desconto = 0.0;
        // achou records whether the current query row found an existing entry with the same CPF
        // and code. It is reset at the end of each outer iteration.
        boolean achou = false;
        List retorno = new ArrayList();
        for (Iterator it = aux.iterator(); it.hasNext();) {
            HashMap hashAux = (HashMap) it.next();
            String cpfAux = (String) hashAux.get("CPF_COLABORADOR");
            String siglaAux = (String) hashAux.get("SIGLA");
            // retorno holds at most one entry per pair of CPF and code, because a new entry is
            // only added when no match was found. Each query row therefore updates exactly one
            // entry.
            for (Iterator it2 = retorno.iterator(); it2.hasNext();) {
                HashMap hashRetorno = (HashMap) it2.next();
                String cpfRetorno = (String) hashRetorno.get("CPF_COLABORADOR");
                String siglaRetorno = (String) hashRetorno.get("SIGLA");

                // The query groups by month and event type too, so one employee and code can
                // arrive as several rows. Those rows fold into a single total here. cpfAux and
                // siglaAux must be non-null.
                if (cpfAux.equals(cpfRetorno) && siglaAux.equals(siglaRetorno)) {
                    Short tipoEvento = (Short) hashAux.get("TIPO_EVENTO");
                    // A row whose TIPO_EVENTO equals the provento constant adds to VALOR_TOTAL.
                    // Any other type is subtracted.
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
            // First row for this CPF and code. The employee and code columns are copied from it,
            // and its value becomes the opening total.
            if (!achou) {
                HashMap hashRetorno = new HashMap();
                hashRetorno.put("NUMERO_REGISTRO", hashAux.get("NUMERO_REGISTRO"));
                hashRetorno.put("NOME", hashAux.get("NOME"));
                hashRetorno.put("DATA_DEMISSAO", hashAux.get("DATA_DEMISSAO"));
                hashRetorno.put("DATA_ADMISSAO", hashAux.get("DATA_ADMISSAO"));
                hashRetorno.put("SIGLA", hashAux.get("SIGLA"));
                hashRetorno.put("CPF_COLABORADOR", hashAux.get("CPF_COLABORADOR"));
                hashRetorno.put("DESCRICAO_DE_PARA", hashAux.get("DESCRICAO_DE_PARA"));
                // VALOR_TOTAL starts at zero, so the first row's value is applied by the same
                // add-or-subtract rule used for merges. PROVENTO and DESCONTO are written only as
                // zero here.
                hashRetorno.put("VALOR_TOTAL", 0.0);
                hashRetorno.put("PROVENTO", 0.0);
                hashRetorno.put("DESCONTO", 0.0);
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
            // Reset so the next query row starts its search as not found.
            achou = false;
        }
        // Totals are reported as magnitudes. For example, provento 1000 with desconto 300 gives
        // 700. A lone desconto of 300 gives -300, reported as 300. The sign that showed which side
        // dominated is lost.
        for (Iterator it = retorno.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            h.put("VALOR_TOTAL", Math.abs((Double) h.get("VALOR_TOTAL")));
        }

        String path = System.getProperty("user.dir");
        // Resolved against user.dir like the other report, but it uses the LISTAGEM_POR_SIGLA
        // layout with the merged retorno list as data.
        path += File.separator + "reports" + File.separator + "rh" + File.separator + "dirf" + File.separator + "LISTAGEM_POR_SIGLA.jasper";
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("path", path);
        request.setAttribute("parametros", parametros);
        request.setAttribute("dados", retorno);
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(request, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * Writes the employee's yearly 13th-salary totals into hash under the _DEC keys. Nothing is
     * returned. The query aggregates mov.nrDepIrrf, bcInss13Sal, vrIrrf13Sal and vrInss13Sal over
     * the year for one collaborator in empresa's company group. Only movements with bcInss13Sal
     * above zero and tipoFolha 0, 2, 6 or 8 are included.
     */
    private void getBcIrrfDec(Long idColaborador, Long anoBase, HashMap hash, Empresa empresa) {

        String hql = "  select  coalesce(sum(mov.nrDepIrrf),0) as DEPENDENTES, "
                + " coalesce(sum(mov.bcInss13Sal),0) as BC_IRRF, "
                + " coalesce(sum(mov.vrIrrf13Sal),0) as IRRF, "
                + " coalesce(sum(mov.vrInss13Sal),0) as INSS,  "
                + " mov.colaborador.numeroRegistro as NR_REGISTRO, "
                + " mov.colaborador.pessoa.nome as NOME, "
                + " mov.colaborador.dataAdmissao as DATA_ADMISSAO, "
                + " mov.colaborador.dataDemissao as DATA_DEMISSAO, "
                + " mov.colaborador.pessoa.complemento.cnpj as CNPJ_COLABORADOR from MovimentoFolha mov "
                + " where "
                + " ((mov.statusFolha.codigo != 3 and ( (mov.aberturaPeriodo.tipoCalculo.tipoFolha = 2 and mov.aberturaPeriodo.dataPagamento "
                + "              >= :dataInicial and mov.aberturaPeriodo.dataPagamento "
                + "              <= :dataFinal )  "
                + " or  "
                + " (mov.aberturaPeriodo.tipoCalculo.tipoFolha != 2 and mov.aberturaPeriodo.dataInicio "
                + "              >= :dataInicial and mov.aberturaPeriodo.dataFinal "
                + "              <= :dataFinal ) )) "
                + " or  "
                + " (mov.colaborador.dataDemissao between :dataInicial and :dataFinal  "
                + "  and mov.aberturaPeriodo.dataInicio between :dataInicial and :dataFinal and mov.bcInss13Sal > 0 )) "
                + " and  "
                + " mov.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and  "
                + " mov.colaborador.identificador = :identificador  "
                + " and  "
                + " mov.bcInss13Sal > :zero  "
                + " and  "
                + " (mov.aberturaPeriodo.tipoCalculo.tipoFolha = 0 or mov.aberturaPeriodo.tipoCalculo.tipoFolha = 2 or mov.aberturaPeriodo.tipoCalculo.tipoFolha = 8 or mov.aberturaPeriodo.tipoCalculo.tipoFolha = 6) group by  "
                + "  mov.colaborador.numeroRegistro , mov.colaborador.pessoa.nome , mov.colaborador.dataAdmissao , mov.colaborador.dataDemissao , mov.colaborador.pessoa.complemento.cnpj  ";
        // The year window is 1 January to 31 December of anoBase. A tipoFolha 2 movement qualifies
        // by payment date; other types qualify by period start and end. Movements of employees
        // dismissed within the year also qualify when their period starts within the year.
        // uniqueResult expects at most one grouped row.
        HashMap ret = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("grupoEmpresa", empresa.getGrupoEmpresa()).setLong("identificador", idColaborador).setDate("dataInicial", ToolDate.intToDate(anoBase.intValue(), 1, 1)).setDate("dataFinal", ToolDate.intToDate(anoBase.intValue(), 12, 31)).setDouble("zero", 0.0).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
        // A null result means no qualifying 13th-salary movement. The else branch then stores
        // zeros, so the report always finds all five _DEC keys.
        if (ret != null) {
            Double depDec = ((Long) ret.get("DEPENDENTES")).doubleValue();
            if (depDec != null) {
                // Uses the same 189.59 factor as the monthly DEPENDENTES column, applied to the
                // summed dependent count. For example, a summed count of 3 gives 568.77, left
                // unrounded here.
                depDec = depDec * 189.59;
            }
            hash.put("DEPENDENTES_DEC", depDec);
            hash.put("BC_IRRF_DEC", ret.get("BC_IRRF"));
            hash.put("INSS_DEC", ret.get("INSS"));
            hash.put("IRRF_DEC", ret.get("IRRF"));
            // Pension from 13th-salary and 13th-advance sheets is looked up only when a
            // 13th-salary row was found. Otherwise it is set to 0.0 below.
            hash.put("PENSAO_DEC", getVlrPensaoDec(anoBase.intValue(), idColaborador, empresa));
        } else {
            hash.put("DEPENDENTES_DEC", 0.0);
            hash.put("BC_IRRF_DEC", 0.0);
            hash.put("INSS_DEC", 0.0);
            hash.put("IRRF_DEC", 0.0);
            hash.put("PENSAO_DEC", 0.0);
        }
    }

    /**
     * Returns the employee's yearly pension sum from items mapped to DIRF code "RTPA". Only
     * movements in the company group paid in anoBase count, and only those whose period
     * calculation type is the 13th salary or its advance. No match yields 0.
     */
    private Double getVlrPensaoDec(Integer anoBase, Long identificador, Empresa empresa) {

        String hql = " select coalesce(sum(item.valor),0) from ItemMovimentoFolha item "
                + " where "
                + "  exists (select dePara.identificador "
                + "         from DeParaTipoEventoDirf dePara "
                + "          where "
                + "          dePara.evento = item.eventoColaborador.tipoCalculoEvento.evento "
                + "          and "
                + "          dePara.tipoEventoDirf.codigo = :codigoPensao) "
                + " and "
                + " item.movimentoFolha.colaborador.identificador = :identificador "
                + " and "
                + " extract(year from item.movimentoFolha.aberturaPeriodo.dataPagamento) = :anoBase "
                + " and "
                + " (item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro "
                + " or "
                + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :addDecimoTerceiro ) and "
                + " item.movimentoFolha.empresa.empresaDados.grupoEmpresa = :grupoEmpresa ";

        // The two tipoFolha parameters take the CALCULO_DEC_13O and CALCULO_ADIANTAMENTO_13O enum
        // values as shorts. The year is compared with the extracted payment year.
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("identificador", identificador).setInteger("anoBase", anoBase).setString("codigoPensao", "RTPA").setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()).setShort("addDecimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue()).setParameter("grupoEmpresa", empresa.getGrupoEmpresa()).uniqueResult();

    }

    /**
     * Returns one map per regular-payroll movement of empresa paid in anoBase, optionally limited
     * to one employee. Callers rely on the aliases ID_COLABORADOR, DEPENDENTES, ID_MOV, INSS, MES
     * and CNPJ_COLABORADOR. ordenacao is appended verbatim after the where clause.
     */
    private List getListaGeral(Long anoBase, Empresa empresa, String ordenacao, Colaborador colaborador) {
        String cpf = null;

        // With no colaborador, cpf stays null and the ':cpf is null' branch of the query lets
        // every employee through. With one, the stored CPF/CNPJ is first passed through
        // ToolString.refina before being compared.
        if (colaborador != null) {
            cpf = ToolString.refina(colaborador.getPessoa().getComplemento().getCnpj());
        }

        // MES is taken from the period start, while MES_PAGAMENTO comes from the payment date. The
        // INSS alias here adds salary and holiday INSS but is overwritten later by getValorINSS.
        String hql = " select  mov.colaborador.identificador as ID_COLABORADOR, "
                + " mov.nrDepIrrf as DEPENDENTES,  "
                + " mov.identificador as ID_MOV,  "
                + " (mov.vrInssSalario + mov.vrInssFerias ) as INSS,  "
                + " extract(month from mov.aberturaPeriodo.dataInicio) as MES, "
                + " mov.colaborador.numeroRegistro as NR_REGISTRO, "
                + " mov.colaborador.pessoa.nome as NOME, "
                + " mov.colaborador.dataAdmissao as DATA_ADMISSAO, "
                + " mov.colaborador.dataDemissao as DATA_DEMISSAO, "
                + " mov.colaborador.pessoa.complemento.cnpj as CNPJ_COLABORADOR, "
                + " extract(month from mov.aberturaPeriodo.dataPagamento) as MES_PAGAMENTO  from MovimentoFolha mov "
                + " where "
                + " extract(year from mov.aberturaPeriodo.dataPagamento)  = :anoBase "
                + " and  "
                + " (:cpf is null or mov.colaborador.pessoa.complemento.cnpj = :cpf) "
                + " and  "
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and mov.empresa = :empresa "
                + ordenacao;
        // folhaPagamento restricts rows to the CALCULO_FOLHA_DE_PAGAMENTO calculation type. The
        // filter uses the exact empresa entity, not its group.
        return CoreBdUtil.getInstance().getSession().createQuery(hql).setInteger("anoBase", anoBase.intValue()).setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).setParameter("cpf", cpf).setParameter("empresa", empresa).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
    }

    /**
     * Returns the net taxable amount for the month in which movement idMov was paid. Amounts are
     * gathered per payment date from up to three sources and the month of the movement's payment
     * date is then picked. When no source has data it returns 0.0. Items are kept only when their
     * event maps to tipoEventoDirf identificador 1.
     */
    private Double getRendimentosTributaveis(Long idMov) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Date dataPagamento = null;

        // Loads the movement once; every later parameter comes from it. A missing movement leaves
        // mov null, and the first dereference below would throw.
        MovimentoFolha mov = (MovimentoFolha) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOMovimentoFolha(), "identificador", idMov, 0);

        String hql = " select sum(i.valor) as VALOR,  "
                + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO, "
                + " i.movimentoFolha.aberturaPeriodo.dataPagamento as DATA_PAGAMENTO from ItemMovimentoFolha i where "
                + "     "
                + " i.movimentoFolha.statusFolha.codigo != :recisao "
                + " and extract(month from i.movimentoFolha.aberturaPeriodo.dataPagamento) = :mesPagamento "
                + " and extract(year from i.movimentoFolha.aberturaPeriodo.dataPagamento) = :anoPagamento "
                + " and i.movimentoFolha.colaborador = :colaborador "
                + " and i.movimentoFolha.colaborador.pessoa.complemento.cnpj          = :cpf "
                + " and i.itemFeriasFolha = null "
                + " and (i.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha != :decTerceiro and      i.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha != :adiantDecTerceiro"
                + " and       i.eventoColaborador.tipoCalculoEvento.tipoCalculo.tipoFolha != :decTerceiro"
                + " and       i.eventoColaborador.tipoCalculoEvento.tipoCalculo.tipoFolha != :adiantDecTerceiro) "
                + " and (exists ("
                + "  from DeParaTipoEventoDirf d"
                + " where d.tipoEventoDirf.identificador = :tipoEventoDirf and i.eventoColaborador.tipoCalculoEvento.evento = d.evento))"
                + " group by i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento, i.movimentoFolha.aberturaPeriodo.dataPagamento";
        // Source one covers payroll items of the same employee (matched by entity and CPF/CNPJ)
        // paid in the same month and year, excluding items tied to holidays. 13th-salary and
        // 13th-advance types are excluded on both the period and the event. Results are grouped by
        // event type and payment date.
        Query q = s.createQuery(hql);
        q.setParameter("mesPagamento", ToolDate.monthFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("anoPagamento", ToolDate.yearFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("colaborador", mov.getColaborador());
        q.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
        q.setShort("decTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue());
        q.setShort("adiantDecTerceiro", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue());
        // The mapping identificador 1 selects the taxable-income DIRF type for all three sources
        // here. This matches the exclusion of identificador 1 in the per-code report.
        q.setParameter("tipoEventoDirf", 1l);
        // statusFolha.codigo is compared against the CALCULO_RESCISAO calculation-type value, so
        // movements with that status code are left out.
        q.setParameter("recisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        // hash accumulates a signed total per payment Date, shared by all three sources. For
        // example, provento 5000 and desconto 400 on one date give 4600 for that date.
        HashMap hash = new HashMap();
        if ((lista != null) && (!lista.isEmpty())) {
            Double provento = 0.0;
            Double desconto = 0.0;
            for (Iterator it = lista.iterator(); it.hasNext();) {
                Object ob = it.next();
                HashMap h = (HashMap) ob;
                dataPagamento = (Date) h.get("DATA_PAGAMENTO");
                // A date seen for the first time starts at zero, so the following add or subtract
                // always has a previous value.
                if (hash.get(dataPagamento) == null) {
                    hash.put(dataPagamento, 0.0);
                }

                Short tipoEvento = (Short) h.get("TIPO_EVENTO");
                // Proventos raise the date's total and every other event type lowers it, the same
                // rule used in the per-code report.
                if (tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                    provento = (Double) h.get("VALOR");
                    Double valorAnt = (Double) hash.get(dataPagamento);
                    hash.put(dataPagamento, valorAnt + provento);
                } else {
                    desconto = (Double) h.get("VALOR");
                    Double valorAnt = (Double) hash.get(dataPagamento);
                    hash.put(dataPagamento, valorAnt - desconto);
                }
            }
        }

        //inicio segunda query
        if (mov.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
            // Reached only for a regular-payroll movement. Holiday and rescission income is added
            // only to that kind of movement's month, not to other sheet types.
            s = CoreBdUtil.getInstance().getSession();

            // Source two adds the value of each holiday item linked to payroll items of the same
            // company and CPF/CNPJ. It is filtered by the holiday payment date falling in the
            // calendar month of the movement's payment date. The value is taken per item, not
            // summed, and grouping includes the value.
            hql = " select i.itemFeriasFolha.itemFerias.valor as VALOR,  "
                    + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO, "
                    + " i.itemFeriasFolha.itemFerias.ferias.dataPagamento as DATA_PAGAMENTO from ItemMovimentoFolha i where "
                    + " "
                    + " (i.movimentoFolha.empresa= :empresa and i.movimentoFolha.colaborador.pessoa.complemento.cnpj  = :cpf "
                    + " and i.itemFeriasFolha.itemFerias.ferias.dataPagamento between :dataInicial and :dataFinal) "
                    + " and (exists ("
                    + "  from DeParaTipoEventoDirf d"
                    + " where d.tipoEventoDirf.identificador = :tipoEventoDirf and i.eventoColaborador.tipoCalculoEvento.evento = d.evento))"
                    + " group by i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento,i.itemFeriasFolha.itemFerias.ferias.dataPagamento ,  i.itemFeriasFolha.itemFerias.valor ";
            q = s.createQuery(hql);
            // The bounds come from DateUtil's first and last day of the month containing the
            // movement's payment date, for example the whole of March for a March payment.
            q.setDate("dataInicial", DateUtil.getDateFirstMonthDay(mov.getAberturaPeriodo().getDataPagamento()));
            q.setDate("dataFinal", DateUtil.getDateLastMonthDay(mov.getAberturaPeriodo().getDataPagamento()));
            q.setEntity("empresa", mov.getEmpresa());
            q.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
            q.setParameter("tipoEventoDirf", 1l);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            lista = q.list();

            if ((lista != null) && (!lista.isEmpty())) {
                Double provento = 0.0;
                Double desconto = 0.0;
                for (Iterator it = lista.iterator(); it.hasNext();) {
                    Object ob = it.next();
                    HashMap h = (HashMap) ob;
                    dataPagamento = (Date) h.get("DATA_PAGAMENTO");

                    if (hash.get(dataPagamento) == null) {
                        hash.put(dataPagamento, 0.0);
                    }

                    Short tipoEvento = (Short) h.get("TIPO_EVENTO");

                    if (tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                        provento = (Double) h.get("VALOR");
                        Double valorAnt = (Double) hash.get(dataPagamento);
                        hash.put(dataPagamento, valorAnt + provento);
                    } else {
                        desconto = (Double) h.get("VALOR");
                        Double valorAnt = (Double) hash.get(dataPagamento);
                        hash.put(dataPagamento, valorAnt - desconto);
                    }
                }
            }
            //Fim segunda query

            //comeco terceira query
            hql = " select sum(i.valor) as VALOR,  "
                    + " i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO, "
                    + " i.recisao.dataPagamento as DATA_PAGAMENTO from ItemMovimentoRescisao i where "
                    + " "
                    + " i.itemOrigem.movimentoFolha = :mov  "
                    + " and i.recisao.empresa                                      = :empresa "
                    + " and i.recisao.colaborador.pessoa.complemento.cnpj          = :cpf  "
                    + " and (       i.eventoColaborador.tipoCalculoEvento.tipoCalculo.tipoFolha != :decTerceiro"
                    + " and       i.eventoColaborador.tipoCalculoEvento.tipoCalculo.tipoFolha != :adiantDecTerceiro) "
                    + " and (exists ("
                    + "  from DeParaTipoEventoDirf d"
                    + " where d.tipoEventoDirf.identificador = :tipoEventoDirf and i.eventoColaborador.tipoCalculoEvento.evento = d.evento))"
                    + " group by i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento, i.recisao.dataPagamento";
            // Source three adds rescission items whose origin item belongs to this very movement,
            // for the same company and CPF/CNPJ. 13th-salary types are excluded, and the items are
            // keyed by the rescission payment date.
            Query q1 = s.createQuery(hql);
            // Binding the movement entity itself ties these rescission items to idMov rather than
            // to the employee's month.
            q1.setParameter("mov", mov);
            q1.setEntity("empresa", mov.getEmpresa());
            q1.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
            q1.setShort("decTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue());
            q1.setShort("adiantDecTerceiro", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue());
            q1.setParameter("tipoEventoDirf", 1l);
            q1.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            lista = q1.list();

            if ((lista != null) && (!lista.isEmpty())) {
                Double provento = 0.0;
                Double desconto = 0.0;
                for (Iterator it = lista.iterator(); it.hasNext();) {
                    Object ob = it.next();
                    HashMap h = (HashMap) ob;
                    dataPagamento = (Date) h.get("DATA_PAGAMENTO");
                    if (hash.get(dataPagamento) == null) {
                        hash.put(dataPagamento, 0.0);
                    }
                    Short tipoEvento = (Short) h.get("TIPO_EVENTO");
                    if (tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                        provento = (Double) h.get("VALOR");
                        Double valorAnt = (Double) hash.get(dataPagamento);
                        hash.put(dataPagamento, valorAnt + provento);
                    } else {
                        desconto = (Double) h.get("VALOR");
                        Double valorAnt = (Double) hash.get(dataPagamento);
                        hash.put(dataPagamento, valorAnt - desconto);
                    }
                }
            }

        }

        //fim terceira Query
        HashMap newHash = new HashMap();
        // Collapses the per-date totals into per-month totals keyed by month number. Dates from
        // different days of one month add together. For example, 4600 paid on one March date plus
        // 1000 on another March date give 5600 for March.
        Set chaves = hash.keySet();
        int mes = 0;
        for (Iterator it = chaves.iterator(); it.hasNext();) {
            Object o = it.next();
            Date dataPag = (Date) o;
            Double valor = (Double) hash.get(dataPag);
            mes = DateUtil.monthFromDate(dataPag);
            if (newHash.get(mes) != null) {
                Double valorAnt = (Double) newHash.get(mes);
                newHash.put(mes, valorAnt + valor);
            } else {
                newHash.put(mes, valor);
            }

        }
        // Only the month of the movement's own payment date is returned. Totals keyed to other
        // months, for example a rescission paid in April for a March movement, are dropped.
        mes = DateUtil.monthFromDate(mov.getAberturaPeriodo().getDataPagamento());
        return (Double) newHash.get(mes) != null ? (Double) newHash.get(mes) : 0.0;

    }

    private List ordernarListaNome(List aux) {

        if (aux != null) {
            Collections.sort(aux, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    HashMap hash1 = (HashMap) o1;
                    HashMap hash2 = (HashMap) o2;

                    String cnpj1 = (String) hash1.get("NOME");
                    String cnpj2 = (String) hash2.get("NOME");

                    Long mes1 = (Long) hash1.get("ID_MOV");
                    Long mes2 = (Long) hash2.get("ID_MOV");

                    if (cnpj1.equalsIgnoreCase(cnpj2)) {
                        return mes1.compareTo(mes2);
                    } else {
                        return cnpj1.compareTo(cnpj2);
                    }
                }

            });
        }
        return aux;
    }

    /**
     * Returns the IRRF withheld in the month movement idMov was paid, gathered per payment date
     * from payroll movements, holidays and rescissions, then grouped by month. The declared type
     * is Object, but the value returned is a Double, 0.0 when nothing matched. 13th-salary IRRF is
     * collected under a separate "13SAL" key that does not reach the result.
     */
    private Object getValorIRRF(Long idMov) throws ExceptionService {
        Date dataPagamento = null;

        MovimentoFolha mov = (MovimentoFolha) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOMovimentoFolha(), "identificador", idMov, 0);

        Session s = CoreBdUtil.getInstance().getSession();
        // Source one sums salary IRRF and 13th-salary IRRF per payment date. It uses the
        // employee's movements in the same month and year whose status code differs from the
        // rescission value, the same filter used for income.
        String hql = " select sum(m.vrIrrfSalario) as VR_IRRF, sum(m.vrIrrf13Sal) as VR_IRRF_13SAL, m.aberturaPeriodo.dataPagamento as DATA_PAGAMENTO from MovimentoFolha m "
                + " where "
                + " m.statusFolha.codigo != :recisao "
                + " and extract(month from m.aberturaPeriodo.dataPagamento) = :mesPagamento "
                + " and extract(year from m.aberturaPeriodo.dataPagamento) = :anoPagamento "
                + " and m.colaborador = :colaborador "
                + " and m.colaborador.pessoa.complemento.cnpj          = :cpf"
                + " group by "
                + " m.aberturaPeriodo.dataPagamento ";
        Query q = s.createQuery(hql);
        q.setParameter("mesPagamento", ToolDate.monthFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("anoPagamento", ToolDate.yearFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("colaborador", mov.getColaborador());
        q.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
        // The status filter takes the CALCULO_RESCISAO enum value as a short, matching
        // getValorINSS.
        q.setShort("recisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        HashMap hash = new HashMap();
        if ((lista != null) && (!lista.isEmpty())) {
            Double valor = 0.0;
            for (Iterator it = lista.iterator(); it.hasNext();) {
                Object ob = it.next();
                HashMap h = (HashMap) ob;
                dataPagamento = ((Date) h.get("DATA_PAGAMENTO"));
                if (hash.get(dataPagamento) == null) {
                    hash.put(dataPagamento, 0.0);
                }
                valor = ((Double) h.get("VR_IRRF"));
                Double valorAnt = (Double) hash.get(dataPagamento);
                hash.put(dataPagamento, valorAnt + valor);

                // The 13th-salary IRRF goes into its own "13SAL" entry, so it is not added to the
                // monthly salary IRRF figure.
                if (hash.get("13SAL") == null) {
                    hash.put("13SAL", 0.0);
                }

                Double valor13Sal = (Double) h.get("VR_IRRF_13SAL");
                valorAnt = (Double) hash.get("13SAL");
                hash.put("13SAL", valorAnt + valor13Sal);

            }
        }
        //inicio da segunda query
        if (mov.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
            lista = null;
            // Source two, for regular payroll only, adds holiday IRRF per payment date within the
            // movement's payment month. FeriasColaborador rows are matched by CPF/CNPJ alone, with
            // no company filter.
            hql = " select sum(f.vrIrrfFerias) as VR_IRRF,  f.dataPagamento as DATA_PAGAMENTO  from FeriasColaborador f  "
                    + " where  f.periodoAqFeriasColab.colaborador.pessoa.complemento.cnpj = :cpf "
                    + " and  f.dataPagamento between :dataInicial and :dataFinal "
                    + " group by "
                    + " f.dataPagamento ";
            Query q1 = s.createQuery(hql);
            // Same month bounds as holiday income: first to last day of the month of the
            // movement's payment date.
            q1.setDate("dataInicial", DateUtil.getDateFirstMonthDay(mov.getAberturaPeriodo().getDataPagamento()));
            q1.setDate("dataFinal", DateUtil.getDateLastMonthDay(mov.getAberturaPeriodo().getDataPagamento()));
            q1.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
            q1.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            lista = q1.list();

            if ((lista != null) && (!lista.isEmpty())) {
                Double valor = 0.0;
                for (Iterator it = lista.iterator(); it.hasNext();) {
                    Object ob = it.next();
                    HashMap h = (HashMap) ob;
                    dataPagamento = ((Date) h.get("DATA_PAGAMENTO"));
                    if (hash.get(dataPagamento) == null) {
                        hash.put(dataPagamento, 0.0);
                    }
                    valor = ((Double) h.get("VR_IRRF"));
                    Double valorAnt = (Double) hash.get(dataPagamento);
                    hash.put(dataPagamento, valorAnt + valor);

                }
            }

            //fim da segunda query
            //comeco terceira query
            lista = null;
            // Source three adds rescission IRRF plus rescission holiday IRRF per rescission
            // payment date. The 13th-salary part of the rescission goes to "13SAL".
            hql = " select sum(r.vrlIrrf + r.vlrIrrfFerias) as VR_IRRF , "
                    + " sum(r.vlrIrrf13) as VR_IRRF_13SAL, "
                    + " r.dataPagamento as DATA_PAGAMENTO from Recisao r  "
                    + " where  "
                    + " r.colaborador.pessoa.complemento.cnpj = :cpf "
                    + " and  "
                    + " r.dataPagamento between :dataInicial and :dataFinal "
                    + " group by  "
                    + " r.dataPagamento";
            Query q2 = s.createQuery(hql);
            // Here the window is the movement's own period start to period end, not the payment
            // month. A rescission paid in the period but in another month lands under that other
            // month and is dropped by the final pick.
            q2.setDate("dataInicial", mov.getAberturaPeriodo().getDataInicio());
            q2.setDate("dataFinal", mov.getAberturaPeriodo().getDataFinal());
            q2.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
            q2.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            lista = q2.list();

            if ((lista != null) && (!lista.isEmpty())) {
                Double valor = 0.0;
                for (Iterator it = lista.iterator(); it.hasNext();) {
                    Object ob = it.next();
                    HashMap h = (HashMap) ob;
                    dataPagamento = ((Date) h.get("DATA_PAGAMENTO"));
                    if (hash.get(dataPagamento) == null) {
                        hash.put(dataPagamento, 0.0);
                    }
                    valor = ((Double) h.get("VR_IRRF"));
                    Double valorAnt = (Double) hash.get(dataPagamento);
                    hash.put(dataPagamento, valorAnt + valor);

                    // Holds the same separate 13th-salary accumulator used by source one, shared
                    // across both sources.
                    if (hash.get("13SAL") == null) {
                        hash.put("13SAL", 0.0);
                    }

                    Double valor13Sal = (Double) h.get("VR_IRRF_13SAL");
                    valorAnt = (Double) hash.get("13SAL");
                    hash.put("13SAL", valorAnt + valor13Sal);

                }
            }

            //fim terceira query
        }

        // Month grouping as in the income method. Because of the Date check, the "13SAL" string
        // key is never turned into a month.
        HashMap newHash = new HashMap();
        Set chaves = hash.keySet();
        Object o = null;
        Iterator it;
        Date dataPag;
        Double valor;
        Double valorAnt;
        int mes = 0;
        for (it = chaves.iterator(); it.hasNext();) {
            o = it.next();
            // the "13SAL" key is skipped: only payment dates are grouped by month
            if (o instanceof Date) {
                dataPag = (Date) o;
                valor = (Double) hash.get(dataPag);
                mes = DateUtil.monthFromDate(dataPag);
                if (newHash.get(mes) != null) {
                    valorAnt = (Double) newHash.get(mes);
                    newHash.put(mes, valorAnt + valor);
                } else {
                    newHash.put(mes, valor);
                }
            }
        }

        // Picks the month of the movement's payment date. For example, salary IRRF 250 and holiday
        // IRRF 80 both dated in March return 330 for a March movement.
        mes = DateUtil.monthFromDate(mov.getAberturaPeriodo().getDataPagamento());
        return (Double) newHash.get(mes) != null ? (Double) newHash.get(mes) : 0.0;
    }

    /**
     * Returns the employee's INSS on salary and holidays, summed over all movements paid in the
     * same month and year as movement idMov. Movements whose status code equals the rescission
     * value are excluded.
     */
    private Double getValorINSS(Long idMov) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        MovimentoFolha mov = (MovimentoFolha) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOMovimentoFolha(), "identificador", idMov, 0);

        // coalesce turns an empty match into 0. A row where either INSS column is null contributes
        // nothing to the sum, because the addition yields null and sum skips nulls.
        String hql = " select coalesce(sum(m.vrInssSalario + m.vrInssFerias ),0)  from MovimentoFolha m "
                + " where "
                + " m.statusFolha.codigo != :recisao "
                + " and extract(month from m.aberturaPeriodo.dataPagamento) = :mesPagamento "
                + " and extract(year from m.aberturaPeriodo.dataPagamento) = :anoPagamento "
                + " and m.colaborador = :colaborador "
                + " and m.colaborador.pessoa.complemento.cnpj          = :cpf";
        Query q = s.createQuery(hql);

        q.setParameter("mesPagamento", ToolDate.monthFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("anoPagamento", ToolDate.yearFromDate(mov.getAberturaPeriodo().getDataPagamento()));
        q.setParameter("colaborador", mov.getColaborador());
        q.setString("cpf", mov.getColaborador().getPessoa().getComplemento().getCnpj());
        q.setShort("recisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue());

        // The single aggregate is returned as the Double Hibernate produces for the summed
        // expression.
        return (Double) q.uniqueResult();
    }
}
