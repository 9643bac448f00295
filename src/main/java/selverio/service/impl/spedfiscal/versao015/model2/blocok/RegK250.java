/*
 * Mutable holder for one K250 entry: a date, a String product id and a produced quantity, plus a
 * list of RegK255 children and a Long identificador. It has the same shape as RegK230 without the
 * start date, end date and code.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

    private Date dataProducao;
    private String idProduto;
    private Double qtdeProduzida = 0.0;
    /**
     * Starts empty and is returned live, so children are added through getRegK255(); a setter call
     * replaces it.
     */
    private List<RegK255> regK255 = new ArrayList<>();
    private Long identificador;

    public Date getDataProducao() {
        return dataProducao;
    }

    public void setDataProducao(Date dataProducao) {
        this.dataProducao = dataProducao;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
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

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
