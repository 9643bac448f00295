/*
 * Finds a street by CEP in the address database after reducing the input to digits.
 */
package com.touchcomp.basementorenderecos.service.impl.logradouroend;

import com.touchcomp.basementorenderecos.database.EnderecoDatabase;
import com.touchcomp.basementorenderecos.service.interfaces.ServiceEnderecoLogradouroEnd;
import endereco.vo.LogradouroEnd;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnderecoLogradouroEndImpl implements ServiceEnderecoLogradouroEnd {

    @Override
    public LogradouroEnd getByCep(String cep) {
        if (cep == null) {
            return null;
        }
        // Every non-digit is stripped, so "01310-100" becomes "01310100". Input with no digits at
        // all returns null without querying.
        String digitos = cep.replaceAll("\\D", "");
        if (digitos.isEmpty()) {
            return null;
        }
        // Both forms are matched since stored CEPs may be either. The fetch joins load the
        // district, city and state in one query, and ordering by l.idenficador fixes which row
        // findFirst returns when several share a CEP.
        return EnderecoDatabase.get().findFirst(LogradouroEnd.class,
                "from LogradouroEnd l left join fetch l.bairro b left join fetch b.cidade c left join fetch c.unidadeFederativa"
                + " where l.cep = :cep or l.cep = :cepFormatado order by l.idenficador",
                "cep", digitos, "cepFormatado", formatar(digitos));
    }

    /**
     * The CEP as 00000-000 when it has 8 digits.
     */
    private static String formatar(String digitos) {
        // Any other length is returned unchanged; for example, 7 digits make both query parameters
        // equal.
        if (digitos.length() == 8) {
            return digitos.substring(0, 5) + "-" + digitos.substring(5);
        }
        return digitos;
    }
}
