/*
 * Handles employee (Colaborador) operations as named service commands. Each public method reads
 * typed attributes from a CoreRequestContext and then does one of three things: delegates to a DAO
 * from CoreDAOFactory, delegates to UtilCalculoFolhaPagamento, or runs HQL or native SQL directly
 * on the CoreBdUtil session. The Verde e Amarelo contract check runs four private validations in a
 * fixed order and stops at the first ExceptionService. Deleting an employee first clears or
 * unlinks the rows that depend on it. Removing a tax-allocation history entry is allowed only for
 * the entry that getHistoricoLotacaoAtual reports as the latest.
 */
package selverio.service.impl.colaborador.colaborador;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorDadosFerias;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Empresa;
import selverio.model.vo.Funcao;
import selverio.model.vo.HistoricoLotacaoTributaria;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoColaborador;
import selverio.model.vo.TipoEventoEsocial;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.UtilCalculoFolhaPagamento;

public class ServiceColaborador extends CoreService {

    /**
     * Command names: each value equals the name of one public method in this class, so renaming a
     * method means changing the matching constant's value too.
     */
    public static final String FIND_ULTIMO_REGISTRO_COLABORADOR = "findUltimoRegistroColaborador";
    public static final String FIND_ULTIMO_REGISTRO_COLABORADOR_AUTONOMO = "findUltimoRegistroColaboradorAutonomo";
    public static final String FIND_COLABORADOR_EMPRESA_IDENTIFICADOR = "findColaboradorEmpresaIdentificador";
    public static final String FIND_QUANTIDADE_MOV_FOLHA_SINDICAL = "findQuantidadeMovFolhaSindical";
    public static final String FIND_EVENTOS_RECISAO_COMPLEMENTAR = "findEventosRecisaoComplementar";
    public static final String FIND_ULTIMO_COLABORADOR_SALARIO = "findUltimoColaboradorSalario";
    public static final String FIND_COLABORADOR_POR_EMPRESA = "findColaboradorPorEmpresa";
    public static final String FIND_SALARIO_POR_COLABORADOR = "findSalarioPorColaborador";
    public static final String FIND_SALARIO_POR_FUNCAO_HORAS_MES = "findSalarioPorFuncaoHorasMes";
    public static final String SALVAR_LISTA_COLABORADORES = "salvarListaColaborador";
    public static final String ATUALIZAR_STATUS_COLABORADOR = "atualizarStatusColaborador";
    public static final String FIND_COLABORADORES_POR_TIPO_COLABORADOR = "findColaboradorPorTipoColaborador";
    public static final String REVALIDAR_COLABORADORES_POR_TIPO_COLABORADOR = "revalidarColaboradorPorTipoColaborador";
    public static final String VALIDAR_CONTRATO_VERDE_AMARELO = "validarDadosContratoVerdeAmarelo";
    public static final String EXCLUSAO_COLABORADOR = "exclusaoColaborador";
    public static final String UPDATE_COLABORADOR = "updateColaborador";
    public static final String DELETE_HISTORICO_LOTACAO_TRIBUTARIA = "deleteHistoricoLotacaoTributaria";
    public static final String BUSCAR_ULTIMO_AUTONOMO = "buscarUltimoAutonomo";

    /**
     * Metodo para busca o ultimo registro do colaborador
     *
     * @param request
     */
    public String findUltimoRegistroColaborador(CoreRequestContext request) {
        // Both attributes are cast without checks, so a value of another type fails with
        // ClassCastException before the DAO is reached.
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        Long tipo = (Long) request.getAttribute("tipo");
        Integer nrRegistro = CoreDAOFactory.getInstance().getDAOColaborador().buscarProximoNumeroRegistro(idEmpresa, tipo);
        // The DAO number is returned as text; when the DAO gives null, numbering starts at "1".
        if (nrRegistro != null) {
            return nrRegistro.toString();
        } else {
            return "1";
        }
    }

