package com.touchcomp.basementorservice.components.estoque;

import com.touchcomp.basementorservice.components.notaterceiros.CompNotaTerceiros;
import org.springframework.stereotype.Component;
import selverio.model.vo.Empresa;
import selverio.model.vo.Produto;

/**
 * Stock values of a product.
 */
@Component
public class CompEstoque {

    /**
     * Last purchase cost of the product in the company (unit value of its latest received
     * invoice); 0 when it was never bought.
     */
    public Double getUltimoCusto(Produto produto, Empresa empresa) {
        // A null product or company gives 0, the same result as a product never bought.
        if (produto == null || empresa == null) {
            return 0d;
        }
        return getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador());
    }

    public Double getUltimoCusto(Long idProduto, Long idEmpresa) {
        // No date limit is passed, so the latest invoice of any date is used.
        return CompNotaTerceiros.getUltimoCusto(idProduto, idEmpresa, null);
    }
}
