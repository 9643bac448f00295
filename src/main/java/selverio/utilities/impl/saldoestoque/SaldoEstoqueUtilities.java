/*
 * Builds stock-balance and average-price queries and hands them to the service returned by
 * CoreServiceFactory.getServiceSaldoEstProprio(). Each of the twelve static methods fills a new
 * CoreRequestContext with its arguments under string keys, calls execute with an operation name,
 * and casts the untyped result to the declared return type. No fields exist, so calls share no
 * state and need no order. Any filtering, range handling or defaulting of null arguments happens
 * in the service, not here.
 */
package selverio.utilities.impl.saldoestoque;

import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

/**
 * Stateless facade: every public method follows the same three steps (new context, setAttribute
 * per argument, execute plus cast), so adding a query means copying that pattern with the
 * attribute keys and operation name the service expects.
 */
public class SaldoEstoqueUtilities {

    /**
     * Looks up one balance for a single product, grade, lot, stock centre and company at the given
     * date. It sends 12 attributes, and the centre goes under the key "centro", unlike the Basico
     * variants, which use "centroEstoque".
     */
    public static SaldoEstoqueGeral findSaldoGradeCentroEstoqueLote(Produto produto, GradeCor gradeCor, Date data, LoteFabricacao lote, CentroEstoque centro, Empresa empresa,
            EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produto", produto);
        criteria.setAttribute("grade", gradeCor);
        criteria.setAttribute("empresa", empresa);
        criteria.setAttribute("data", data);
        criteria.setAttribute("lote", lote);
        criteria.setAttribute("centro", centro);
        // The three enum arguments are dereferenced through .value, so passing null for tipoSaldo,
        // tipoQtde or tipoCarregamento throws NullPointerException before the service is reached.
        // The Short and Long filters after them are stored as given, null included.
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // The cast is checked at run time: if the operation returns anything other than a
        // SaldoEstoqueGeral (or null), a ClassCastException is raised here. An ExceptionService
        // from execute propagates, because nothing in this class catches it.
        return (SaldoEstoqueGeral) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoGradeCentroEstoqueLote");
    }

