/*
 * Fetches the single ParametrizacaoFinanceiraFolha that matches a CentroCusto, TipoColaborador and
 * TipoCalculo taken from the request. The DAO returns a list, and only a list of exactly one
 * element produces a result. Zero or several matches both raise
 * ExceptionParametrizacaoFinanceiraFolhaNotFound, with a message naming the three inputs.
 */
package selverio.service.impl.parametrizacaofinanceirafolha;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.ParametrizacaoFinanceiraFolha;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoColaborador;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionParametrizacaoFinanceiraFolhaNotFound;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParametrizacaoFinanceiraFolha extends CoreService {

    public static final String FIND_PARAM_FINANC_FOLHA = "findParametrizacaoFinancFolha";

    public ParametrizacaoFinanceiraFolha findParametrizacaoFinancFolha(CoreRequestContext request) throws ExceptionParametrizacaoFinanceiraFolhaNotFound {
        CentroCusto centroCusto = (CentroCusto) request.getAttribute("centroCusto");
        TipoColaborador tipoColaborador = (TipoColaborador) request.getAttribute("tipoColaborador");
        TipoCalculo tipoFolha = (TipoCalculo) request.getAttribute("tipoFolha");
        // ret is used without a null check, so the DAO has to return a list, possibly empty.
        List<ParametrizacaoFinanceiraFolha> ret = CoreDAOFactory.getInstance().getDAOParametrizacaoFinanceiraFolha().findParametrizacaoFinancFolha(centroCusto, tipoColaborador, tipoFolha);
        // Building either error message calls getNome() or getDescricao() on all three inputs, so
        // a null input on these paths throws NullPointerException instead of the intended
        // exception.
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO FINANCEIRA PARA: " + "\nCentro de custo: " + centroCusto.getNome() + "\nEvento : " + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\nTipo de Folha: " + tipoFolha.getDescricao() + "\nIdentificadores: ";
            for (Object obj : ret) {
                ParametrizacaoFinanceiraFolha p = (ParametrizacaoFinanceiraFolha) obj;
                // Each match appends a space, its identificador and a semicolon; with matches 7
                // and 9 the message ends with " 7; 9;" after the header.
                retorno = retorno + " " + p.getIdentificador().toString() + ";";
            }
            throw new ExceptionParametrizacaoFinanceiraFolhaNotFound(retorno);
        } else if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionParametrizacaoFinanceiraFolhaNotFound("NÃO EXISTE PARAMETRIZAÇÃO FINANCEIRA PARA: " + "\nCentro de custo: " + centroCusto.getNome() + "\nEvento : " + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\nTipo de Folha: " + tipoFolha.getDescricao());
        } else {
            // Reached only when exactly one parametrização matched.
            return ret.get(0);
        }
    }
}
