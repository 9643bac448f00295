/*
 * Passes cooperative surplus distribution requests to a calculation helper and saves the prepared
 * distribution record. The first operation reads the period, company, amount to distribute, CFOP
 * lists, customer classification and the IRRF and group flags from the request context. It hands
 * them unchanged to the helper and returns its result. The second operation may attach a generated
 * IRRF title to the record before saving it. The two operations share no state, and each reads its
 * inputs only from the keys used here.
 */
package selverio.service.impl.distribuicaosobracooperado;

import selverio.model.vo.CfopBonificacaoDistSobraCoop;
import selverio.model.vo.CfopFatEntradaDistSobraCoop;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.DistribuicaoSobraCooperado;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceDistribuicaoSobraCooperado extends CoreService {

    /**
     * Each constant's value is the exact name of a method below, so renaming a method without
     * changing its constant breaks that match.
     */
    public static final String CALCULAR_VALORES_DISTRIBUICAO_SOBRA = "calcularValoresDistribuicaoSobra";
    public static final String SALVAR_DISTRIBUICAO_LUCRO = "salvarDistribuicaoLucro";

    public Object calcularValoresDistribuicaoSobra(CoreRequestContext requestContext) throws ExceptionService {

        Empresa empresa = (Empresa) requestContext.getAttribute("empresa");
        Date dataInicial = (Date) requestContext.getAttribute("dataInicial");
        Date dataFinal = (Date) requestContext.getAttribute("dataFinal");
        Double valorDistribuicao = (Double) requestContext.getAttribute("valorDistribuicao");
        Short calcularIrrf = (Short) requestContext.getAttribute("calcularIrrf");
        Short filtrarGrupoEmpresa = (Short) requestContext.getAttribute("filtrarGrupoEmpresa");
        List<CfopBonificacaoDistSobraCoop> listCfopBonificacao = (List<CfopBonificacaoDistSobraCoop>) requestContext.getAttribute("listCfopBonificacao");
        List<CfopFatEntradaDistSobraCoop> listCfopFatEntrada = (List<CfopFatEntradaDistSobraCoop>) requestContext.getAttribute("listCfopFatEntrada");
        ClassificacaoClientes classificacaoClientes = (ClassificacaoClientes) requestContext.getAttribute("classificacaoClientes");
        Short tipoClassificacao = (Short) requestContext.getAttribute("tipoClassificacao");

        // No attribute is checked or defaulted here, so any key missing from the context reaches
        // the helper as null.
        return new UtilCalculoDistribuicaoSobraCooperado().calcularValoresDistribuicaoSobraCooperado(
                dataInicial,
                dataFinal,
                empresa,
                valorDistribuicao,
                listCfopBonificacao,
                calcularIrrf,
                filtrarGrupoEmpresa,
                listCfopFatEntrada,
                classificacaoClientes,
                tipoClassificacao);
    }

    public Object salvarDistribuicaoLucro(final CoreRequestContext requestContext) throws ExceptionService, ExceptionDatabase {

        DistribuicaoSobraCooperado vo = (DistribuicaoSobraCooperado) requestContext.getAttribute("vo");
        OpcoesContabeis oc = (OpcoesContabeis) requestContext.getAttribute("opcoesContabeis");
        OpcoesFinanceiras op = (OpcoesFinanceiras) requestContext.getAttribute("opcoesFinanceiras");

        // A title is generated only when descontarIrrf equals the boxed short 1; the flag 0 or any
        // other number skips generation.
        if (vo.getDescontarIrrf().equals((short) 1)) {
            Titulo tituloIrrf = new UtilCalculoDistribuicaoSobraCooperado().gerarTituloIRRF(vo, oc, op);
            // When the helper returns null, the record keeps whatever title it already had instead
            // of having it cleared.
            if (tituloIrrf != null) {
                vo.setTituloIrrf(tituloIrrf);
            }
        }
        // The instance returned by saveOrUpdate replaces the local reference, so the caller gets
        // the saved object with any title set above.
        vo = (DistribuicaoSobraCooperado) CoreDAOFactory.getInstance().getDAODistribuicaoSobraCooperado().saveOrUpdate(vo);

        return vo;
    }

}
