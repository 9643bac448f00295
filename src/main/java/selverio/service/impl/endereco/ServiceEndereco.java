/*
 * Exposes address lookups as service methods. Each method reads typed attributes from a
 * CoreRequestContext and hands them to a DAO, a Hibernate criteria query or the CEP search helper.
 * Each string constant holds the exact name of one of the six public methods. The methods are
 * independent and share no state.
 */
package selverio.service.impl.endereco;

import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.UnidadeFederativa;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ServiceEndereco extends CoreService {

    /**
     * Callers refer to a method by one of these strings, so renaming a method means changing the
     * matching constant too.
     */
    public static final String FIND_CIDADE_COD_IBGE = "findCidadeCodIbge";
    public static final String FIND_UNIDADE_FEDERATIVA = "findUnidadeFederativa";
    public static final String FIND_PAIS = "findPais";
    public static final String FIND_CIDADE_POR_UF = "findCidadePorUF";
    public static final String FIND_ENDERECOS_WITH_NO_CITY = "findEnderecosWithNoCity";

    public static final String FIND_ENDERECO_MODO_ANTERIOR = "findEnderecoModoAnterior";


    /**
     * Reads the key "codIBGE", which differs in case from the "codIbge" key read by
     * findUnidadeFederativa and findPais, so callers must set the exact key.
     */
    public Object findCidadeCodIbge(CoreRequestContext request) {
        String codIBGE = (String) request.getAttribute("codIBGE");

        return CoreDAOFactory.getInstance().getDAOCidade().findCidade(codIBGE);
    }

    public Object findUnidadeFederativa(CoreRequestContext request) {
        String codIBGE = (String) request.getAttribute("codIbge");

        return CoreDAOFactory.getInstance().getDAOUnidadeFederativa().findUnidadeFederativa(codIBGE);
    }

    public Object findPais(CoreRequestContext request) {
        Long id = (Long) request.getAttribute("id");
        String codIBGE = (String) request.getAttribute("codIbge");

        return CoreDAOFactory.getInstance().getDAOPais().findPais(id, codIBGE);
    }

    /**
     * The cast to UnidadeFederativa selects the findCidade overload that lists the cities of a
     * state, not the one taking an IBGE code.
     */
    public List findCidadePorUF(CoreRequestContext request) {
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");

        return CoreDAOFactory.getInstance().getDAOCidade().findCidade(uf);
    }

    /**
     * Queries the current Hibernate session directly instead of a DAO and returns every Endereco
     * whose cidade association is null; the request is never read.
     */
    public List<Endereco> findEnderecosWithNoCity(CoreRequestContext request) {
        Criteria crit = CoreBdUtil.getInstance().getSession().createCriteria(Endereco.class);
        crit.add(Restrictions.isNull("cidade"));
        return crit.list();
    }

    /**
     * A new helper is created per call, and it holds no instance state, so nothing carries over
     * between lookups; ExceptionService from it propagates unchanged.
     */
    public ImplLogradouro findEnderecoModoAnterior(CoreRequestContext request) throws ExceptionService {
        String cep = (String) request.getAttribute("cep");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return new UtilPesquisaEnderecoModoAnterior().pesquisaEnderecoCep(cep, empresa);
    }

}
