/*
 * Records one production entry: the production date, the produced item id and its quantity, with a
 * list of RegK255 consumption entries beneath it. The list and the identificador field travel with
 * the record. Callers either append to the list returned by getRegK255 or swap in their own with
 * setRegK255.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * ------------------------------------------------------
 * ----------------TABELA : K250 -------------------
 * ------------------------------------------------------
 */
public class RegK250 {

    /// Data da Produção do item;
    private Date dataProducao;
    //IdProduto
    private String idProduto;
    //Quantidade Produzida;
    private Double qtdeProduzida = 0.0;

    /**
     * Initialised empty, so a record with no consumption entries yields an empty list rather than
     * null.
     */
    private List<RegK255> regK255 = new ArrayList<RegK255>();

    /*
     * Controle da Seção.
     */
    private Long identificador;

    /*
     * ------------------------------------------------------
     * ----------------FIM TABELA : K250 ----------------
     * ------------------------------------------------------
     */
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

    /**
     * Stores the given list reference unchanged; passing null makes getRegK255 return null.
     */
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
