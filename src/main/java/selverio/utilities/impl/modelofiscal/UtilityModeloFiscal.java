/*
 * Resolves tax data for a product: an ICMS rate chosen from the fiscal model and the origin and
 * destination states, and fiscal model lookups. Lookup criteria go into a CoreRequestContext as
 * named attributes, and a service from CoreServiceFactory runs them under a named operation. Both
 * lookup methods turn an empty result into ExceptionModeloFiscalNotFound, with a message listing
 * the criteria.
 */
package selverio.utilities.impl.modelofiscal;

import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionModeloFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

public class UtilityModeloFiscal {

    /**
     * Rules are tried in order: a null product or model gives 0.0, then an ICMS type code of 2
     * returns the model's own rate, then equal states return the product's rate, and otherwise the
     * interstate table is used, or 0.0 when it has no row. For example, with the type code at 1
     * and origin equal to destination, the product's rate is returned.
     */
    public Double getAliquotaICMS(UnidadeFederativa unidadeFederativafOrigem, UnidadeFederativa unidadeFederativaDestino, Produto produto, ModeloFiscal modeloFiscal) throws ExceptionService {

        if (produto == null)
            return 0.0;
        if (modeloFiscal == null)
            return 0.0;

        // A type code of 2 takes the model's rate even for interstate operations, so the state
        // rules below are skipped.
        if (modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() != null && modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms().shortValue() == 2)
            return modeloFiscal.getModeloFiscalIcms().getAliquotaIcms();

        // equals is called on the destination, so the destination must be non-null once the
        // earlier checks pass.
        if (unidadeFederativaDestino.equals(unidadeFederativafOrigem))
            return produto.getAliquotaIcms();
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("ufOrigem", unidadeFederativafOrigem);
        request.setAttribute("ufDestino", unidadeFederativaDestino);
        // The two states are passed to the interstate lookup under the keys "ufOrigem" and
        // "ufDestino".
        UnidadeFederativaOrigDest unidadeFederativaOrigDest = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(request, "findAliquotaIcmsInterUF");

        return unidadeFederativaOrigDest != null ? unidadeFederativaOrigDest.getAliquotaICMS().doubleValue() : 0.0;
    }

    /**
     * A null product, nature or category returns an empty list without querying. The uf and
     * empresa arguments may reach the service as null, but if nothing is found the message calls
     * toString on them, so they must be non-null then.
     */
    public List procurarModelosFiscais(NaturezaOperacao natureza, Produto produto, UnidadeFederativa uf, String cnpjCpf, String inscEstadual, CategoriaPessoa categoria, Short habilitadoSuframa, Empresa empresa) throws ExceptionService, ExceptionModeloFiscalNotFound {
        if (produto == null)
            return new ArrayList<>();
        if (natureza == null)
            return new ArrayList<>();
        if (categoria == null)
            return new ArrayList<>();
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("produto", produto);
        request.setAttribute("natureza", natureza);
        request.setAttribute("uf", uf);
        request.setAttribute("categoria", categoria);
        request.setAttribute("suframa", habilitadoSuframa);
        request.setAttribute("empresa", empresa);
        request.setAttribute("inscEstadual", inscEstadual);
        request.setAttribute("cnpjCpf", cnpjCpf);

        List result = (List) CoreServiceFactory.getServiceModeloFiscal().execute(request, "procurarModelosFiscais");
        if (result == null || result.isEmpty()) {
            String message = "Nenhum Modelo Fiscal encontrado de acordo:\n*Natureza de Operação: " + natureza.toString() + "\n*Produto: " + produto.toString() + "\n*Unidade Federativa: " + uf.toString() + "\n*Categoria de Pessoa: " + categoria.toString() + "\n*Empresa: " + empresa.toString() + "\n*Tipo inscrição Estadual ";

            message += "\n*Tipo de inscrição Federal";
            throw new ExceptionModeloFiscalNotFound(message);
        } else {
            return result;
        }
    }

    /**
     * Unlike procurarModelosFiscais, no argument is checked for null before the query. The service
     * returns one model, not a list. If none is found, produto, natureza, uf, categoria and
     * empresa are all dereferenced to build the message.
     */
    public ModeloFiscal procurarPrimeiroModeloFiscal(NaturezaOperacao natureza, Produto produto, UnidadeFederativa uf, String cnpjCpf, String inscEstadual, CategoriaPessoa categoria, Short habilitadoSuframa, Empresa empresa) throws ExceptionService, ExceptionModeloFiscalNotFound {

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("produto", produto);
        request.setAttribute("natureza", natureza);
        request.setAttribute("inscEstadual", inscEstadual);
        request.setAttribute("cnpjCpf", cnpjCpf);
        request.setAttribute("uf", uf);
        request.setAttribute("categoria", categoria);
        request.setAttribute("suframa", habilitadoSuframa);
        request.setAttribute("empresa", empresa);
        ModeloFiscal result = (ModeloFiscal) CoreServiceFactory.getServiceModeloFiscal().execute(request, "procurarPrimeiroModeloFiscal");
        if (result == null) {
            String message = "Nenhum Modelo Fiscal encontrado de acordo:\n*Produto: " + produto.getNome() + "\n*Natureza de Operação: " + natureza.toString() + "\n*Produto: " + produto.toString() + "\n*Unidade Federativa: " + uf.toString() + "\n*Categoria de Pessoa: " + categoria.toString() + "\n*Empresa: " + empresa.toString() + "\n*Tipo inscrição Estadual";

            message += "\n*Tipo de inscrição Federal";
            throw new ExceptionModeloFiscalNotFound(message);
        } else {
            return result;
        }

    }

}
