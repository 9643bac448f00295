package selverio.service.impl.spedecf.versao006.model.blocoy;

import java.util.ArrayList;
import java.util.List;

/**
 * Y680 record of block Y: one month (month number, written zero-padded) of Refis data, with
 * its Y681 lines.
 */
public class RegY680 {

    private String mes;
    private List<RegY681> registrosY681 = new ArrayList<RegY681>();

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public List<RegY681> getRegistrosY681() {
        return registrosY681;
    }

    public void setRegistrosY681(List<RegY681> registrosY681) {
        this.registrosY681 = registrosY681;
    }
}
