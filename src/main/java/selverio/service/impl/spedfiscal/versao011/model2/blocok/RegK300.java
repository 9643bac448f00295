/*
 * Pairs one production date with an owned K301 list that starts empty; callers add items through
 * the live list getRegK301 returns, and the date is kept by reference.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Joint production date (register K300) with its K301 items.
 */
public class RegK300 {

    private Date dataProducao;
    private List<RegK301> regK301 = new ArrayList<RegK301>();

    public Date getDataProducao() {
        return dataProducao;
    }

    public void setDataProducao(Date dataProducao) {
        this.dataProducao = dataProducao;
    }

    public List<RegK301> getRegK301() {
        return regK301;
    }

    public void setRegK301(List<RegK301> regK301) {
        this.regK301 = regK301;
    }

}
