/*
 * Holds one production line carried out by a third party: the date, product id and produced
 * quantity, plus the RegK255 consumption lines under it. The constructor sets the quantity to 0
 * and creates an empty child list, so neither starts as null.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

    //Industrializaçãoo efetuada por terceiros
    private Date dataProducao;
    private Long idProduto;
    private Double qtdeProduzida;
    /**
     * The getter returns the live list, so callers add RegK255 children to it directly; the setter
     * replaces it.
     */
    private List<RegK255> regK255;

    public RegK250() {
        qtdeProduzida = 0d;
        regK255 = new ArrayList<RegK255>();
    }

    public Date getDataProducao() {
        return dataProducao;
    }

    public void setDataProducao(Date dataProducao) {
        this.dataProducao = dataProducao;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getQtdeProduzida() {
        return qtdeProduzida;
    }

    public void setQtdeProduzida(Double qtdeProduzida) {
        this.qtdeProduzida = qtdeProduzida;
    }

    public List<RegK255> getRegK255() {
        return regK255;
    }

    public void setRegK255(List<RegK255> regK255) {
        this.regK255 = regK255;
    }

}
