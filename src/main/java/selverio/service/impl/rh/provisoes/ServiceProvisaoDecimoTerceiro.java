/*
 * Request-facing operations for 13th-salary provisions. Calculation reads the period, company
 * group and filters, has UtilCalculoProvisaoDecimoTerceiro select collaborators, and builds one
 * ItemProvisaoDec per collaborator. Saving writes the provision, rebuilds its accounting batch,
 * optionally adds managerial entries, and then saves the batch and the provision again.
 * EmpresaRh's contabilizarProvisaoCC flag picks the cost-centre variants for both selection and
 * posting.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoDec;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ProvisaoDec;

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

public class ServiceProvisaoDecimoTerceiro extends CoreService {

    /**
     * The value of each of these six constants equals the name of one of this class's public
     * methods.
     */
    public static final String CALCULAR_PROVISAO_DECIMO_TERCEIRO = "calcularProvisaoDecimoTerceiro";
    public static final String SALVAR_AND_CONTABILIZAR_PROVISAO_DEC = "salvarAndContabilizarProvisaoDec";
    public static final String IMPRIMIR_PROVISAO_DEC = "getProvisaoDec";
    public static final String CALCULAR_PROVISAO_13_POR_CENTRO_CUSTO = "calcularProvisao13PorCentroCusto";
    public static final String VERIFICAR_FOLHA_PAGAMENTO_CONTABILIZADA = "verificarFolhaPagamentoContabilizada";
    public static final String FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA = "findProvisaoPorPeriodoAndGrupoEmpresa";



    public List calcularProvisaoDecimoTerceiro(CoreRequestContext request) throws ExceptionService {
        List itens = new ArrayList();

        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        Double percDesoneracao = (Double) request.getAttribute("percDesoneracao");
        Empresa empresaFiltrada = (Empresa) request.getAttribute("empresaFiltrada");
        EnumConsiderarEmpresa enumConsiderarEmpresa = (EnumConsiderarEmpresa) request.getAttribute("filtroColaborador");

        List<Colaborador> colaboradores = new ArrayList<>();
        // With the flag at 1, the cost-centre query uses empresaRh's own company and ignores
        // empresaFiltrada; with any other value it uses empresaFiltrada.
        if (empresaRh.getContabilizarProvisaoCC().equals((short) 1)) {
            colaboradores = new UtilCalculoProvisaoDecimoTerceiro().findColaboradoresProvisaoDecCentroCusto(dataInicial, dataFinal, grupoEmpresa, empresaRh.getEmpresa(), enumConsiderarEmpresa);
        } else {
            colaboradores = new UtilCalculoProvisaoDecimoTerceiro().findColaboradoresProvisaoDec(dataInicial, dataFinal, grupoEmpresa, empresaFiltrada, enumConsiderarEmpresa);
        }
        int tamanhoColaborador = colaboradores.size();
        int i = 1;
        for (Colaborador colaborador : colaboradores) {
            // Prints progress to standard output as "total / current".
            System.out.println(tamanhoColaborador + " / " + i);
            ItemProvisaoDec item = new UtilCalculoProvisaoDecimoTerceiro().calcularProvisaoDecimoTerceiro(colaborador, dataInicial, dataFinal, empresaRh, percDesoneracao);
            // A null item is skipped, so the list can be shorter than the collaborator list.
            if (item != null) {
                itens.add(item);
            }
            i++;
        }

        return itens;
    }

    public ProvisaoDec salvarAndContabilizarProvisaoDec(CoreRequestContext request) throws ExceptionService, ExceptionDatabase, SQLException {
        ProvisaoDec vo = (ProvisaoDec) request.getAttribute("provisaoDec");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        // Clearing the session detaches every loaded entity before the provision is saved.
        CoreBdUtil.getInstance().getSession().clear();
        vo = (ProvisaoDec) simpleSave(CoreDAOFactory.getInstance().getDAOProvisaoDecimoTerceiro(), vo);
        // Flushing here writes the provision to the database before its old entries are deleted
        // and new ones generated.
        CoreBdUtil.getInstance().getSession().flush();
        // Posting again replaces the batch's entries: the old ones go before the balances are read.
        if (vo.getLoteContabil() != null) {
            CoreDAOFactory.getInstance().getDAOLoteContabil().deleteLancamentos(vo.getLoteContabil());
        }
        LoteContabil lote = null;
        // The same flag that chose the selection query chooses the posting generator; both
        // generators receive the INSS adjustment and payroll-relief flags.
        if (empresaRh.getContabilizarProvisaoCC().equals((short) 1)) {
            lote = new UtilLancamentoProvisaoDecCentroCusto().gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
        } else {
            lote = new UtilLancamentoProvisaoDec().gerarLancamentos(vo, empresaRh.getAjustarContaInssProvisao(), empresaRh.getPossuiDesoneracao());
        }
        if (vo.getLoteContabil() != null) {
            // When a batch already existed, the provision is detached from the session before its
            // batch reference is replaced.
            CoreDAOFactory.getInstance().getDAOProvisaoDecimoTerceiro().evict(vo);
        }
        vo.setLoteContabil(lote);
        // The session is emptied again, so the managerial step and the final saves start without
        // entities left over from posting.
        CoreBdUtil.getInstance().getSession().clear();
        // Managerial entries are generated only when the flag is 1, and this happens before the
        // batch is saved.
        if (empresaRh.getGerarLancamentosGerenciais().equals((short) 1)) {
            UtilLancamentoGerencialProvisaoDecimoTerceiro.integrandoLancamentosGerenciaisProvisaoDecimoTerceiro(vo);
        }
        // The provision's link cascades no save to the batch: it is saved first, with its entries.
        if (vo.getLoteContabil() != null) {
            simpleSave(CoreDAOFactory.getInstance().getDAOLoteContabil(), vo.getLoteContabil());
        }
        // The second save stores the link to the new batch; the saved instance is returned to the
        // caller.
        vo = (ProvisaoDec) simpleSave(CoreDAOFactory.getInstance().getDAOProvisaoDecimoTerceiro(), vo);
        return vo;

    }

    public List getProvisaoDec(CoreRequestContext r) {
        ProvisaoDec provisao = (ProvisaoDec) r.getAttribute("provisao");
        // Delegates with the provision taken from the "provisao" attribute.
        return new UtilCalculoProvisaoDecimoTerceiro().getProvisaoDec(provisao);
    }

    /**
     * Unlike calcularProvisaoDecimoTerceiro, this always uses the cost-centre query with the given
     * centroCusto and empresaFiltrada, whatever the company flag, and prints no progress.
     */
    public List calcularProvisao13PorCentroCusto(CoreRequestContext request) throws ExceptionService {
        List itens = new ArrayList();

        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        Double percDesoneracao = (Double) request.getAttribute("percDesoneracao");
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");
        Empresa empresaFiltrada = (Empresa) request.getAttribute("empresaFiltrada");
        EnumConsiderarEmpresa enumConsiderarEmpresa = (EnumConsiderarEmpresa) request.getAttribute("filtroColaborador");

        List<Colaborador> colaboradores = new UtilCalculoProvisaoDecimoTerceiro().findColaboradoresProvisao13CentroCusto(dataInicial, dataFinal, grupoEmpresa, centroCusto, empresaFiltrada, enumConsiderarEmpresa);
        for (Colaborador colaborador : colaboradores) {
            ItemProvisaoDec item = new UtilCalculoProvisaoDecimoTerceiro().calcularProvisaoDecimoTerceiro(colaborador,
                    dataInicial, dataFinal, empresaRh, percDesoneracao);
            if (item != null) {
                itens.add(item);
            }
        }
        return itens;
    }

    public Integer verificarFolhaPagamentoContabilizada(CoreRequestContext request) {
        Date periodo = (Date) request.getAttribute("periodo");
        // Only the period is passed on; the Integer comes unchanged from the helper.
        return new UtilCalculoProvisaoDecimoTerceiro().verificarExistenciaIntegContFolha(periodo);
    }

    public ProvisaoDec findProvisaoPorPeriodoAndGrupoEmpresa(CoreRequestContext request) {
        Date periodo = (Date) request.getAttribute("periodo");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        // The lookup is by period and company group only.
        return CoreDAOFactory.getInstance().getDAOProvisaoDecimoTerceiro().findProvisaoPorPeriodoAndGrupoEmpresa(periodo, grupoEmpresa);
    }

}
