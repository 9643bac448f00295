/*
 * Checks whether the charge portfolios (carteiras) and financial document types picked for a CNAB
 * parametrization are already used by it. The only method reads the portfolios, the chosen
 * document types and the parametrization from the request context. It queries the DAO once per
 * portfolio and reports each document type that both the query returns and the request selected.
 */
package selverio.service.impl.financeiro.parametrizacaocnab;

import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ParametrizacaoCnab;
import selverio.model.vo.TipoDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParametrizacaoCnab extends CoreService {

    public static final String EXISTE_CARTEIRA_TIPO_DOC_FINAN_PARA_CONFIGURACAO_CNAB = "existeCarteiraTipoDocFinanParaConfiguracaoCnab";

    /**
     * Returns an empty list when nothing overlaps. Otherwise it returns one map per overlap with
     * keys carteira, docFinanceiro and tipoCnab; the first two are "identifier - name" strings and
     * the last is the CNAB type description. Matching uses TipoDoc.equals through List.contains.
     */
    public List existeCarteiraTipoDocFinanParaConfiguracaoCnab(CoreRequestContext request) {
        List result = new ArrayList();
        List<CarteiraCobranca> carteiras = (List<CarteiraCobranca>) request.getAttribute("carteiras");
        List<TipoDoc> docsFinanceiro = (List<TipoDoc>) request.getAttribute("docsFinanceiro");
        ParametrizacaoCnab parametrizacao = (ParametrizacaoCnab) request.getAttribute("parametrizacao");
        for (CarteiraCobranca carteira : carteiras) {
            List<TipoDoc> docFinanceirosQuery = CoreDAOFactory.getInstance().getDAOParametrizacaoCnab()
                    .existeCarteiraTipoDocFinanParaConfiguracaoCnab(carteira, parametrizacao.getIdentificador(), parametrizacao.getTipoCnab().getIdentificador());
            for (TipoDoc docFinanceiro : docFinanceirosQuery) {
                if (docsFinanceiro.contains(docFinanceiro)) {
                    HashMap erro = new HashMap();
                    erro.put("carteira", carteira.getIdentificador() + " - " + carteira.getNome());
                    erro.put("docFinanceiro", docFinanceiro.getIdentificador() + " - " + docFinanceiro.getNome());
                    erro.put("tipoCnab", parametrizacao.getTipoCnab().getDescricao());
                    result.add(erro);
                }
            }
        }
        return result;
    }
}
