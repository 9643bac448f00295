/*
 * Holds one value cell of a DAPI record as strings: the contributor's state registration, the
 * reference period, a line code, a column code and the declared value. The constructor fills
 * everything except identificador and aux, which only their setters change. The month and day
 * getters pad to two characters, and toString shows only the line and column pair.
 */
package selverio.service.impl.geracaodapi.util;

public class LinhaTipo10 {

    /**
     * Not set by the argument constructor, so it stays null until setIdentificador is called.
     */
    private String identificador;
    private String inscricaoEstadualContribuinte;
    private String anoReferencia;
    private String mesReferencia;
    private String diaFinalReferencia;
    private String diaInicialReferencia;
    private String identificacaoLinha;
    private String identificacaoColuna;
    private String valorDeclarado;
    /**
     * Numeric companion value that the constructor leaves null; only setAux changes it.
     */
    private Double aux;

    public LinhaTipo10() {

    }

    /**
     * Arguments map one-to-one onto fields in this order; month and days are kept exactly as
     * passed, e.g. "5", and are padded only when read through their getters.
     */
    public LinhaTipo10(String inscricaoEstadualContribuinte, String anoReferencia, String mesReferencia, String diaFinalReferencia, String diaInicialReferencia, String identificacaoLinha, String identificacaoColuna, String valorDeclarado) {
        this.inscricaoEstadualContribuinte = inscricaoEstadualContribuinte;
        this.anoReferencia = anoReferencia;
        this.mesReferencia = mesReferencia;
        this.diaFinalReferencia = diaFinalReferencia;
        this.diaInicialReferencia = diaInicialReferencia;
        this.identificacaoLinha = identificacaoLinha;
        this.identificacaoColuna = identificacaoColuna;
        this.valorDeclarado = valorDeclarado;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getInscricaoEstadualContribuinte() {
        return inscricaoEstadualContribuinte;
    }

    public void setInscricaoEstadualContribuinte(String inscricaoEstadualContribuinte) {
        this.inscricaoEstadualContribuinte = inscricaoEstadualContribuinte;
    }

    public String getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(String anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public String getMesReferencia() {
        // A stored length of 2 is returned as is; any other length gets exactly one leading zero,
        // so "5" gives "05", "" gives "0" and "123" gives "0123". A null field throws
        // NullPointerException because length() is called on it.
        if (mesReferencia.length() == 2) {
            return mesReferencia;
        } else {
            return "0" + mesReferencia;
        }

    }

    public void setMesReferencia(String mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    public String getDiaFinalReferencia() {
        // Same padding rule as getMesReferencia, e.g. "9" gives "09".
        if (diaFinalReferencia.length() == 2) {
            return diaFinalReferencia;
        } else {
            return "0" + diaFinalReferencia;
        }

    }

    public void setDiaFinalReferencia(String diaFinalReferencia) {
        this.diaFinalReferencia = diaFinalReferencia;
    }

    public String getDiaInicialReferencia() {
        // Same padding rule as getMesReferencia, e.g. "1" gives "01".
        if (diaInicialReferencia.length() == 2) {
            return diaInicialReferencia;
        } else {
            return "0" + diaInicialReferencia;
        }

    }

    public void setDiaInicialReferencia(String diaInicialReferencia) {
        this.diaInicialReferencia = diaInicialReferencia;
    }

    public String getIdentificacaoLinha() {
        return identificacaoLinha;
    }

    public void setIdentificacaoLinha(String identificacaoLinha) {
        this.identificacaoLinha = identificacaoLinha;
    }

    public String getIdentificacaoColuna() {
        return identificacaoColuna;
    }

    public void setIdentificacaoColuna(String identificacaoColuna) {
        this.identificacaoColuna = identificacaoColuna;
    }

    public String getValorDeclarado() {
        return valorDeclarado;
    }

    public void setValorDeclarado(String valorDeclarado) {
        this.valorDeclarado = valorDeclarado;
    }

    @Override
    public String toString() {
        // Line "036" with column "01" gives "036 - 01"; period, registration and value do not
        // appear.
        return identificacaoLinha + " - " + identificacaoColuna;
    }

    public Double getAux() {
        return aux;
    }

    public void setAux(Double aux) {
        this.aux = aux;
    }
}
