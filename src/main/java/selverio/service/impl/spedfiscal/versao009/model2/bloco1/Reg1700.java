/*
 * Holds one run of fiscal document numbers: four String codes (device, document model, series and
 * authorization) and Integer first and last numbers. All six start null and each setter stores its
 * argument unchanged.
 */
package selverio.service.impl.spedfiscal.versao009.model2.bloco1;

/**
 * Range of fiscal document numbers used (register 1700).
 */
public class Reg1700 {

    private String codigoDispositivo;
    private String codigoModeloDocFiscal;
    private String serie;
    /**
     * Kept as a String, so leading zeros stay as given.
     */
    private String nrAutorizacaoDocFiscal;
    /**
     * Integer wrappers that are null until set. Nothing checks that numeroInicial is at most
     * numeroFinal, so the filling code must keep the range in order.
     */
    private Integer numeroInicial;
    private Integer numeroFinal;

    public String getCodigoDispositivo() {
        return codigoDispositivo;
    }

    public void setCodigoDispositivo(String codigoDispositivo) {
        this.codigoDispositivo = codigoDispositivo;
    }

    public String getCodigoModeloDocFiscal() {
        return codigoModeloDocFiscal;
    }

    public void setCodigoModeloDocFiscal(String codigoModeloDocFiscal) {
        this.codigoModeloDocFiscal = codigoModeloDocFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNrAutorizacaoDocFiscal() {
        return nrAutorizacaoDocFiscal;
    }

    public void setNrAutorizacaoDocFiscal(String nrAutorizacaoDocFiscal) {
        this.nrAutorizacaoDocFiscal = nrAutorizacaoDocFiscal;
    }

    public Integer getNumeroInicial() {
        return numeroInicial;
    }

    public void setNumeroInicial(Integer numeroInicial) {
        this.numeroInicial = numeroInicial;
    }

    public Integer getNumeroFinal() {
        return numeroFinal;
    }

    public void setNumeroFinal(Integer numeroFinal) {
        this.numeroFinal = numeroFinal;
    }

}
