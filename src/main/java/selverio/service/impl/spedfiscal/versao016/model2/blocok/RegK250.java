/*
 * Holds one joint production output of block K. It stores the production date, the finished
 * product id and quantity, and the list of RegK255 input lines consumed for it.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * PRODUÇÃO CONJUNTA – PRODUTOS ACABADOS
 */
public class RegK250 {

    private Date dataProducao;
    private String idProduto; //PRODUTO ACABADO
    /**
     * Defaults to 0, so an output with no quantity set reads as zero rather than null.
     */
    private Double qtdeProduzida = 0d;
    /**
     * Initialized empty so inputs can be added through the getter at once. setRegK255 replaces the
     * list reference rather than copying its elements.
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
