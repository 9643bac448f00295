/*
 * Reduces a DAO result to at most one supplier lead time and rejects ambiguous configurations with
 * an exception.
 */
package selverio.service.impl.leadtimefornecedor;

import selverio.model.vo.GradeCor;
import selverio.model.vo.LeadTimeFornecedor;

import java.util.List;

import selverio.exceptions.ExceptionService;

class UtilLeadTimeFornecedor {

    public static LeadTimeFornecedor verifyDuplicatedLeadTime(List<LeadTimeFornecedor> objects, GradeCor gradeCor) throws ExceptionService {
        if ((objects != null) && (!objects.isEmpty())) {
            // Only a non-empty list reaches this point; the product code and name in the message
            // are read through the grade's product.
            if (objects.size() > 1) {
                String registros = null;
                for (LeadTimeFornecedor leadTimeFornecedor : objects) {
                    // Builds a comma-separated list of identifiers: for records 5 and 9 the
                    // message ends with "5, 9".
                    registros = (registros == null) ? leadTimeFornecedor.getIdentificador().toString() : registros + ", " + leadTimeFornecedor.getIdentificador();
                }
                throw new ExceptionService("O produto: " + gradeCor.getProdutoGrade().getProduto().getIdentificador() + " - " + gradeCor.getProdutoGrade().getProduto().getNome() + " possui mais de um Lead Time parametrizado para aquisicao especial, favor verificar os seguintes registros: " + registros);
            }
            return objects.get(0);
        }
        // A null or empty list yields null rather than an exception.
        return null;
    }

}
