/*
 * Holds one Y570 record: four text fields and three Double amounts, exposed through plain getters
 * and setters with no checks or conversion.
 */
package selverio.service.impl.spedecf.versao010.model.blocoy;

public class RegY570 {
    
    /**
     * Text fields are stored exactly as given; nothing here checks the length or format of
     * cnpjEmpresa or the other strings.
     */
    private String cnpjEmpresa;
    private String nomeEmpresa;
    private String indicadorOrgaoPublico;
    private String codigoRetencaoFonte;
    private Double valorRendimentoBruto;
    private Double valorIrff;
    private Double valorCsll;

    /**
     * The three amounts start at 0.0 so a record left partly filled reads as zero rather than
     * null; the four String fields stay null until set.
     */
    public RegY570() {
        valorRendimentoBruto = 0.0;
        valorIrff = 0.0;
        valorCsll = 0.0;
    }
            
    
    public String getCnpjEmpresa() {
        return cnpjEmpresa;
    }

    public void setCnpjEmpresa(String cnpjEmpresa) {
        this.cnpjEmpresa = cnpjEmpresa;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getIndicadorOrgaoPublico() {
        return indicadorOrgaoPublico;
    }

    public void setIndicadorOrgaoPublico(String indicadorOrgaoPublico) {
        this.indicadorOrgaoPublico = indicadorOrgaoPublico;
    }

    public String getCodigoRetencaoFonte() {
        return codigoRetencaoFonte;
    }

    public void setCodigoRetencaoFonte(String codigoRetencaoFonte) {
        this.codigoRetencaoFonte = codigoRetencaoFonte;
    }

    public Double getValorRendimentoBruto() {
        return valorRendimentoBruto;
    }

    public void setValorRendimentoBruto(Double valorRendimentoBruto) {
        this.valorRendimentoBruto = valorRendimentoBruto;
    }

    public Double getValorIrff() {
        return valorIrff;
    }

    public void setValorIrff(Double valorIrff) {
        this.valorIrff = valorIrff;
    }

    public Double getValorCsll() {
        return valorCsll;
    }

    /**
     * Like the other setters, accepts null, which replaces the 0.0 default and makes the matching
     * getter return null.
     */
    public void setValorCsll(Double valorCsll) {
        this.valorCsll = valorCsll;
    }
}
