/*
 * Holds a single String field, codigo, which reads "0" until a setter replaces it.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocok;

public class RegK010 {

    private String codigo = "0";

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
