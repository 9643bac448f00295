/*
 * Holds one entry made of a benefit code, a projects indicator, a concession act string, and an
 * initial and a final validity date. All are plain mutable fields with no checks.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

import java.util.Date;

public class RegX280 {

    private String codigoBeneficioFiscal;
    private String indicadorProjetos;
    private String atoConcessorio;
    /**
     * java.util.Date is mutable and the getter returns the stored object itself, so changing the
     * returned Date also changes this record.
     */
    private Date dataVigenciaInicial;
    private Date dataVigenciaFinal;

    public String getCodigoBeneficioFiscal() {
        return codigoBeneficioFiscal;
    }

    public void setCodigoBeneficioFiscal(String codigoBeneficioFiscal) {
        this.codigoBeneficioFiscal = codigoBeneficioFiscal;
    }

    public String getIndicadorProjetos() {
        return indicadorProjetos;
    }

    public void setIndicadorProjetos(String indicadorProjetos) {
        this.indicadorProjetos = indicadorProjetos;
    }

    public String getAtoConcessorio() {
        return atoConcessorio;
    }

    public void setAtoConcessorio(String atoConcessorio) {
        this.atoConcessorio = atoConcessorio;
    }

    public Date getDataVigenciaInicial() {
        return dataVigenciaInicial;
    }

    public void setDataVigenciaInicial(Date dataVigenciaInicial) {
        this.dataVigenciaInicial = dataVigenciaInicial;
    }

    /**
     * Nothing enforces that this date falls on or after dataVigenciaInicial.
     */
    public Date getDataVigenciaFinal() {
        return dataVigenciaFinal;
    }

    public void setDataVigenciaFinal(Date dataVigenciaFinal) {
        this.dataVigenciaFinal = dataVigenciaFinal;
    }
}
