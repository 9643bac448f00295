/*
 * Stores one Y570 record: a company identifier, a name, an indicator and a retention code as
 * Strings, plus three Double amounts. The Strings start as null and the Doubles as 0.0, so an
 * unset text field reads as null while an unset amount reads as zero. The class only stores and
 * returns values.
 */
package selverio.service.impl.spedecf.versao006.model.blocoy;

public class RegY570 {

    /**
     * Kept as a String exactly as set, with no formatting or check-digit validation, so any
     * punctuation in it is preserved.
     */
    private String cnpjEmpresa;
    private String nomeEmpresa;
    private String indicadorOrgaoPublico;
    private String codigoRetencaoFonte;
    /**
     * The tab before the initializer is only whitespace; like the other amounts, this field starts
     * at 0.0.
     */
    private Double valorRendimentoBruto	 = 0.0;
    private Double valorIrff = 0.0;
    private Double valorCsll = 0.0;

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

    public void setValorCsll(Double valorCsll) {
        this.valorCsll = valorCsll;
    }
}
