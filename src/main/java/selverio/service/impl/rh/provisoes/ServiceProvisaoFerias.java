/*
 * Calculates, prints, saves and posts to the ledger a holiday-pay provision, exposing operations
 * whose names are string constants equal to the method names. Each operation reads its inputs from
 * request attributes. The two calculation methods pick employees through
 * UtilCalculoProvisaoFerias, build one item per employee and keep only items with positive avos.
 * Saving first writes the provision, then replaces its ledger batch using a generator chosen by
 * the company's cost-center flag, optionally adds management entries, and saves again. The session
 * is cleared at several steps of the save so entities loaded earlier are not flushed with the new
 * ones.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoFerias;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ProvisaoFerias;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceProvisaoFerias extends CoreService {

    public static final String CALCULAR_PROVISAO_FERIAS = "calcularProvisaoFerias";
    public static final String IMPRIMIR_PROVISAO_FERIAS = "getProvisaoFerias";
    public static final String SALVAR_AND_CONTABILIZAR_PROVISAO_FERIAS = "salvarAndContabilizarProvisaoFerias";
    public static final String CALCULAR_PROVISAO_POR_CENTRO_CUSTO = "calcularProvisaoPorCentroCusto";
    public static final String FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA = "findProvisaoPorPeriodoAndGrupoEmpresa";

    public List calcularProvisaoFerias(CoreRequestContext request) throws ExceptionService {
        List itensProvisao = new ArrayList();

        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        Double percDesoneracao = (Double) request.getAttribute("percDesoneracao");
        Empresa empresaFiltrada = (Empresa) request.getAttribute("empresaFiltrada");
        EnumConsiderarEmpresa enumConsiderarEmpresa  = (EnumConsiderarEmpresa) request.getAttribute("filtroColaborador");

        List<Colaborador> colaboradores = new ArrayList();
        // A flag value of 1 means the provision is posted per cost center; in that branch
        // employees are searched by the RH company's own Empresa, and empresaFiltrada is ignored.
        if (empresaRh.getContabilizarProvisaoCC().equals((short) 1)) {
            colaboradores = new UtilCalculoProvisaoFerias().findColaboradoresProvisaoFeriasCentroCusto(dataInicial, dataFinal, grupoEmpresa, empresaRh.getEmpresa(), enumConsiderarEmpresa);
        } else {
            colaboradores = new UtilCalculoProvisaoFerias().findColaboradoresProvisaoFerias(dataInicial, dataFinal, grupoEmpresa, empresaFiltrada, enumConsiderarEmpresa);
        }
        // The count and index are only used for progress output: with 40 employees it prints "40 /
        // 1" up to "40 / 40" to standard output.
        int tamanhoColaborador = colaboradores.size();
        int i = 1;
        for (Colaborador colaborador : colaboradores) {
            System.out.println(tamanhoColaborador + " / " + i);
            ItemProvisaoFerias item = new UtilCalculoProvisaoFerias().findItemProvisaoFerias(colaborador, dataInicial, dataFinal, percDesoneracao, empresaRh);
            // Items that are null or have zero or negative avos are left out, so an employee with
            // 0 avos in the period contributes nothing.
            if (item != null && item.getAvos() > 0d) {
                itensProvisao.add(item);
            }
            i++;
        }
        return itensProvisao;
    }

    public List getProvisaoFerias(CoreRequestContext request) {
        ProvisaoFerias provisao = (ProvisaoFerias) request.getAttribute("provisao");
        return new UtilCalculoProvisaoFerias().getProvisaoFerias(provisao);
    }

    public ProvisaoFerias salvarAndContabilizarProvisaoFerias(CoreRequestContext request) throws ExceptionService, ExceptionDatabase, SQLException {
        ProvisaoFerias vo = (ProvisaoFerias) request.getAttribute("provisaoFerias");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        // Clearing detaches whatever the session already holds before the save; the flush then
        // writes the provision to the database before its old entries are deleted and the new ones
        // are generated.
        CoreBdUtil.getInstance().getSession().clear();
        vo = (ProvisaoFerias) simpleSave(CoreDAOFactory.getInstance().getDAOProvisaoFerias(), vo);
        CoreBdUtil.getInstance().getSession().flush();
        // Posting again replaces the batch's entries: the old ones go before the balances are read,
        // and nothing loaded with them stays in the session to be flushed with the new ones.
        if (vo.getLoteContabil() != null) {
            CoreDAOFactory.getInstance().getDAOLoteContabil().deleteLancamentos(vo.getLoteContabil());
            CoreBdUtil.getInstance().getSession().clear();
        }
        LoteContabil lote = null;
        // The same cost-center flag as in the calculation chooses the entry generator, so a
        // provision is posted the same way it was calculated; both generators get the INSS
        // adjustment and relief flags from the RH company.
        if (empresaRh.getContabilizarProvisaoCC().equals((short) 1)) {
            lote = new UtilLancamentoProvisaoFeriasCentroCusto().gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
        } else {
            lote = new UtilLancamentoProvisaoFerias().gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
        }

        // Only a provision that already had a batch is evicted, so the replacement batch can be
        // set on it without the session tracking the previous state.
        if(vo.getLoteContabil() != null){
            CoreDAOFactory.getInstance().getDAOProvisaoFerias().evict(vo);
        }
        vo.setLoteContabil(lote);
        CoreBdUtil.getInstance().getSession().clear();
        // Management entries are built from the provision after the new batch is attached and
        // before the final save, and only when the RH company's flag equals 1.
        if (empresaRh.getGerarLancamentosGerenciais().equals((short) 1)) {
            UtilLancamentoGerencialProvisaoFerias.integrandoLancamentosGerenciaisProvisaoFerias(vo);
        }

        // This second save persists the provision with its new batch reference; the returned
        // instance replaces the one read from the request.
        vo = (ProvisaoFerias) simpleSave(CoreDAOFactory.getInstance().getDAOProvisaoFerias(), vo);

        return vo;
    }

    public List calcularProvisaoPorCentroCusto(CoreRequestContext request) throws ExceptionService {
        List itensProvisao = new ArrayList();

        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        Double percDesoneracao = (Double) request.getAttribute("percDesoneracao");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");
        Empresa empresaFiltrada = (Empresa) request.getAttribute("empresaFiltrada");
        EnumConsiderarEmpresa enumConsiderarEmpresa  = (EnumConsiderarEmpresa) request.getAttribute("filtroColaborador");

        // Unlike calcularProvisaoFerias, the cost center always drives the search here, the group
        // is passed by identifier, and no progress is printed.
        List<Colaborador> colaboradores = new UtilCalculoProvisaoFerias().findColaboradoresProvisaoCentroCusto(dataInicial, dataFinal, grupoEmpresa.getIdentificador(), centroCusto, empresaFiltrada, enumConsiderarEmpresa);

        for (Colaborador colaborador : colaboradores) {
            ItemProvisaoFerias item = new UtilCalculoProvisaoFerias().findItemProvisaoFerias(colaborador, dataInicial, dataFinal, percDesoneracao, empresaRh);
            // As in calcularProvisaoFerias, null items and items with zero or negative avos are dropped.
            if (item != null && item.getAvos() > 0d) {
                itensProvisao.add(item);
            }
        }

        return itensProvisao;
    }

    public ProvisaoFerias findProvisaoPorPeriodoAndGrupoEmpresa(CoreRequestContext request) {
        Date periodo = (Date) request.getAttribute("periodo");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        // A plain DAO lookup by period and company group; nothing is calculated.
        return CoreDAOFactory.getInstance().getDAOProvisaoFerias().findProvisaoPorPeriodoAndGrupoEmpresa(periodo, grupoEmpresa);
    }
}
