package selverio.service.impl.spedecf.versao006.model.blocol;

import java.util.ArrayList;
import java.util.List;

/**
 * L200 record of block L (inventory valuation method) of one L030 period, followed in the
 * file by its L210 cost composition lines.
 */
public class RegL200 {

    private String codigo;
    private List<RegL210> registrosL210 = new ArrayList<RegL210>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public List<RegL210> getRegistrosL210() {
        return registrosL210;
    }

    public void setRegistrosL210(List<RegL210> registrosL210) {
        this.registrosL210 = registrosL210;
    }
}