    /**
     * Busca o ultimo registro do colaborador sem vinculo com a empresa
     *
     * @param request
     * @return
     */
    public String findUltimoRegistroColaboradorAutonomo(CoreRequestContext request) {
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        Long tipo = (Long) request.getAttribute("tipo");

        // Works like findUltimoRegistroColaborador but asks the DAO's
        // buscarProximoNumeroRegistroSemVinculo; a null result again falls back to "1".
        Integer nrRegistro = CoreDAOFactory.getInstance().getDAOColaborador().buscarProximoNumeroRegistroSemVinculo(idEmpresa, tipo);
        if (nrRegistro != null) {
            return nrRegistro.toString();
        } else {
            return "1";
        }
    }

    /**
     * Busca o colaborador por empresa.
     *
     * @param request
     * @return
     */
    public Colaborador findColaboradorEmpresaIdentificador(CoreRequestContext request) {
        Long identificador = (Long) request.getAttribute("identificador");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOColaborador().findColaboradorEmpresaIdentificador(identificador, empresa);
    }

    /**
     * Busca ou calcula a quantidade do movimento da contribuicao sindical do
     * colaborador
     *
     * @param request Objeto de requisicao, requer
     * colaborador e dataFolha. Nao passar nulo.
     * @return Valor do mov. de desconto da contribuição sindical do colaborador
     */
    public Long findQuantidadeMovFolhaSindical(CoreRequestContext request) {
        // A new UtilCalculoFolhaPagamento is built on every call, so nothing is kept between
        // requests; the result is whatever findDescontoContribuicaoSindical computes for this
        // employee and payroll date.
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataFolha = (Date) request.getAttribute("dataFolha");
        return new UtilCalculoFolhaPagamento().findDescontoContribuicaoSindical(colaborador, dataFolha);
    }

    /**
     * Busca Lista de MovimentosEventosRescicao Complementar
     *
     * @param request Requer colaborador, dataInicio e dataFinal
     * @return
     */
    public List findEventosRecisaoComplementar(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // The date range is passed unchanged, so the start and end dates follow whatever rules
        // findEventosRecisaoComplementar applies.
        return new UtilCalculoFolhaPagamento().findEventosRecisaoComplementar(colaborador, dataInicio, dataFinal);
    }

    /**
     * Busca a ultima alteracao de salario do colaborador
     *
     * @param request
     * @return
     */
    public ColaboradorSalario findUltimoColaboradorSalario(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataPagamento = (Date) request.getAttribute("dataPagamento");
        // The lookup is keyed by employee and payment date, read from the attribute
        // "dataPagamento".
        return CoreDAOFactory.getInstance().getDAOColaborador().findColaboradorSalario(colaborador, dataPagamento);
    }

    /**
     * Busca colaboradores vinculados a empresa
     *
     * @param request
     * @return
     */
    public List findColaboradorPorEmpresa(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOColaborador().buscarColaboradoresEmpresa(empresa);
    }

    /**
     * Busca salario que satisfazem todos os parametros passados.
     *
     * @param resquest
     * @return
     */
    public List findSalarioPorColaborador(CoreRequestContext resquest) {
        Funcao funcao = (Funcao) resquest.getAttribute("funcao");
        // The date is read from the attribute "periodo", so callers must store it under that key.
        Date data = (Date) resquest.getAttribute("periodo");
        return CoreDAOFactory.getInstance().getDAOColaborador().findSalarioPorFuncao(funcao, data);
    }

    /**
     * Retorna o salario de acordo com a quantid de horas do mes . Busca o
     * Sindicato e as horas mes
     *
     * @param request
     * @return
     */
    public List findSalarioPorFuncaoHorasMes(CoreRequestContext request) {
        Sindicato sindicato = (Sindicato) request.getAttribute("sindicato");
        Double horasMes = (Double) request.getAttribute("horasMes");
        return CoreDAOFactory.getInstance().getDAOColaborador().findSalarioPorSindicatoHorasMes(sindicato, horasMes);
    }

