/*
 * Runs the employee queries: the next registration number, the salary in force, the eSocial
 * candidate lists and each collaborator's history rows. Every query is built and run in a single
 * call on the session from CoreBdUtil, with bound parameters, so no state is kept between calls.
 * The two numbering methods fetch raw numeroRegistro values and share proximoNumero, which finds
 * the highest numeric one in Java.
 */
package selverio.dao.impl;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Empresa;
import selverio.model.vo.Funcao;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoColaborador;
import selverio.model.vo.TipoEventoEsocial;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for Colaborador: the employees and the records tied to them.
 */
public class DAOColaborador extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return Colaborador.class;
    }

    /**
     * Next registration number of the company for the collaborator type: the highest numeric
     * numeroRegistro plus one (null when there is none).
     */
    public Integer buscarProximoNumeroRegistro(Long idEmpresa, Long tipo) {
        // Every registration number of the company and type is loaded. The highest is found in
        // proximoNumero, because each value is parsed from its text form and entries that are not
        // numeric must be skipped.
        String hql = " select c.numeroRegistro from Colaborador c "
                + " where c.empresa.identificador = :idEmpresa "
                + " and c.tipoColaborador.identificador = :tipo ";
        return proximoNumero(CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEmpresa", idEmpresa)
                .setLong("tipo", tipo)
                .list());
    }

    /**
     * Like buscarProximoNumeroRegistro, numbering only the collaborators without employment bond
     * (types not sent through S-2200).
     */
    public Integer buscarProximoNumeroRegistroSemVinculo(Long idEmpresa, Long tipo) {
        // The type is already fixed by :tipo. If that type has compoe2200 equal to 1, no row
        // matches and the result is null. If compoe2200 is null or any other value, this counts
        // the same numbers as buscarProximoNumeroRegistro.
        String hql = " select c.numeroRegistro from Colaborador c "
                + " where c.empresa.identificador = :idEmpresa "
                + " and c.tipoColaborador.identificador = :tipo "
                + " and (c.tipoColaborador.compoe2200 is null or c.tipoColaborador.compoe2200 <> :sim) ";
        return proximoNumero(CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEmpresa", idEmpresa)
                .setLong("tipo", tipo)
                .setShort("sim", (short) 1)
                .list());
    }

    /**
     * Example: values "007", " 12 ", "A3" and null. Two of them parse, to 7 and 12, while "A3" and
     * null are skipped, so the result is 13. An empty list, or one with no numeric value, gives
     * null.
     */
    private Integer proximoNumero(List numeros) {
        Integer maior = null;
        for (Object o : numeros) {
            if (o == null) {
                continue;
            }
            try {
                // The trim lets values padded with spaces parse, and leading zeros are accepted
                // ("007" becomes 7).
                int nr = Integer.parseInt(o.toString().trim());
                if (maior == null || nr > maior) {
                    maior = nr;
                }
            } catch (NumberFormatException e) {
                // registration numbers that are not numeric take no part in the numbering
            }
        }
        // Null, not 1, is returned when nothing numeric exists, so the caller decides the first
        // number.
        return maior == null ? null : maior + 1;
    }

    /**
     * Returns null when the id exists but belongs to another company. The company condition keeps
     * one company from reading another's employee by id.
     */
    public Colaborador findColaboradorEmpresaIdentificador(Long identificador, Empresa empresa) {
        String hql = " from Colaborador c where c.identificador = :identificador and c.empresa = :empresa ";
        return (Colaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("identificador", identificador)
                .setEntity("empresa", empresa)
                .uniqueResult();
    }

    /**
     * The collaborator's salary in force on the date: the latest one whose period is not after it.
     */
    public ColaboradorSalario findColaboradorSalario(Colaborador colaborador, Date dataPagamento) {
        // Sorting newest period first and taking one row picks the salary in force. Example:
        // periods in January, March and June with a date in April give March. Two salaries with
        // the same period resolve to the higher id.
        String hql = " from ColaboradorSalario s "
                + " where s.colaborador = :colaborador and s.periodo <= :data "
                + " order by s.periodo desc, s.identificador desc ";
        // setDate binds a date without its time of day, so every salary whose period falls on the
        // payment day itself is included.
        return (ColaboradorSalario) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("data", dataPagamento)
                .setMaxResults(1)
                .uniqueResult();
    }

    public List<Colaborador> buscarColaboradoresEmpresa(Empresa empresa) {
        String hql = " from Colaborador c where c.empresa = :empresa order by c.pessoa.nome ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .list();
    }

    /**
     * Salaries of the function in the period.
     */
    public List<ColaboradorSalario> findSalarioPorFuncao(Funcao funcao, Date periodo) {
        // The period must equal the given date exactly. A salary dated on another day of the same
        // month is not returned.
        String hql = " from ColaboradorSalario s where s.funcao = :funcao and s.periodo = :periodo ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("funcao", funcao)
                .setDate("periodo", periodo)
                .list();
    }

    /**
     * The union's function salaries for the monthly workload.
     */
    public List findSalarioPorSindicatoHorasMes(Sindicato sindicato, Double horasMes) {
        // The workload is compared for exact equality on a double, so 220.0 matches only a stored
        // 220.0.
        String hql = " from ItemFuncaoSindicato i where i.sindicato = :sindicato and i.cargaHoraria = :horasMes ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("sindicato", sindicato)
                .setDouble("horasMes", horasMes)
                .list();
    }

    /**
     * Description of the collaborator's status as stored (a single space when none).
     */
    public String verificarSituacaoColaborador(Colaborador colaborador) {
        // Navigating c.situacaoColaborador makes the status a required join. A collaborator
        // without a status yields no row, and the method then returns the single space.
        String hql = " select c.situacaoColaborador.descricao from Colaborador c where c = :colaborador ";
        Object ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .uniqueResult();
        return ret == null ? " " : ret.toString();
    }

    /**
     * Collaborators of the company admitted in the period that have no pre-event of the eSocial
     * event type yet.
     */
    public List<Colaborador> findColaboradoresByTipoColaboradorEsoc(TipoEventoEsocial tipoEvento, Empresa empresa, Date dataInicial, Date dataFinal) {
        // BETWEEN includes both ends of the period. Any pre-event of the same type excludes the
        // collaborator, whatever that pre-event's state.
        String hql = " from Colaborador c "
                + " where c.empresa = :empresa "
                + " and c.dataAdmissao between :dataInicial and :dataFinal "
                + " and not exists (select p from EsocPreEvento p "
                + "                 where p.colaborador = c and p.tipoEventoEsocial = :tipoEvento) "
                + " order by c.pessoa.nome ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setEntity("tipoEvento", tipoEvento)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();
    }

    /**
     * Collaborators of the type and company admitted in the period, to validate again for S-2200.
     */
    public List<Colaborador> revalidarColaboradoresByTipoColaboradorS2200Esoc(TipoColaborador tipoColaborador, Empresa empresa, Date dataInicial, Date dataFinal) {
        // Unlike findColaboradoresByTipoColaboradorEsoc, this query has no pre-event filter, so
        // collaborators already sent are listed again for revalidation.
        String hql = " from Colaborador c "
                + " where c.empresa = :empresa "
                + " and c.tipoColaborador = :tipoColaborador "
                + " and c.dataAdmissao between :dataInicial and :dataFinal "
                + " order by c.pessoa.nome ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setEntity("tipoColaborador", tipoColaborador)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();
    }

    /**
     * This method and the three after it return one collaborator's history rows as untyped lists,
     * oldest first by each entity's own date field.
     */
    public List buscarAtSindical(Colaborador colaborador) {
        String hql = " from AtualizacaoContribuicaoSindical a where a.colaborador = :colaborador order by a.dataPagamento ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .list();
    }

    public List buscarAtualizacaoFeriasAnterior(Colaborador colaborador) {
        String hql = " from ColaboradorDadosFerias f where f.colaborador = :colaborador order by f.dataInicioPeriodo ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .list();
    }

    public List buscarAfastamentos(Colaborador colaborador) {
        String hql = " from AfastamentoColaborador a where a.colaborador = :colaborador order by a.dataAfastamento ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .list();
    }

    public List buscarTransferenciasEntreEmpresas(Colaborador colaborador) {
        String hql = " from TransferenciaColaborador t where t.colaborador = :colaborador order by t.dataTransferencia ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .list();
    }
}