    /**
     * List form of the lot query. Each entity filter is sent as an Inicial/Final pair of separate
     * attributes, and this method does not check that either value is non-null or that the pair is
     * ordered. The single lot is shared by every row, and 16 attributes are set in all.
     */
    public static List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(Produto produtoInicial, Produto produtoFinal, GradeCor gradeCorInicial, GradeCor gradeCorFinal, Date data, LoteFabricacao lote,
            CentroEstoque centroEstoqueInicial, CentroEstoque centroEstoqueFinal, Empresa empresaInicial, Empresa empresaFinal, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produtoInicial", produtoInicial);
        criteria.setAttribute("produtoFinal", produtoFinal);
        criteria.setAttribute("gradeInicial", gradeCorInicial);
        criteria.setAttribute("gradeFinal", gradeCorFinal);
        criteria.setAttribute("empresaInicial", empresaInicial);
        criteria.setAttribute("empresaFinal", empresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("lote", lote);
        // The centre pair uses the keys "centroInicial"/"centroFinal" here but
        // "centroEstoqueInicial"/"centroEstoqueFinal" in the Basico list method. When copying
        // lines between methods, keep each method's own key names.
        criteria.setAttribute("centroInicial", centroEstoqueInicial);
        criteria.setAttribute("centroFinal", centroEstoqueFinal);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // Generic casts on List are unchecked. The runtime only checks that the result is a List,
        // so a list holding other element types passes this line and fails later, when an element
        // is read as SaldoEstoqueGeral.
        return (List<SaldoEstoqueGeral>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoGradeCentroEstoqueLoteLista");
    }

    /**
     * Returns the lighter SaldoEstoqueGeralBasico for one product, grade, centre and company. It
     * sends 11 attributes and, unlike the lot query, no "lote" key.
     */
    public static SaldoEstoqueGeralBasico findSaldoGradeCorCentroEstoqueBasico(Produto produto, GradeCor gradeCor, Date data, CentroEstoque centro, Empresa empresa, EnumConstantsSaldoTIPOSALDO tipoSaldo,
            EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produto", produto);
        criteria.setAttribute("grade", gradeCor);
        criteria.setAttribute("empresa", empresa);
        criteria.setAttribute("data", data);
        // The key is "centroEstoque", not the "centro" used by findSaldoGradeCentroEstoqueLote,
        // even though both receive a CentroEstoque.
        criteria.setAttribute("centroEstoque", centro);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // The operation name drops the "Basico" suffix that the method name carries. Renaming this
        // Java method does not change what the service runs; only this string does.
        return (SaldoEstoqueGeralBasico) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoGradeCorCentroEstoque");
    }

    /**
     * Range version of the Basico centre query. Products, grades, centres and companies each go as
     * an Inicial/Final pair, giving 15 attributes, and no lot is sent.
     */
    public static List<SaldoEstoqueGeralBasico> findSaldoGradeCorCentroEstoqueListaBasico(Produto produtoInicial, Produto produtoFinal, GradeCor gradeCorInicial, GradeCor gradeCorFinal, Date data,
            CentroEstoque centroEstoqueInicial, CentroEstoque centroEstoqueFinal, Empresa empresaInicial, Empresa empresaFinal, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produtoInicial", produtoInicial);
        criteria.setAttribute("produtoFinal", produtoFinal);
        criteria.setAttribute("gradeInicial", gradeCorInicial);
        criteria.setAttribute("gradeFinal", gradeCorFinal);
        criteria.setAttribute("empresaInicial", empresaInicial);
        criteria.setAttribute("empresaFinal", empresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("centroEstoqueInicial", centroEstoqueInicial);
        criteria.setAttribute("centroEstoqueFinal", centroEstoqueFinal);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // As with the other list methods, this cast is unchecked per element. The operation string
        // "findSaldoGradeCorCentroEstoqueLista" is again the name without "Basico".
        return (List<SaldoEstoqueGeralBasico>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoGradeCorCentroEstoqueLista");
    }

    /**
     * Narrowest grade-level balance: product, grade, company and date plus the six type filters,
     * 10 attributes, with neither centre nor lot. It runs operation "findSaldoGradeCor".
     */
    public static SaldoEstoqueGeralBasico findSaldoGradeCorBasico(Produto produto, GradeCor gradeCor, Date data, Empresa empresa, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produto", produto);
        criteria.setAttribute("grade", gradeCor);
        criteria.setAttribute("empresa", empresa);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // The service operation is "findSaldoGradeCor", while the method is named
        // findSaldoGradeCorBasico. The cast expects SaldoEstoqueGeralBasico, so the result type is
        // tied to the Java method, not to the operation name.
        return (SaldoEstoqueGeralBasico) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoGradeCor");
    }

    /**
     * Takes raw Long ids instead of entities and stores them under "id..." keys (idProdutoInicial,
     * idGradeCorInicial, idEmpresaInicial and their Final pairs). The entity-based keys such as
     * "produtoInicial" are never set here, so callers holding only ids can query without loading
     * entities.
     */
    public static List<SaldoEstoqueGeral> findSaldoGradeCorLista(Long idProdutoInicial, Long idProdutoFinal, Long idGradeCorInicial, Long idGradeCorFinal, Date data, Long idEmpresaInicial,
            Long idEmpresaFinal, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade,
            Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("idProdutoInicial", idProdutoInicial);
        criteria.setAttribute("idProdutoFinal", idProdutoFinal);
        criteria.setAttribute("idGradeCorInicial", idGradeCorInicial);
        criteria.setAttribute("idGradeCorFinal", idGradeCorFinal);
        criteria.setAttribute("idEmpresaInicial", idEmpresaInicial);
        criteria.setAttribute("idEmpresaFinal", idEmpresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // Operation "findSaldoIdGradeCorLista" carries an "Id" that the method name lacks. It
        // returns full SaldoEstoqueGeral rows, while the otherwise identical method below returns
        // Basico rows.
        return (List<SaldoEstoqueGeral>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoIdGradeCorLista");
    }

    /**
     * Same 13 id-based attributes as findSaldoGradeCorLista; only the operation name and the
     * element type of the returned list differ. Changing an attribute in one of the pair without
     * the other makes the two queries filter differently.
     */
    public static List<SaldoEstoqueGeralBasico> findSaldoGradeCorListaBasico(Long idProdutoInicial, Long idProdutoFinal, Long idGradeCorInicial, Long idGradeCorFinal, Date data, Long idEmpresaInicial,
            Long idEmpresaFinal, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade,
            Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("idProdutoInicial", idProdutoInicial);
        criteria.setAttribute("idProdutoFinal", idProdutoFinal);
        criteria.setAttribute("idGradeCorInicial", idGradeCorInicial);
        criteria.setAttribute("idGradeCorFinal", idGradeCorFinal);
        criteria.setAttribute("idEmpresaInicial", idEmpresaInicial);
        criteria.setAttribute("idEmpresaFinal", idEmpresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        return (List<SaldoEstoqueGeralBasico>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoIdGradeCorListaBasico");
    }

    /**
     * Product-level balance, with no grade, centre or lot: 9 attributes in all. Operation and
     * method share the name findSaldoProdutoBasico.
     */
    public static SaldoEstoqueGeralBasico findSaldoProdutoBasico(Produto produto, Date data, Empresa empresa, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produto", produto);
        criteria.setAttribute("empresa", empresa);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        return (SaldoEstoqueGeralBasico) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoProdutoBasico");
    }

    /**
     * Product and company ranges at one date, with no grade, centre or lot keys, returned as full
     * SaldoEstoqueGeral rows. Each of the 11 attributes matches findSaldoProdutoListaBasico
     * exactly.
     */
    public static List<SaldoEstoqueGeral> findSaldoProdutoLista(Produto produtoInicial, Produto produtoFinal, Date data, Empresa empresaInicial, Empresa empresaFinal,
            EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque,
            Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produtoInicial", produtoInicial);
        criteria.setAttribute("produtoFinal", produtoFinal);
        criteria.setAttribute("empresaInicial", empresaInicial);
        criteria.setAttribute("empresaFinal", empresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        return (List<SaldoEstoqueGeral>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoProdutoLista");
    }

    /**
     * Differs from findSaldoProdutoLista only in the operation string and the list's element type.
     * The list cast is unchecked, so a mismatch shows up only when elements are used.
     */
    public static List<SaldoEstoqueGeralBasico> findSaldoProdutoListaBasico(Produto produtoInicial, Produto produtoFinal, Date data, Empresa empresaInicial, Empresa empresaFinal,
            EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde, EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque,
            Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produtoInicial", produtoInicial);
        criteria.setAttribute("produtoFinal", produtoFinal);
        criteria.setAttribute("empresaInicial", empresaInicial);
        criteria.setAttribute("empresaFinal", empresaFinal);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        return (List<SaldoEstoqueGeralBasico>) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findSaldoProdutoListaBasico");
    }

    /**
     * Asks the service for the average price of one product and company. The date comes first in
     * the parameter list here, while most balance methods put the product first, so positional
     * callers must not swap them. It sends the same 9 keys as findSaldoProdutoBasico.
     */
    public static Double findPrecoMedioPorProduto(Date data, Produto produto, Empresa empresa, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("produto", produto);
        criteria.setAttribute("empresa", empresa);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // The result is a boxed Double. A null from the service passes through the cast unchanged,
        // and it would throw NullPointerException only if the caller unboxes it to double.
        return (Double) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findPrecoMedioProduto");
    }

    /**
     * Id-based twin of findPrecoMedioPorProduto: the product and company go as Longs under
     * "idProduto" and "idEmpresa", and the entity keys "produto" and "empresa" are not set.
     */
    public static Double findPrecoMedioPorIdProduto(Date data, Long idProduto, Long idEmpresa, EnumConstantsSaldoTIPOSALDO tipoSaldo, EnumConstantsSaldoQTD tipoQtde,
            EnumConstantsSaldoTIPOCARREGAMENTO tipoCarregamento, Short tipoDisponibilidade, Short tipoEstoqueCentroEstoque, Long idParceiro) throws ExceptionService {
        CoreRequestContext criteria = new CoreRequestContext();
        criteria.setAttribute("idProduto", idProduto);
        criteria.setAttribute("idEmpresa", idEmpresa);
        criteria.setAttribute("data", data);
        criteria.setAttribute("tipoSaldo", tipoSaldo.value);
        criteria.setAttribute("tipoQtde", tipoQtde.value);
        criteria.setAttribute("tipoCarregamento", tipoCarregamento.value);
        criteria.setAttribute("tipoDisponibilidade", tipoDisponibilidade);
        criteria.setAttribute("tipoEstoqueCentroEstoque", tipoEstoqueCentroEstoque);
        criteria.setAttribute("idParceiro", idParceiro);
        // Runs operation "findPrecoMedioIdProduto" and casts as above, so a non-Double result
        // fails here with ClassCastException, and null is returned as null.
        return (Double) CoreServiceFactory.getServiceSaldoEstProprio().execute(criteria, "findPrecoMedioIdProduto");
    }

}
