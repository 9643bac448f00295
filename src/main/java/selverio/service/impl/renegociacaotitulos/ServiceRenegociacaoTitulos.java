/*
 * Saves a debt renegotiation together with the settlement it generates. The inputs are read from
 * the request attributes, the settlement group is built by UtilGeracaoBaixaRenegociacaoTitulos,
 * the titles are saved, and then the renegotiation is saved linked to that group.
 */
package selverio.service.impl.renegociacaotitulos;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Titulo;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRenegociacaoTitulos extends CoreService {

    /**
     * Holds the name of the method below as a string constant.
     */
    public static final String SAVE_RENEGOCIACAO_TITULO_AND_BAIXA_RENEGOCIACAO = "saveRenegociacaoTituloAndBaixaRenegociacao";

    @SuppressWarnings(value = {"unchecked"})
    public RenegociacaoTitulos saveRenegociacaoTituloAndBaixaRenegociacao(CoreRequestContext request) throws ExceptionDatabase, ExceptionService, Exception {
        RenegociacaoTitulos renegociacaoTitulo = (RenegociacaoTitulos) request.getAttribute("renegociacaoTitulos");
        EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) request.getAttribute("empresaContabilidade");
        EmpresaFinanceiro empresaFinanceiro = (EmpresaFinanceiro) request.getAttribute("empresaFinanceiro");
        List<Titulo> titulos = (List<Titulo>) request.getAttribute("titulos");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        OpcoesGerenciais opcoesGerenciais = (OpcoesGerenciais) request.getAttribute("opcoesGerenciais");

        // Builds the settlement group before anything is saved; the titles list must not be empty,
        // because the builder reads its first element.
        GrupoDeBaixa grupoDeBaixa = new UtilGeracaoBaixaRenegociacaoTitulos().criarBaixaRenegociacao(empresaContabilidade, titulos, renegociacaoTitulo, empresaFinanceiro, empresa, opcoesGerenciais);
        CoreService.saveOrUpdateCollection(titulos);
        // The group is linked after the titles are saved, so simpleSave stores the renegotiation
        // pointing at it.
        renegociacaoTitulo.setGrupoDeBaixa(grupoDeBaixa);
        return (RenegociacaoTitulos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAORenegociacaoTitulos(), renegociacaoTitulo);
    }

}
