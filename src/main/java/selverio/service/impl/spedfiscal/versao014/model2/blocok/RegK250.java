/*
 * Mutable holder for a dated entry: a String product id, a produced quantity, a Long identificador
 * and a child list of RegK255 records.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

    private Date dataProducao;
    private String idProduto;
    /**
     * Defaults to 0.0, so getQtdeProduzida returns null only if a caller explicitly sets null.
     */
    private Double qtdeProduzida = 0D;
    /**
     * Created empty, so entries can be appended through getRegK255 without a null check. The
     * getter returns the live list, and the setter swaps the reference.
     */
    private List<RegK255> regK255 = new ArrayList<>();
    private Long identificador;

    public RegK250() {
    }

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