    /**
     * Salva uma lista de Colaborador
     *
     * @param request
     */
    public void salvarListaColaborador(CoreRequestContext request) throws ExceptionDatabase {
        // Each map may hold "colaborador", "ferias" and "colaboradorSalario". The employee is
        // saved first, and the instance returned by saveOrUpdate is what the other two records are
        // linked to.
        List<HashMap> hashs = (List) request.getAttribute("colaboradores");
        for (HashMap hash : hashs) {
            Colaborador c = (Colaborador) hash.get("colaborador");
            c = (Colaborador) CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(c);
            ColaboradorDadosFerias ferias = (ColaboradorDadosFerias) hash.get("ferias");
            // Vacation data is optional; when the map has no "ferias" entry, that step is skipped.
            if (ferias != null) {
                ferias.setColaborador(c);
                CoreDAOFactory.getInstance().getDAOColaboradorDadosFerias().saveOrUpdate(ferias);
            }
            // This entry is read without a null check, so every map in the list must carry a
            // salary record.
            ColaboradorSalario cs = (ColaboradorSalario) hash.get("colaboradorSalario");
            cs.setColaborador(c);
            CoreDAOFactory.getInstance().getDAOColaboradorSalario().saveOrUpdate(cs);
        }
    }

    /**
     * Codigo que ira atualizar o status do colaborador
     *
     * @param request
     * @return
     */
    public String atualizarStatusColaborador(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        // Only an employee that already has an identifier is checked. Null or unsaved input
        // returns a single space, not null, so callers get a non-null string either way.
        if (colaborador != null && (colaborador.getIdentificador() != null)) {
            return CoreDAOFactory.getInstance().getDAOColaborador().verificarSituacaoColaborador(colaborador);
        }
        return " ";
    }

    public List<Colaborador> findColaboradorPorTipoColaborador(CoreRequestContext request) {
        TipoEventoEsocial tipoEvento = (TipoEventoEsocial) request.getAttribute("tipoEvento");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // The filter is the eSocial event type, the company and the two dates, all passed straight
        // to the DAO.
        return CoreDAOFactory.getInstance().getDAOColaborador().findColaboradoresByTipoColaboradorEsoc(tipoEvento, empresa, dataInicial, dataFinal);
    }

    public List<Colaborador> revalidarColaboradorPorTipoColaborador(CoreRequestContext request) {
        TipoColaborador tipoColaborador = (TipoColaborador) request.getAttribute("tipoColaborador");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        // Filters by TipoColaborador, company and date range through the DAO's S2200 revalidation
        // query.
        return CoreDAOFactory.getInstance().getDAOColaborador().revalidarColaboradoresByTipoColaboradorS2200Esoc(tipoColaborador, empresa, dataInicial, dataFinal);
    }

    public void validarDadosContratoVerdeAmarelo(CoreRequestContext request) throws ExceptionService {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Double valorSalario = (Double) request.getAttribute("valorSalario");
        Double salarioMinimo = (Double) request.getAttribute("salarioMinimo");

        // Checks run in this order: salary cap, age, recent dismissal, contract dates. The first
        // failure throws, so the later checks never run.
        validarSalarioVerdeAmarelo(valorSalario, salarioMinimo);
        calcularIdade(colaborador);
        validarContratacaoJaExistente(colaborador);
        validarDatasContrato(colaborador);
    }

    private void validarSalarioVerdeAmarelo(Double valorSalario, Double salarioMinimo) throws ExceptionService {
        // The cap is 1.5 times the minimum wage, rounded to 2 decimals; for example, a minimum of
        // 1000.00 gives 1500.00. A salary equal to the cap passes, and only a strictly greater one
        // is rejected.
        Double salarioPermitido = ContatoFormatUtil.arrredondarNumero(salarioMinimo * 1.5, 2);
        if (valorSalario > (salarioPermitido)) {
            throw new ExceptionService("Para o tipo de contrato Verde e Amarelo n\u00ef\u00bf\u00bdo \u00ef\u00bf\u00bd Permitido superior a: " + salarioPermitido);
        }
    }

