/*
 * Links a numeroBico to an idProduto and a numeroTanque, all null after the empty constructor.
 * numeroBico and numeroTanque are Strings while idProduto is a Long, the same types these fields
 * have in Reg1320, Reg1310 and Reg1300.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

public class Reg1370 {
    private String numeroBico;
    private Long idProduto;
    private String numeroTanque;

    public Reg1370() {
    }

    public String getNumeroBico() {
        return numeroBico;
    }

    public void setNumeroBico(final String numeroBico) {
        this.numeroBico = numeroBico;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(final Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(final String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }
}
