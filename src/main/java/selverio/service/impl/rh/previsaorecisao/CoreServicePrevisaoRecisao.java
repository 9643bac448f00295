/*
 * Builds a projected termination settlement for each active collaborator of a company. It reads
 * the dismissal date, cost centre, company, FGTS flag and notice type from the request, loads the
 * matching collaborators through UtilityPrevisaoRecisao, and turns each one into an
 * ItemPrevisaoRecisao.
 */
package selverio.service.impl.rh.previsaorecisao;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPrevisaoRecisao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServicePrevisaoRecisao extends CoreService {

    public static final String FIND_COLABORADOR_PREVISAO_RESCISAO = "findColaboradorPrevisaoRecisao";

    public List findColaboradorPrevisaoRecisao(CoreRequestContext request) throws Exception {
        Date dataDesligamento = (Date) request.getAttribute("dataDesligamento");
        Long centroCusto = (Long) request.getAttribute("centroCusto");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short calculoFgts = (Short) request.getAttribute("calculoFgts");
        Short tipoAviso = (Short) request.getAttribute("tipoAviso");

        // An empty selection throws inside findColaboradoresAtivos, so an empty list is never
        // returned.
        List<Colaborador> colaboradores = new UtilityPrevisaoRecisao().findColaboradoresAtivos(empresa, centroCusto);
        List<ItemPrevisaoRecisao> itens = new ArrayList<>();
        for (Colaborador colaboradore : colaboradores) {
            // Every collaborator is computed with the same date, FGTS flag and notice type, and
            // the results keep the query's order, one item per collaborator.
            ItemPrevisaoRecisao i = new UtilityPrevisaoRecisao().calcularPrevisaoRescisao(colaboradore, dataDesligamento, calculoFgts, tipoAviso);
            itens.add(i);
        }
        return itens;
    }

}