    private void calcularIdade(Colaborador colaborador) throws ExceptionService {
        // Only the birth date is tested for null; the admission date, getPessoa() and
        // getComplemento() must already be set.
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date dataNascimento = colaborador.getPessoa().getComplemento().getDataNascimento();
        Long idade = 0L;

        if (dataNascimento != null) {
            // Admission must be strictly after birth; equal instants fall to the else branch and
            // are rejected.
            if (dataAdmissao.after(dataNascimento)) {
                Calendar calAdmissao = Calendar.getInstance();
                calAdmissao.setTime(dataAdmissao);
                Calendar calNascimento = Calendar.getInstance();
                calNascimento.setTime(dataNascimento);

                // Holds completed years of age at admission.
                Long dias;

                // Age is counted in whole calendar years and the remainder is dropped. For example,
                // 29 years and 11 months counts as 29.
                dias = (long) (calAdmissao.get(Calendar.YEAR) - calNascimento.get(Calendar.YEAR));
                // Takes off one year when the birthday has not yet come in the admission year. For
                // example, with birth on the 15th of a month and admission on the 14th of that
                // month 25 years later, 25 becomes 24.
                if (calAdmissao.get(Calendar.MONTH) < calNascimento.get(Calendar.MONTH)
                        || (calAdmissao.get(Calendar.MONTH) == calNascimento.get(Calendar.MONTH)
                        && calAdmissao.get(Calendar.DAY_OF_MONTH) < calNascimento.get(Calendar.DAY_OF_MONTH))) {
                    dias--;
                }

                idade = dias;
                // Accepted ages are 18 through 29, both inclusive.
                if (idade < 18 || idade > 29) {
                    throw new ExceptionService("Para o tipo de Contrato Verde e Amarelo \u00ef\u00bf\u00bd permitido a idade apenas entre 18 e 29 anos");
                }
            } else {
                throw new ExceptionService("Data de Nascimento superior a data de Admiss\u00ef\u00bf\u00bdo");
            }
        } else {
            throw new ExceptionService("Informe a Data de Nascimento");
        }
    }

    private void validarContratacaoJaExistente(Colaborador colaborador) throws ExceptionService {
        // Finds the latest dismissal of the same person at the same company. Records without a
        // dismissal date are left out, so max returns null when no dismissed contract exists.
        String hql = " select max(col.dataDemissao) "
                + " from Colaborador col "
                + " where  col.pessoa.identificador = :idPessoa "
                + " and  col.dataDemissao is not null "
                + " and  col.empresa.identificador = :empresa ";

        Date dataUltimaDemissao = (Date) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idPessoa", colaborador.getPessoa().getIdentificador())
                .setLong("empresa", colaborador.getEmpresa().getIdentificador())
                .uniqueResult();

        // With no earlier dismissal, the waiting-period rule does not apply.
        if (dataUltimaDemissao == null) {
            return;
        } else {
            // Adds one to the day count from ToolDate, and the sum must reach 180. A count of 178
            // (179 after adding one) is rejected, while 179 passes.
            Integer difDias = ToolDate.diferenceDayBetweenDatesExclusive(dataUltimaDemissao, colaborador.getDataAdmissao()).intValue() + 1;
            if (difDias < 180) {
                throw new ExceptionService("Colaborador foi Desligado com data Inferior a 180 dias.");
            }
        }
    }

    private void validarDatasContrato(Colaborador colaborador) throws ExceptionService {
        // Rejects only when both experience dates are missing; either one alone is enough to pass.
        if ((colaborador.getPrimeiraDataExperiencia() == null) && (colaborador.getSegundaDataExperiencia() == null)) {
            throw new ExceptionService("Contrato no formato Verde e Amarelo deve por prazo determinado.");
        }
    }

    public void exclusaoColaborador(CoreRequestContext request) throws ExceptionDatabase {
        // The employee is read from the attribute "vo", not "colaborador".
        Colaborador colaborador = (Colaborador) request.getAttribute("vo");
        // Dependent rows are removed or unlinked before the final delete, so no saneamento item,
        // eSocial exclusion row or salary record still points to the employee when it goes.
        desvincularSaneamento(colaborador);
        deleteColaboradorSalario(colaborador);
        CoreDAOFactory.getInstance().getDAOColaborador().delete(colaborador);
    }

