/*
 * Holds a single code string that stays "0" until setCodigo replaces it.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocok;

public class RegK010
{
    private String codigo = "0";

    public String getCodigo()
    {
        return codigo;
    }

    public void setCodigo(String codigo)
    {
        this.codigo = codigo;
    }
}