    private void desvincularSaneamento(Colaborador colaborador) {
        // HQL bulk delete with the employee bound as an entity parameter.
        String hql = " delete from ItemSaneamentoDadosColaborador i where i.colaborador = :colaborador ";

        CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .executeUpdate();

        // Native SQL, so it uses table and column names and binds the numeric identifier rather
        // than the entity. The rows stay in the table and only lose their employee link.
        hql = " update exclusao_eventos_esocial e set e.id_colaborador = null where e.id_colaborador = :colaborador";
        CoreBdUtil.getInstance().getSession().createSQLQuery(hql)
                .setParameter("colaborador", colaborador.getIdentificador())
                .executeUpdate();
    }

    private void deleteColaboradorSalario(Colaborador colaborador) {
        // HQL bulk delete of every salary record of this employee, done before the employee row
        // itself is deleted.
        String hql = " delete from ColaboradorSalario c where c.colaborador = :colaborador ";
        CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador).executeUpdate();
    }

    public Colaborador updateColaborador(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        // Returns the instance given back by saveOrUpdate, which is the one callers should keep
        // using.
        return (Colaborador) CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);
    }

    public Colaborador deleteHistoricoLotacaoTributaria(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        HistoricoLotacaoTributaria historico = (HistoricoLotacaoTributaria) request.getAttribute("lotacao");
        Colaborador colaborador = historico.getColaborador();
        // Only the latest history entry may be removed; any other entry means later history exists
        // and an ExceptionService is thrown.
        if (!ToolMethods.isEquals(historico, getHistoricoLotacaoAtual(colaborador))) {
            throw new ExceptionService("Existem historicos posteriores ao que esta tentando excluir!");
        }
        // Puts the entry's previous allocation back on the employee, drops the entry from the
        // in-memory collection, deletes it, and then saves and returns the employee.
        colaborador.setLotacaoTributaria(historico.getLotacaoAnterior());
        colaborador.getHistoricoLotacaoTributaria().remove(historico);
        CoreDAOFactory.getInstance().getDAOHistoricoLotacaoTributaria().delete(historico);
        return (Colaborador) CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);
    }

    /**
     * Linear scan for the entry with the latest dataAlteracao. The first element seeds the result,
     * and a later element replaces it only when its date is strictly later, so among equal dates
     * the earliest in iteration order wins. An empty collection returns null.
     */
    public HistoricoLotacaoTributaria getHistoricoLotacaoAtual(Colaborador colaborador) {
        HistoricoLotacaoTributaria historicoAtual = null;
        Boolean buscarAtual = true;

        for (HistoricoLotacaoTributaria h : colaborador.getHistoricoLotacaoTributaria()) {
            if (buscarAtual) {
                buscarAtual = false;
                historicoAtual = h;
            }
            if (historicoAtual.getDataAlteracao().before(h.getDataAlteracao())) {
                historicoAtual = h;
            }
        }

        return historicoAtual;
    }

    public Colaborador buscarUltimoAutonomo(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // Returns null when the company has no matching autonomous employee.
        return getUltimoAutonomo(empresa);
    }

    private Colaborador getUltimoAutonomo(Empresa empresa) {
        // Active autonomous employees of the company, newest identifier first. With at most one
        // row fetched, the highest identifier is returned, and uniqueResult gives null when
        // nothing matches.
        String hql = " from Colaborador c "
                + " where "
                + " c.empresa = :empresa "
                + " and  c.ativo = 1 "
                + " and  ((c.tipoColaborador.identificador = :autonomo ))  "
                + " order by c.identificador DESC ";

        return (Colaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("empresa", empresa)
                .setParameter("autonomo", EnumConstTipoColaborador.AUTONOMO.getValue())
                .setMaxResults(1)
                .uniqueResult();
    }
}
